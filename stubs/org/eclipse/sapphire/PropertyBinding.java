/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** Access of a resource to the data of one property; returned by Resource.createBinding. */
public abstract class PropertyBinding {

	private Property property;

	/** Called by the framework with the property the binding was made for. */
	public void init( final Property property ) {
		this.property = property;
	}

	public Property property() {
		return this.property;
	}

}
