/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** An event about a property of an element. */
public class PropertyEvent extends Event {

	private final Property property;

	public PropertyEvent( final Property property ) {
		this.property = property;
	}

	public Property property() {
		return this.property;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + this.property.name() + ")";
	}

}
