/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.xml;

import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlNamespace;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The root resource of an XML model: the document element of the store's document. An empty
 * document gets its root element when first written, named by the element type's @XmlBinding( path )
 * in its @XmlNamespace.
 */
public class RootXmlResource extends XmlResource {

	private final XmlResourceStore store;

	public RootXmlResource( final XmlResourceStore store ) {
		super( null );
		this.store = store;
	}

	@Override
	public XmlResourceStore store() {
		return this.store;
	}

	public Document getDomDocument() {
		return this.store.getDomDocument();
	}

	@Override
	public XmlElement getXmlElement( final boolean createIfNecessary ) {
		final Document doc = this.store.getDomDocument();
		Element root = doc.getDocumentElement();
		if( root == null && createIfNecessary ) {
			String name = element() == null ? "root" : element().type().getSimpleName();
			String ns = null;
			if( element() != null ) {
				final XmlBinding xml = element().type().getAnnotation( XmlBinding.class );
				if( xml != null ) {
					name = xml.path();
				}
				final XmlNamespace namespace = element().type().getAnnotation( XmlNamespace.class );
				if( namespace != null ) {
					ns = namespace.uri();
					if( namespace.prefix().length() > 0 ) {
						name = namespace.prefix() + ":" + name;
					}
				}
			}
			root = ns == null ? doc.createElement( name ) : doc.createElementNS( ns, name );
			doc.appendChild( root );
		}
		return root == null ? null : new XmlElement( this.store, root );
	}

	@Override
	public void save() throws ResourceStoreException {
		this.store.save();
	}

}
