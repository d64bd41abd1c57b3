/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** The enablement of a property changed. */
public class PropertyEnablementEvent extends PropertyEvent {

	private final boolean before;
	private final boolean after;

	public PropertyEnablementEvent( final Property property, final boolean before, final boolean after ) {
		super( property );
		this.before = before;
		this.after = after;
	}

	public boolean before() {
		return this.before;
	}

	public boolean after() {
		return this.after;
	}

}
