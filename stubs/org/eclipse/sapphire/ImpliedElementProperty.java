/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** An element property whose child always exists: its getter returns the child element. */
public class ImpliedElementProperty extends ElementProperty {

	public ImpliedElementProperty( final ElementType type, final String name ) {
		super( type, name );
	}

}
