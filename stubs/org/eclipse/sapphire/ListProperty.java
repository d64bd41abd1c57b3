/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** A list property: its getter returns ElementList<T> of the @Type( base ) element type. */
public class ListProperty extends PropertyDef {

	public ListProperty( final ElementType type, final String name ) {
		super( type, name );
	}

}
