/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.def;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One XML element of a definition (.sdef) file: its tag, its attributes and its child elements.
 * The tags and attributes this stand-in reads are described in DefinitionLoader.
 */
public class PartDef {

	private final Definition definition;
	private final PartDef parent;
	private final String tag;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<PartDef> children = new ArrayList<PartDef>();

	protected PartDef( final Definition definition, final PartDef parent, final String tag ) {
		this.definition = definition;
		this.parent = parent;
		this.tag = tag;
	}

	/** The definition file this part comes from. */
	public Definition definition() {
		return this.definition;
	}

	public PartDef parent() {
		return this.parent;
	}

	/** The XML tag: form, property, list, action, ... */
	public String tag() {
		return this.tag;
	}

	public String getId() {
		return attribute( "id" );
	}

	public String getLabel() {
		return attribute( "label" );
	}

	/** The attribute's value, or null when the attribute is absent. */
	public String attribute( final String name ) {
		return this.attributes.get( name );
	}

	public String attribute( final String name, final String defaultValue ) {
		final String value = this.attributes.get( name );
		return value == null ? defaultValue : value;
	}

	public boolean flag( final String name, final boolean defaultValue ) {
		final String value = this.attributes.get( name );
		return value == null ? defaultValue : Boolean.parseBoolean( value.trim() );
	}

	public int integer( final String name, final int defaultValue ) {
		final String value = this.attributes.get( name );
		if( value != null ) {
			try {
				return Integer.parseInt( value.trim() );
			} catch( NumberFormatException e ) {
				// default
			}
		}
		return defaultValue;
	}

	public Map<String, String> attributes() {
		return Collections.unmodifiableMap( this.attributes );
	}

	void setAttribute( final String name, final String value ) {
		this.attributes.put( name, value );
	}

	public List<PartDef> children() {
		return Collections.unmodifiableList( this.children );
	}

	/** The child elements with the given tag. */
	public List<PartDef> children( final String childTag ) {
		final List<PartDef> result = new ArrayList<PartDef>();
		for( PartDef child : this.children ) {
			if( child.tag.equals( childTag ) ) {
				result.add( child );
			}
		}
		return result;
	}

	/** The first child element with the given tag, or null. */
	public PartDef child( final String childTag ) {
		for( PartDef child : this.children ) {
			if( child.tag.equals( childTag ) ) {
				return child;
			}
		}
		return null;
	}

	/**
	 * A new definition element that is not in the file: a child of this one by tag and attributes
	 * (name, value pairs), used for content made up by the framework (e.g. automatic details).
	 */
	public PartDef derive( final String childTag, final String... attributePairs ) {
		final PartDef def = new PartDef( this.definition, this, childTag );
		for( int i = 0; i + 1 < attributePairs.length; i += 2 ) {
			def.setAttribute( attributePairs[ i ], attributePairs[ i + 1 ] );
		}
		return def;
	}

	/** Adds a child made by derive() to this element's children. */
	public PartDef deriveChild( final String childTag, final String... attributePairs ) {
		final PartDef def = derive( childTag, attributePairs );
		this.children.add( def );
		return def;
	}

	void addChild( final PartDef child ) {
		this.children.add( child );
	}

	/**
	 * The class named by the attribute (a fully qualified name), loaded through the class loader of
	 * the class the definition was loaded for; null when the attribute is absent.
	 */
	public Class<?> resolveClass( final String attribute ) {
		final String name = attribute( attribute );
		return name == null ? null : this.definition.loadClass( name.trim() );
	}

	/** A new instance of the class named by the attribute (no-argument constructor); null when absent. */
	public <T> T instantiate( final String attribute, final Class<T> expected ) {
		final Class<?> cls = resolveClass( attribute );
		if( cls == null ) {
			return null;
		}
		if( !expected.isAssignableFrom( cls ) ) {
			throw new IllegalStateException( cls.getName() + " is not a " + expected.getName() + " (" + this + ")" );
		}
		try {
			final java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
			constructor.setAccessible( true );
			return expected.cast( constructor.newInstance() );
		} catch( ReflectiveOperationException e ) {
			throw new IllegalStateException( "Could not create " + cls.getName() + " (" + this + ")", e );
		}
	}

	@Override
	public String toString() {
		return "<" + this.tag + ( this.attributes.isEmpty() ? "" : " " + this.attributes ) + "> in " + this.definition.name();
	}

}
