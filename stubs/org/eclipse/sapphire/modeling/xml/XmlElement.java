/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * An XML element of a model's document (wraps a DOM element). New child elements take the
 * namespace of their parent.
 */
public class XmlElement {

	private final XmlResourceStore store;
	private final Element element;

	public XmlElement( final XmlResourceStore store, final Element element ) {
		this.store = store;
		this.element = element;
	}

	public Element getDomNode() {
		return this.element;
	}

	public XmlResourceStore getResourceStore() {
		return this.store;
	}

	public String getLocalName() {
		return localName( this.element );
	}

	/** The enclosing XML element, or null at the document element. */
	public XmlElement getParent() {
		final Node p = this.element.getParentNode();
		return p instanceof Element ? new XmlElement( this.store, (Element) p ) : null;
	}

	/** The text content (null when the element has no text). */
	public String getText() {
		final String text = this.element.getTextContent();
		return text == null ? null : text.trim();
	}

	public void setText( final String text ) {
		for( Node n = this.element.getFirstChild(); n != null; ) {
			final Node next = n.getNextSibling();
			if( n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE ) {
				this.element.removeChild( n );
			}
			n = next;
		}
		if( text != null ) {
			final Text t = this.element.getOwnerDocument().createTextNode( text );
			this.element.insertBefore( t, this.element.getFirstChild() );
		}
	}

	/** The attribute's text, or null when absent. */
	public String getAttributeText( final String name ) {
		final Attr attr = this.element.getAttributeNode( name );
		return attr == null ? null : attr.getValue();
	}

	/** Sets the attribute; null removes it. */
	public void setAttributeText( final String name, final String value ) {
		if( value == null ) {
			this.element.removeAttribute( name );
		} else {
			this.element.setAttribute( name, value );
		}
	}

	public List<XmlElement> getChildElements() {
		final List<XmlElement> result = new ArrayList<XmlElement>();
		final NodeList nodes = this.element.getChildNodes();
		for( int i = 0; i < nodes.getLength(); i++ ) {
			if( nodes.item( i ) instanceof Element ) {
				result.add( new XmlElement( this.store, (Element) nodes.item( i ) ) );
			}
		}
		return result;
	}

	public List<XmlElement> getChildElements( final String name ) {
		final List<XmlElement> result = new ArrayList<XmlElement>();
		for( XmlElement child : getChildElements() ) {
			if( child.getLocalName().equals( name ) ) {
				result.add( child );
			}
		}
		return result;
	}

	/** The first child element with the local name; made (appended) when absent and asked to. */
	public XmlElement getChildElement( final String name, final boolean createIfNecessary ) {
		final List<XmlElement> children = getChildElements( name );
		if( !children.isEmpty() ) {
			return children.get( 0 );
		}
		return createIfNecessary ? addChildElement( name ) : null;
	}

	/** The element at a path of child names ("a/b"); made when absent and asked to. */
	public XmlElement getChildElementAtPath( final String path, final boolean createIfNecessary ) {
		XmlElement e = this;
		for( String segment : path.split( "/" ) ) {
			if( segment.length() == 0 ) {
				continue;
			}
			e = e.getChildElement( segment, createIfNecessary );
			if( e == null ) {
				return null;
			}
		}
		return e;
	}

	public XmlElement addChildElement( final String name ) {
		return insertChildElement( name, null );
	}

	/** Inserts a new child element before the given child (null = at the end). */
	public XmlElement insertChildElement( final String name, final XmlElement before ) {
		final String ns = this.element.getNamespaceURI();
		final String prefix = this.element.getPrefix();
		final Element child = ns == null ? this.element.getOwnerDocument().createElement( name )
				: this.element.getOwnerDocument().createElementNS( ns, prefix == null ? name : prefix + ":" + name );
		this.element.insertBefore( child, before == null ? null : before.element );
		return new XmlElement( this.store, child );
	}

	/** Removes the element from the document and tells the store's removal listeners. */
	public void remove() {
		final Node parent = this.element.getParentNode();
		if( parent != null ) {
			parent.removeChild( this.element );
			if( this.store != null ) {
				this.store.elementRemoved();
			}
		}
	}

	@Override
	public boolean equals( final Object obj ) {
		return obj instanceof XmlElement && ( (XmlElement) obj ).element == this.element;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode( this.element );
	}

	@Override
	public String toString() {
		return "<" + getLocalName() + ">";
	}

	static String localName( final Node node ) {
		final String local = node.getLocalName();
		if( local != null ) {
			return local;
		}
		final String name = node.getNodeName();
		final int colon = name.indexOf( ':' );
		return colon < 0 ? name : name.substring( colon + 1 );
	}

}
