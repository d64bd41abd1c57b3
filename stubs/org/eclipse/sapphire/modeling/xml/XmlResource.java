/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.xml;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.sapphire.ElementProperty;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ImpliedElementProperty;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.ElementPropertyBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;
import org.w3c.dom.Element;

/**
 * A resource over an XML element. Properties are bound by their annotations:
 * <ul>
 * <li>value property: @XmlBinding( path ) - "@name" an attribute, "a/b" the text of a child
 * element, "a/@name" an attribute of a child; no annotation = child element named like the property;</li>
 * <li>implied element property: the child element at @XmlBinding( path ) (made when written),
 * or this element itself without a path;</li>
 * <li>element property: the child element at the path, made by create and removed by remove;</li>
 * <li>list property: the child elements (inside @XmlListBinding( path ), if given) named by the
 * mappings (@XmlListBinding.Mapping element / type); without mappings, named by the entry type's
 * @XmlBinding( path ) or the list's @XmlBinding( path ).</li>
 * </ul>
 */
public abstract class XmlResource extends Resource {

	protected XmlResource( final Resource parent ) {
		super( parent );
	}

	/** The XML element of this resource; made when absent and asked to (null otherwise). */
	public abstract XmlElement getXmlElement( boolean createIfNecessary );

	public XmlElement getXmlElement() {
		return getXmlElement( false );
	}

	public abstract XmlResourceStore store();

	@Override
	public <A> A adapt( final Class<A> adapterType ) {
		final A result = super.adapt( adapterType );
		if( result != null ) {
			return result;
		}
		if( adapterType == XmlElement.class ) {
			return adapterType.cast( getXmlElement() );
		}
		return store() == null ? null : store().adapt( adapterType );
	}

	@Override
	protected PropertyBinding createBinding( final Property property ) {
		final PropertyDef def = property.definition();
		final XmlBinding xml = def.getAnnotation( XmlBinding.class );
		if( def instanceof ValueProperty ) {
			return valueBinding( xml != null ? xml.path() : def.name() );
		}
		if( def instanceof ImpliedElementProperty ) {
			final String path = xml == null ? "" : xml.path();
			final ChildXmlResource child = new ChildXmlResource( this, path );
			return new ElementPropertyBinding() {
				@Override
				public Resource read() {
					return child;
				}
			};
		}
		if( def instanceof ElementProperty ) {
			final String path = xml != null ? xml.path() : elementName( def.getType(), def.name() );
			return new ElementPropertyBinding() {
				private ChildXmlResource child;

				@Override
				public Resource read() {
					final XmlElement parent = getXmlElement( false );
					final XmlElement e = parent == null ? null : parent.getChildElementAtPath( path, false );
					if( e == null ) {
						this.child = null;
					} else if( this.child == null || !e.equals( this.child.getXmlElement( false ) ) ) {
						this.child = new ChildXmlResource( XmlResource.this, e );
					}
					return this.child;
				}

				@Override
				public Resource create( final ElementType type ) {
					// The requested type is ignored here, so the child is always made at the one
					// path. Sapphire instead picks the child element's name by type from the
					// property's @XmlElementBinding mappings.
					getXmlElement( true ).getChildElementAtPath( path, true );
					return read();
				}

				@Override
				public void remove() {
					final XmlElement parent = getXmlElement( false );
					final XmlElement e = parent == null ? null : parent.getChildElementAtPath( path, false );
					if( e != null ) {
						e.remove();
					}
					this.child = null;
				}
			};
		}
		if( def instanceof ListProperty ) {
			return listBinding( def );
		}
		return null;
	}

	private PropertyBinding valueBinding( final String path ) {
		final int at = path.lastIndexOf( '@' );
		final String elementPath = at < 0 ? path : ( at == 0 ? "" : path.substring( 0, at - 1 ) );
		final String attribute = at < 0 ? null : path.substring( at + 1 );
		return new ValuePropertyBinding() {
			@Override
			public String read() {
				final XmlElement own = getXmlElement( false );
				final XmlElement e = own == null ? null : own.getChildElementAtPath( elementPath, false );
				if( e == null ) {
					return null;
				}
				return attribute != null ? e.getAttributeText( attribute ) : e.getText();
			}

			@Override
			public void write( final String value ) {
				if( value == null ) {
					final XmlElement own = getXmlElement( false );
					final XmlElement e = own == null ? null : own.getChildElementAtPath( elementPath, false );
					if( e != null ) {
						if( attribute != null ) {
							e.setAttributeText( attribute, null );
						} else if( elementPath.length() > 0 ) {
							e.remove();
						} else {
							e.setText( null );
						}
					}
					return;
				}
				final XmlElement e = getXmlElement( true ).getChildElementAtPath( elementPath, true );
				if( attribute != null ) {
					e.setAttributeText( attribute, value );
				} else {
					e.setText( value );
				}
			}
		};
	}

	private PropertyBinding listBinding( final PropertyDef def ) {
		final XmlListBinding listBinding = def.getAnnotation( XmlListBinding.class );
		final XmlBinding xml = def.getAnnotation( XmlBinding.class );
		final String container = listBinding != null ? listBinding.path() : "";
		final List<String> names = new ArrayList<String>();
		final List<ElementType> types = new ArrayList<ElementType>();
		if( listBinding != null && listBinding.mappings().length > 0 ) {
			for( XmlListBinding.Mapping m : listBinding.mappings() ) {
				names.add( m.element() );
				types.add( ElementType.read( m.type() ) );
			}
		} else {
			names.add( xml != null ? xml.path() : elementName( def.getType(), def.name() ) );
			types.add( def.getType() );
		}
		return new ListPropertyBinding() {
			private Map<Element, ChildXmlResource> resources = new IdentityHashMap<Element, ChildXmlResource>();

			private XmlElement container( final boolean create ) {
				final XmlElement own = getXmlElement( create );
				return own == null || container.length() == 0 ? own : own.getChildElementAtPath( container, create );
			}

			private List<XmlElement> entries() {
				final List<XmlElement> result = new ArrayList<XmlElement>();
				final XmlElement c = container( false );
				if( c != null ) {
					for( XmlElement child : c.getChildElements() ) {
						if( names.contains( child.getLocalName() ) ) {
							result.add( child );
						}
					}
				}
				return result;
			}

			@Override
			public List<Resource> read() {
				final Map<Element, ChildXmlResource> now = new IdentityHashMap<Element, ChildXmlResource>();
				final List<Resource> result = new ArrayList<Resource>();
				for( XmlElement e : entries() ) {
					ChildXmlResource r = this.resources.get( e.getDomNode() );
					if( r == null ) {
						r = new ChildXmlResource( XmlResource.this, e );
					}
					now.put( e.getDomNode(), r );
					result.add( r );
				}
				this.resources = now;
				return result;
			}

			@Override
			public ElementType type( final Resource resource ) {
				final XmlElement e = ( (XmlResource) resource ).getXmlElement( false );
				final int i = e == null ? -1 : names.indexOf( e.getLocalName() );
				return i < 0 ? types.get( 0 ) : types.get( i );
			}

			@Override
			public Resource insert( final ElementType type, final int position ) {
				int i = -1;
				for( int k = 0; k < types.size(); k++ ) {
					if( types.get( k ) == type || ( type != null && types.get( k ).isAssignableFrom( type ) ) ) {
						i = k;
						break;
					}
				}
				final String name = names.get( i < 0 ? 0 : i );
				final List<XmlElement> entries = entries();
				final XmlElement c = container( true );
				XmlElement before = position < entries.size() ? entries.get( position ) : null;
				if( before == null && !entries.isEmpty() ) {
					// after the last entry
					final org.w3c.dom.Node next = entries.get( entries.size() - 1 ).getDomNode().getNextSibling();
					org.w3c.dom.Node n = next;
					while( n != null && !( n instanceof Element ) ) {
						n = n.getNextSibling();
					}
					before = n == null ? null : new XmlElement( store(), (Element) n );
				}
				final XmlElement e = c.insertChildElement( name, before );
				final ChildXmlResource r = new ChildXmlResource( XmlResource.this, e );
				this.resources.put( e.getDomNode(), r );
				return r;
			}

			@Override
			public void move( final Resource resource, final int position ) {
				final XmlElement e = ( (XmlResource) resource ).getXmlElement( false );
				final List<XmlElement> entries = entries();
				if( e == null || position < 0 || position > entries.size() ) {
					return;
				}
				final org.w3c.dom.Node parent = e.getDomNode().getParentNode();
				if( position < entries.size() ) {
					final XmlElement before = entries.get( position );
					if( !before.equals( e ) ) {
						parent.insertBefore( e.getDomNode(), before.getDomNode() );
					}
				} else {
					final org.w3c.dom.Node last = entries.get( entries.size() - 1 ).getDomNode();
					if( last != e.getDomNode() ) {
						parent.insertBefore( e.getDomNode(), last.getNextSibling() );
					}
				}
			}

			@Override
			public void remove( final Resource resource ) {
				final XmlElement e = ( (XmlResource) resource ).getXmlElement( false );
				if( e != null ) {
					e.remove();
					this.resources.remove( e.getDomNode() );
				}
			}
		};
	}

	/** The element name of a type: its @XmlBinding( path ), else the fallback. */
	static String elementName( final ElementType type, final String fallback ) {
		final XmlBinding xml = type == null ? null : type.getAnnotation( XmlBinding.class );
		return xml != null ? xml.path() : fallback;
	}

}
