/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** An element property: its getter returns ElementHandle<T>, or the child element when declared so. */
public class ElementProperty extends PropertyDef {

	public ElementProperty( final ElementType type, final String name ) {
		super( type, name );
	}

}
