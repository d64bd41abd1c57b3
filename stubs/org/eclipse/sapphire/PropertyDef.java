/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.sapphire.modeling.CapitalizationType;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;

/**
 * Definition of a property: a `PROP_*` constant of a model interface. Its annotations are those of
 * the constant's field.
 */
public abstract class PropertyDef {

	private final ElementType modelElementType;
	private final String name;
	private Field field;

	protected PropertyDef( final ElementType type, final String name ) {
		this.modelElementType = type;
		this.name = name;
	}

	/** The name given to the constructor (getters and setters are named after it). */
	public String name() {
		return this.name;
	}

	public String getName() {
		return this.name;
	}

	/** The element type that declares the property. */
	public ElementType getModelElementType() {
		return this.modelElementType;
	}

	/**
	 * The element type of a list or element property (from @Type), null for a value property
	 * (see getTypeClass()).
	 */
	public ElementType getType() {
		final Class<?> cls = getTypeClass();
		return cls != null && Element.class.isAssignableFrom( cls ) ? ElementType.read( cls ) : null;
	}

	/** The class named by @Type( base ), String when there is none. */
	public Class<?> getTypeClass() {
		final Type type = getAnnotation( Type.class );
		if( type != null ) {
			return type.base();
		}
		final org.eclipse.sapphire.modeling.annotations.Type old = getAnnotation( org.eclipse.sapphire.modeling.annotations.Type.class );
		return old != null ? old.base() : String.class;
	}

	public <A extends Annotation> A getAnnotation( final Class<A> type ) {
		final Field f = field();
		return f == null ? null : f.getAnnotation( type );
	}

	public boolean hasAnnotation( final Class<? extends Annotation> type ) {
		return getAnnotation( type ) != null;
	}

	public boolean isReadOnly() {
		return hasAnnotation( ReadOnly.class );
	}

	/**
	 * The label from @Label (or the name split into words), with the given capitalization, with or
	 * without the mnemonic marker "&".
	 */
	public String getLabel( final boolean longLabel, final CapitalizationType capitalization, final boolean includeMnemonic ) {
		final Label label = getAnnotation( Label.class );
		String text;
		if( label != null ) {
			text = longLabel && label.full().length() > 0 ? label.full() : label.standard();
		} else {
			text = ElementType.words( this.name );
		}
		if( !includeMnemonic ) {
			text = text.replaceAll( "&(?!&)", "" );
		}
		return capitalization == null ? text : capitalization.changeTo( text );
	}

	/** The public static field holding this definition (found on first use). */
	public synchronized Field field() {
		if( this.field == null && this.modelElementType != null ) {
			for( Class<?> cls : ElementType.hierarchy( this.modelElementType.getModelElementClass() ) ) {
				for( Field f : cls.getDeclaredFields() ) {
					if( Modifier.isStatic( f.getModifiers() ) && PropertyDef.class.isAssignableFrom( f.getType() ) ) {
						try {
							f.setAccessible( true );
							if( f.get( null ) == this ) {
								this.field = f;
								return f;
							}
						} catch( ReflectiveOperationException | RuntimeException e ) {
							// not this one
						}
					}
				}
			}
		}
		return this.field;
	}

	@Override
	public String toString() {
		return ( this.modelElementType == null ? "?" : this.modelElementType.getSimpleName() ) + "." + this.name;
	}

}
