/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.sapphire.modeling.CapitalizationType;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * The type of a model element, made from its interface: `ElementType TYPE = new ElementType( IFoo.class )`.
 * Its properties are the PropertyDef constants (`PROP_*`) of the interface and of the interfaces it
 * extends, in declaration order. instantiate() creates the element: a proxy implementing the
 * interface over a Resource.
 */
public final class ElementType {

	private static final Map<Class<?>, ElementType> BY_CLASS = new ConcurrentHashMap<Class<?>, ElementType>();

	private final Class<?> cls;
	private volatile List<PropertyDef> properties;
	final Map<Method, Object> handlers = new ConcurrentHashMap<Method, Object>();

	public ElementType( final Class<?> cls ) {
		this.cls = cls;
		BY_CLASS.putIfAbsent( cls, this );
	}

	/** The type of a model interface: its TYPE constant (made if it has none). */
	public static ElementType read( final Class<?> cls ) {
		ElementType type = BY_CLASS.get( cls );
		if( type == null ) {
			try {
				final Field f = cls.getField( "TYPE" );
				if( f.getType() == ElementType.class ) {
					type = (ElementType) f.get( null );
				}
			} catch( ReflectiveOperationException e ) {
				// no TYPE constant
			}
			if( type == null ) {
				type = new ElementType( cls );
			}
		}
		return type;
	}

	public Class<?> getModelElementClass() {
		return this.cls;
	}

	/** The interface name without its "I" prefix. */
	public String getSimpleName() {
		final String n = this.cls.getSimpleName();
		return n.length() > 1 && n.charAt( 0 ) == 'I' && Character.isUpperCase( n.charAt( 1 ) ) ? n.substring( 1 ) : n;
	}

	public String getLabel( final boolean longLabel, final CapitalizationType capitalization, final boolean includeMnemonic ) {
		final Label label = getAnnotation( Label.class );
		String text = label != null ? ( longLabel && label.full().length() > 0 ? label.full() : label.standard() ) : words( getSimpleName() );
		if( !includeMnemonic ) {
			text = text.replaceAll( "&(?!&)", "" );
		}
		return capitalization == null ? text : capitalization.changeTo( text );
	}

	/** An annotation of the interface or of an interface it extends. */
	public <A extends Annotation> A getAnnotation( final Class<A> type ) {
		final List<Class<?>> classes = hierarchy( this.cls );
		for( int i = classes.size() - 1; i >= 0; i-- ) {
			final A a = classes.get( i ).getAnnotation( type );
			if( a != null ) {
				return a;
			}
		}
		return null;
	}

	public boolean hasAnnotation( final Class<? extends Annotation> type ) {
		return getAnnotation( type ) != null;
	}

	/** True when elements of the given type are elements of this type. */
	public boolean isAssignableFrom( final ElementType type ) {
		return this.cls.isAssignableFrom( type.cls );
	}

	public List<PropertyDef> properties() {
		List<PropertyDef> result = this.properties;
		if( result == null ) {
			// A property redeclared in a sub-interface (same name) replaces the inherited one.
			final Map<String, PropertyDef> defs = new LinkedHashMap<String, PropertyDef>();
			for( Class<?> c : hierarchy( this.cls ) ) {
				for( Field f : c.getDeclaredFields() ) {
					if( Modifier.isStatic( f.getModifiers() ) && PropertyDef.class.isAssignableFrom( f.getType() ) ) {
						try {
							f.setAccessible( true );
							final Object value = f.get( null );
							if( value != null ) {
								defs.put( ( (PropertyDef) value ).name().toLowerCase(), (PropertyDef) value );
							}
						} catch( ReflectiveOperationException | RuntimeException e ) {
							// skipped
						}
					}
				}
			}
			result = Collections.unmodifiableList( new ArrayList<PropertyDef>( defs.values() ) );
			this.properties = result;
		}
		return result;
	}

	/** The property of the given name (case is ignored), or null. */
	public PropertyDef property( final String name ) {
		if( name == null ) {
			return null;
		}
		for( PropertyDef def : properties() ) {
			if( def.name().equalsIgnoreCase( name ) ) {
				return def;
			}
		}
		return null;
	}

	/** A new element over an in-memory resource. */
	public <T extends Element> T instantiate() {
		return instantiate( new MemoryResource( null ) );
	}

	/** A new root element over the resource. */
	public <T extends Element> T instantiate( final Resource resource ) {
		return instantiate( null, resource );
	}

	/** A new element over the resource, child of the given property (null for a root). */
	@SuppressWarnings( "unchecked" )
	public <T extends Element> T instantiate( final Property parent, final Resource resource ) {
		return (T) ElementImpl.create( this, parent, resource ).proxy();
	}

	@Override
	public String toString() {
		return this.cls.getName();
	}

	/** The interfaces the class extends (deepest first), then the class itself. */
	static List<Class<?>> hierarchy( final Class<?> cls ) {
		final LinkedHashSet<Class<?>> result = new LinkedHashSet<Class<?>>();
		collect( cls, result );
		return new ArrayList<Class<?>>( result );
	}

	private static void collect( final Class<?> cls, final LinkedHashSet<Class<?>> result ) {
		if( cls == null || result.contains( cls ) || cls == Object.class ) {
			return;
		}
		for( Class<?> i : cls.getInterfaces() ) {
			collect( i, result );
		}
		collect( cls.getSuperclass(), result );
		result.add( cls );
	}

	/** "PortName" -> "port name". */
	static String words( final String name ) {
		final StringBuilder buf = new StringBuilder();
		for( int i = 0; i < name.length(); i++ ) {
			final char c = name.charAt( i );
			if( i > 0 && Character.isUpperCase( c ) && !Character.isUpperCase( name.charAt( i - 1 ) ) ) {
				buf.append( ' ' );
			}
			buf.append( i > 0 ? Character.toLowerCase( c ) : c );
		}
		return buf.toString();
	}

}
