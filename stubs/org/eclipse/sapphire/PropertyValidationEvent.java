/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import org.eclipse.sapphire.modeling.Status;

/** The validation result of a property changed. */
public class PropertyValidationEvent extends PropertyEvent {

	private final Status before;
	private final Status after;

	public PropertyValidationEvent( final Property property, final Status before, final Status after ) {
		super( property );
		this.before = before;
		this.after = after;
	}

	public Status before() {
		return this.before;
	}

	public Status after() {
		return this.after;
	}

}
