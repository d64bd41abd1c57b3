/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.xml;

/**
 * A resource over a child XML element: a fixed element (list entries, element property children)
 * or the element at a path below the parent's (implied element properties; "" = the parent's own).
 */
public class ChildXmlResource extends XmlResource {

	private final XmlElement element;
	private final String path;

	public ChildXmlResource( final XmlResource parent, final XmlElement element ) {
		super( parent );
		this.element = element;
		this.path = null;
	}

	public ChildXmlResource( final XmlResource parent, final String path ) {
		super( parent );
		this.element = null;
		this.path = path;
	}

	@Override
	public XmlResource parent() {
		return (XmlResource) super.parent();
	}

	@Override
	public XmlResourceStore store() {
		return parent().store();
	}

	@Override
	public XmlElement getXmlElement( final boolean createIfNecessary ) {
		if( this.element != null ) {
			return this.element;
		}
		final XmlElement p = parent().getXmlElement( createIfNecessary );
		if( p == null || this.path.length() == 0 ) {
			return p;
		}
		return p.getChildElementAtPath( this.path, createIfNecessary );
	}

}
