/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.def;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A parsed definition (.sdef) file: its &lt;form&gt;, &lt;wizard&gt; and &lt;editor-page&gt;
 * elements. Class names in it are loaded through the class loader of the class it was loaded for.
 */
public final class Definition {

	private final String name;
	private final Class<?> context;
	private final PartDef root;

	private Definition( final String name, final Class<?> context, final Document document ) {
		this.name = name;
		this.context = context;
		this.root = read( document.getDocumentElement(), null );
	}

	static Definition parse( final String name, final Class<?> context, final URL url ) {
		try( InputStream in = url.openStream() ) {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware( false );
			factory.setExpandEntityReferences( false );
			factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
			final DocumentBuilder builder = factory.newDocumentBuilder();
			return new Definition( name, context, builder.parse( in ) );
		} catch( Exception e ) {
			throw new IllegalStateException( "Could not read definition " + url + ": " + e.getMessage(), e );
		}
	}

	private PartDef read( final org.w3c.dom.Element xml, final PartDef parent ) {
		final String tag = xml.getTagName();
		final PartDef part;
		if( "form".equals( tag ) ) {
			part = new FormDef( this, parent, tag );
		} else if( "page".equals( tag ) && parent instanceof WizardDef ) {
			part = new WizardPageDef( this, parent, tag );
		} else if( "wizard".equals( tag ) ) {
			part = new WizardDef( this, parent, tag );
		} else if( "editor-page".equals( tag ) ) {
			part = new EditorPageDef( this, parent, tag );
		} else if( "action".equals( tag ) ) {
			part = new ActionHandlerDef( this, parent, tag );
		} else {
			part = new PartDef( this, parent, tag );
		}
		final NamedNodeMap attributes = xml.getAttributes();
		for( int i = 0; i < attributes.getLength(); i++ ) {
			final Node a = attributes.item( i );
			part.setAttribute( a.getNodeName(), a.getNodeValue() );
		}
		for( Node n = xml.getFirstChild(); n != null; n = n.getNextSibling() ) {
			if( n instanceof org.w3c.dom.Element ) {
				part.addChild( read( (org.w3c.dom.Element) n, part ) );
			}
		}
		return part;
	}

	/** The name the definition was loaded by (file name without ".sdef"). */
	public String name() {
		return this.name;
	}

	/** The class the definition was loaded for. */
	public Class<?> context() {
		return this.context;
	}

	public PartDef root() {
		return this.root;
	}

	public List<FormDef> forms() {
		final List<FormDef> result = new ArrayList<FormDef>();
		for( PartDef child : this.root.children( "form" ) ) {
			result.add( (FormDef) child );
		}
		return result;
	}

	/** The form with the id; with a null id the form without id, else the only form. */
	public FormDef form( final String id ) {
		return (FormDef) find( "form", id );
	}

	public WizardDef wizard( final String id ) {
		return (WizardDef) find( "wizard", id );
	}

	public EditorPageDef page( final String id ) {
		return (EditorPageDef) find( "editor-page", id );
	}

	private PartDef find( final String tag, final String id ) {
		final List<PartDef> candidates = this.root.children( tag );
		for( PartDef def : candidates ) {
			if( id == null ? def.getId() == null : id.equals( def.getId() ) ) {
				return def;
			}
		}
		if( id == null && candidates.size() == 1 ) {
			return candidates.get( 0 );
		}
		throw new IllegalArgumentException( "No <" + tag + ( id == null ? "" : " id=\"" + id + "\"" ) + "> in definition " + this.name + ".sdef" );
	}

	/** Loads a class named in the definition through the context class's loader. */
	public Class<?> loadClass( final String className ) {
		try {
			return Class.forName( className, true, this.context.getClassLoader() );
		} catch( ClassNotFoundException e ) {
			throw new IllegalStateException( "Class " + className + " named in " + this.name + ".sdef could not be loaded", e );
		}
	}

	/** A resource (an image...) named in the definition: relative to the context class, or absolute from "/". */
	public URL resource( final String path ) {
		URL url = this.context.getResource( path );
		if( url == null && !path.startsWith( "/" ) ) {
			url = this.context.getResource( "/" + path );
		}
		return url;
	}

}
