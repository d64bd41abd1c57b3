/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.xml;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.sapphire.modeling.ByteArrayResourceStore;
import org.eclipse.sapphire.modeling.ResourceStore;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.localization.LocalizationService;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * An XML document read from a byte store (a file, a workspace file...); save() writes the document
 * back into the store and saves it. Listeners hear of elements removed through
 * {@link XmlElement#remove()} (e.g. by a quick fix that deletes a node), so that a model reading
 * the document can refresh.
 */
public class XmlResourceStore extends ResourceStore {

	private final ResourceStore base;
	private Document document;
	private final List<Runnable> removalListeners = new CopyOnWriteArrayList<Runnable>();

	public XmlResourceStore( final ResourceStore base ) throws ResourceStoreException {
		this.base = base;
		this.document = parse( base instanceof ByteArrayResourceStore ? ( (ByteArrayResourceStore) base ).getContents() : null );
	}

	public XmlResourceStore( final byte[] contents ) throws ResourceStoreException {
		this( new ByteArrayResourceStore( contents ) );
	}

	public ResourceStore getBase() {
		return this.base;
	}

	public Document getDomDocument() {
		return this.document;
	}

	/** Adds a listener run after an element is removed through {@link XmlElement#remove()}. */
	public void addRemovalListener( final Runnable listener ) {
		this.removalListeners.add( listener );
	}

	public void removeRemovalListener( final Runnable listener ) {
		this.removalListeners.remove( listener );
	}

	void elementRemoved() {
		for( Runnable listener : this.removalListeners ) {
			listener.run();
		}
	}

	/** Replaces the document by one parsed from the bytes (empty = a new empty document). */
	public void setContents( final byte[] contents ) throws ResourceStoreException {
		this.document = parse( contents );
	}

	static Document parse( final byte[] contents ) throws ResourceStoreException {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware( true );
			factory.setExpandEntityReferences( false );
			final DocumentBuilder builder = factory.newDocumentBuilder();
			if( contents == null || new String( contents, "UTF-8" ).trim().length() == 0 ) {
				return builder.newDocument();
			}
			return builder.parse( new ByteArrayInputStream( contents ) );
		} catch( Exception e ) {
			throw new ResourceStoreException( e );
		}
	}

	/** The document as bytes (UTF-8, indented). */
	public byte[] serialize() throws ResourceStoreException {
		try {
			final Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty( OutputKeys.ENCODING, "UTF-8" );
			t.setOutputProperty( OutputKeys.INDENT, "yes" );
			t.setOutputProperty( "{http://xml.apache.org/xslt}indent-amount", "2" );
			t.setOutputProperty( OutputKeys.OMIT_XML_DECLARATION, "yes" );
			// Whitespace-only text is dropped from a copy so that indenting does not pile up blank lines;
			// the declaration (without standalone) and each top-level node are written on lines of their own.
			final Document copy = (Document) this.document.cloneNode( true );
			strip( copy );
			final StringBuilder text = new StringBuilder( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
			for( Node n = copy.getFirstChild(); n != null; n = n.getNextSibling() ) {
				final StringWriter out = new StringWriter();
				t.transform( new DOMSource( n ), new StreamResult( out ) );
				if( out.getBuffer().length() > 0 ) {
					text.append( out.toString().trim() ).append( '\n' );
				}
			}
			return text.toString().getBytes( StandardCharsets.UTF_8 );
		} catch( Exception e ) {
			throw new ResourceStoreException( e );
		}
	}

	private static void strip( final Node node ) {
		for( Node n = node.getFirstChild(); n != null; ) {
			final Node next = n.getNextSibling();
			if( n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0 ) {
				node.removeChild( n );
			} else {
				strip( n );
			}
			n = next;
		}
	}

	@Override
	public void save() throws ResourceStoreException {
		if( this.base instanceof ByteArrayResourceStore ) {
			( (ByteArrayResourceStore) this.base ).setContents( serialize() );
		}
		if( this.base != null ) {
			this.base.save();
		}
	}

	@Override
	public <A> A adapt( final Class<A> adapterType ) {
		final A result = super.adapt( adapterType );
		return result != null || this.base == null ? result : this.base.adapt( adapterType );
	}

	@Override
	public boolean isOutOfDate() {
		return this.base != null && this.base.isOutOfDate();
	}

	@Override
	public boolean validateEdit() {
		return this.base == null || this.base.validateEdit();
	}

	@Override
	public LocalizationService getLocalizationService( final Locale locale ) {
		return this.base != null ? this.base.getLocalizationService( locale ) : super.getLocalizationService( locale );
	}

}
