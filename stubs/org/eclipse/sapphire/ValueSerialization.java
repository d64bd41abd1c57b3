/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.eclipse.sapphire.java.JavaTypeName;
import org.eclipse.sapphire.modeling.Path;
import org.eclipse.sapphire.modeling.annotations.EnumSerialization;
import org.eclipse.sapphire.modeling.annotations.Label;

/** Conversion between the text of a value and its typed content (String, Boolean, Integer, enums, Path, JavaTypeName...). */
public final class ValueSerialization {

	/** Thrown by decode for text that is not a valid value of the type. */
	public static final class MalformedException extends Exception {
		private static final long serialVersionUID = 1L;

		MalformedException( final String message ) {
			super( message );
		}
	}

	private ValueSerialization() {
	}

	/** The content for the text (null for null, or for blank text of a non-String type). */
	public static Object decode( final Class<?> type, final String text ) throws MalformedException {
		if( text == null ) {
			return null;
		}
		if( type == null || type == String.class || type == Object.class ) {
			return text;
		}
		final String t = text.trim();
		if( t.length() == 0 ) {
			return null;
		}
		if( type == Boolean.class ) {
			if( t.equalsIgnoreCase( "true" ) ) {
				return Boolean.TRUE;
			}
			if( t.equalsIgnoreCase( "false" ) ) {
				return Boolean.FALSE;
			}
			throw new MalformedException( "\"" + text + "\" is not a boolean" );
		}
		try {
			if( type == Integer.class ) {
				return Integer.valueOf( t );
			}
			if( type == Long.class ) {
				return Long.valueOf( t );
			}
		} catch( NumberFormatException e ) {
			throw new MalformedException( "\"" + text + "\" is not a number" );
		}
		if( type.isEnum() ) {
			final Object value = decodeEnum( type, t );
			if( value == null ) {
				throw new MalformedException( "\"" + text + "\" is not a valid " + type.getSimpleName() );
			}
			return value;
		}
		if( type == Path.class ) {
			return new Path( t );
		}
		if( type == JavaTypeName.class ) {
			try {
				return new JavaTypeName( t );
			} catch( IllegalArgumentException e ) {
				throw new MalformedException( "\"" + text + "\" is not a Java type name" );
			}
		}
		try {
			final Constructor<?> c = type.getConstructor( String.class );
			return c.newInstance( t );
		} catch( ReflectiveOperationException e ) {
			throw new MalformedException( "\"" + text + "\" is not a valid " + type.getSimpleName() );
		}
	}

	private static Object decodeEnum( final Class<?> type, final String text ) {
		for( Object constant : type.getEnumConstants() ) {
			final EnumSerialization ser = annotation( (Enum<?>) constant, EnumSerialization.class );
			if( ser != null ) {
				if( ser.caseSensitive() ? ser.primary().equals( text ) : ser.primary().equalsIgnoreCase( text ) ) {
					return constant;
				}
				for( String alt : ser.alternative() ) {
					if( ser.caseSensitive() ? alt.equals( text ) : alt.equalsIgnoreCase( text ) ) {
						return constant;
					}
				}
			}
		}
		for( Object constant : type.getEnumConstants() ) {
			if( ( (Enum<?>) constant ).name().equalsIgnoreCase( text ) ) {
				return constant;
			}
		}
		return null;
	}

	/** The text of a content object. */
	public static String encode( final Object value ) {
		if( value == null ) {
			return null;
		}
		if( value instanceof Enum ) {
			final EnumSerialization ser = annotation( (Enum<?>) value, EnumSerialization.class );
			return ser != null ? ser.primary() : ( (Enum<?>) value ).name();
		}
		if( value instanceof Path ) {
			return ( (Path) value ).toPortableString();
		}
		if( value instanceof JavaTypeName ) {
			return ( (JavaTypeName) value ).qualified();
		}
		return value.toString();
	}

	/** The @Label of an enum constant, or its name in words. */
	public static String label( final Enum<?> value ) {
		final Label label = annotation( value, Label.class );
		return label != null ? label.standard() : ElementType.words( value.name().toLowerCase().replace( '_', ' ' ) );
	}

	public static <A extends java.lang.annotation.Annotation> A annotation( final Enum<?> constant, final Class<A> type ) {
		try {
			final Field f = constant.getDeclaringClass().getField( constant.name() );
			return f.getAnnotation( type );
		} catch( NoSuchFieldException e ) {
			return null;
		}
	}

}
