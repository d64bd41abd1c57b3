/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** The content of a property changed (value written, list entry added, removed or moved, child created). */
public class PropertyContentEvent extends PropertyEvent {

	public PropertyContentEvent( final Property property ) {
		super( property );
	}

}
