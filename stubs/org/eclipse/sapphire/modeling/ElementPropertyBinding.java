/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.Resource;

/**
 * Binding of an element property: read() gives the child's resource (null = no child), create
 * makes one and remove drops it (implied element properties need neither).
 */
public abstract class ElementPropertyBinding extends PropertyBinding {

	public abstract Resource read();

	public Resource create( final ElementType type ) {
		throw new UnsupportedOperationException( "create in " + property() );
	}

	public void remove() {
		throw new UnsupportedOperationException( "remove in " + property() );
	}

	/** The element type of the child; by default the property's @Type. */
	public ElementType type( final Resource resource ) {
		return property() == null ? null : property().definition().getType();
	}

}
