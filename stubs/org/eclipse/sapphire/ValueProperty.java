/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** A value property: its getter returns Value<T> (ReferenceValue with @Reference); its setters take the text or a T. */
public class ValueProperty extends PropertyDef {

	public ValueProperty( final ElementType type, final String name ) {
		super( type, name );
	}

}
