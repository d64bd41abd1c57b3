/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.swt.xml.editor;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LoggingService;
import org.eclipse.sapphire.Sapphire;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.eclipse.sapphire.ui.def.EditorPageDef;
import org.eclipse.sapphire.ui.forms.swt.MasterDetailsPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * An editor of an XML file with two pages on the same document: a form page (the editor page
 * definition over the model element) and a source page (a text editor). Form edits change the DOM,
 * which is written into the document at once; text edits are parsed again, and the model rebuilt,
 * when the form page is shown again. Saving saves the document to the file.
 */
public abstract class SapphireEditorForXml extends MultiPageEditorPart {

	private final ElementType type;
	private final EditorPageDef pageDefinition;
	private TextEditor sourceEditor;
	private IDocument document;
	private final List<XmlEditorResourceStore> stores = new ArrayList<XmlEditorResourceStore>();
	private Element model;
	private Composite formContainer;
	private MasterDetailsPage formPage;
	private int formPageIndex = -1;
	private int sourcePageIndex = -1;
	private boolean writing;
	private boolean sourceChanged;
	private boolean flushQueued;
	private boolean flushing;
	private boolean building;
	private final EventListener domListener = evt -> domChanged();

	protected SapphireEditorForXml( final ElementType type, final EditorPageDef pageDefinition ) {
		this.type = type;
		this.pageDefinition = pageDefinition;
	}

	@Override
	public void init( final IEditorSite site, final IEditorInput input ) throws PartInitException {
		super.init( site, input );
		setPartName( input.getName() );
	}

	/** The element type of the model's root. */
	public ElementType getRootElementType() {
		return this.type;
	}

	/**
	 * Makes the model over the editor's document; by default the root type over an XML resource of
	 * a store made by createResourceStore().
	 */
	protected Element createModel() {
		return this.type.instantiate( new RootXmlResource( createResourceStore( null ) ) );
	}

	/**
	 * A new store over the editor's document (or over the given bytes when not null). Every store
	 * made here is written back into the document when the model changes.
	 */
	protected XmlEditorResourceStore createResourceStore( final byte[] contents ) {
		try {
			final XmlEditorResourceStore store = new XmlEditorResourceStore( this, contents != null ? contents : documentBytes() );
			watch( store );
			this.stores.add( store );
			return store;
		} catch( ResourceStoreException e ) {
			throw new IllegalStateException( "The document is not well-formed XML: " + rootMessage( e ), e );
		}
	}

	private static String rootMessage( final Throwable e ) {
		Throwable t = e;
		while( t.getCause() != null && t.getCause() != t ) {
			t = t.getCause();
		}
		return t.getMessage() != null ? t.getMessage() : t.toString();
	}

	private void watch( final XmlEditorResourceStore store ) {
		if( store.getDomDocument() instanceof EventTarget ) {
			final EventTarget target = (EventTarget) store.getDomDocument();
			target.addEventListener( "DOMSubtreeModified", this.domListener, false );
		}
	}

	private byte[] documentBytes() {
		final String text = this.document == null ? "" : this.document.get();
		return text.getBytes( charset() );
	}

	private Charset charset() {
		try {
			final IFile file = getFile();
			if( file != null ) {
				return Charset.forName( file.getCharset() );
			}
		} catch( CoreException | RuntimeException e ) {
			// default
		}
		return StandardCharsets.UTF_8;
	}

	/** The root element of the model (null while the document can't be read). */
	public Element getModelElement() {
		return this.model;
	}

	/** The edited workspace file, or null when the input is not one. */
	public IFile getFile() {
		final IEditorInput input = getEditorInput();
		if( input instanceof IFileEditorInput ) {
			return ( (IFileEditorInput) input ).getFile();
		}
		return input == null ? null : input.getAdapter( IFile.class );
	}

	public EditorPageDef getPageDefinition() {
		return this.pageDefinition;
	}

	/** The text editor of the source page. */
	public TextEditor getSourceEditor() {
		return this.sourceEditor;
	}

	@Override
	protected void createPages() {
		this.sourceEditor = new TextEditor();
		try {
			this.sourcePageIndex = addPage( this.sourceEditor, getEditorInput() );
		} catch( PartInitException e ) {
			Sapphire.service( LoggingService.class ).log( e );
			return;
		}
		setPageText( this.sourcePageIndex, "Source" );
		this.document = this.sourceEditor.getDocumentProvider().getDocument( getEditorInput() );
		if( this.document != null ) {
			this.document.addDocumentListener( new IDocumentListener() {
				public void documentAboutToBeChanged( final DocumentEvent event ) {
				}

				public void documentChanged( final DocumentEvent event ) {
					if( !SapphireEditorForXml.this.writing ) {
						SapphireEditorForXml.this.sourceChanged = true;
					}
				}
			} );
		}
		this.formContainer = new Composite( getContainer(), SWT.NONE );
		this.formContainer.setLayout( new FillLayout() );
		addPage( 0, this.formContainer );
		this.formPageIndex = 0;
		this.sourcePageIndex = 1;
		setPageText( this.formPageIndex, this.pageDefinition.getLabel() != null ? this.pageDefinition.getLabel() : "Design" );
		buildForm();
		setActivePage( this.formPageIndex );
	}

	/** (Re)makes the model from the document and renders the form page; an unreadable document shows its error. */
	private void buildForm() {
		for( Control c : this.formContainer.getChildren() ) {
			c.dispose();
		}
		if( this.model != null ) {
			this.model.dispose();
			this.model = null;
		}
		for( XmlEditorResourceStore store : this.stores ) {
			if( store.getDomDocument() instanceof EventTarget ) {
				( (EventTarget) store.getDomDocument() ).removeEventListener( "DOMSubtreeModified", this.domListener, false );
			}
		}
		this.stores.clear();
		// changes the model makes to the DOM while it is built (e.g. a missing element it creates) do
		// not count as edits: they reach the document with the next edit
		this.building = true;
		try {
			this.model = createModel();
			this.formPage = new MasterDetailsPage( this.formContainer, this.model, this.pageDefinition, this, () -> setActivePage( this.sourcePageIndex ) );
		} catch( RuntimeException e ) {
			Sapphire.service( LoggingService.class ).log( e );
			this.formPage = null;
			final Composite error = new Composite( this.formContainer, SWT.NONE );
			error.setLayout( new GridLayout( 1, false ) );
			final Label label = new Label( error, SWT.WRAP );
			label.setText( "The form can't show this document. Correct it on the Source page.\n\n" + rootMessage( e ) );
			label.setLayoutData( new GridData( SWT.FILL, SWT.TOP, true, false ) );
		} finally {
			this.building = false;
		}
		this.sourceChanged = false;
		this.formContainer.layout( true, true );
	}

	/**
	 * A change of the DOM made in the UI thread reaches the document at once, so that what reads
	 * the document's text (a model's checks keyed to it) sees the change; one made elsewhere
	 * reaches it with the next UI cycle.
	 */
	private void domChanged() {
		if( this.writing || this.building || this.flushing || this.formContainer == null || this.formContainer.isDisposed() ) {
			return;
		}
		if( Display.getCurrent() == this.formContainer.getDisplay() ) {
			flush();
		} else {
			queueFlush();
		}
	}

	private void queueFlush() {
		if( this.writing || this.building || this.flushQueued || this.formContainer == null || this.formContainer.isDisposed() ) {
			return;
		}
		this.flushQueued = true;
		this.formContainer.getDisplay().asyncExec( () -> {
			this.flushQueued = false;
			flush();
		} );
	}

	/** Writes the model's DOM into the document. */
	private void flush() {
		this.flushing = true;
		try {
			flushStores();
		} finally {
			this.flushing = false;
		}
	}

	private void flushStores() {
		for( XmlEditorResourceStore store : new ArrayList<XmlEditorResourceStore>( this.stores ) ) {
			try {
				store.save();
			} catch( ResourceStoreException e ) {
				Sapphire.service( LoggingService.class ).log( e );
			}
		}
	}

	/** Puts the bytes into the source document (called by the stores' save()). */
	void writeToSource( final byte[] bytes ) {
		if( this.document == null ) {
			return;
		}
		final String text = new String( bytes, charset() );
		if( text.equals( this.document.get() ) || Arrays.equals( bytes, documentBytes() ) ) {
			return;
		}
		this.writing = true;
		try {
			this.document.set( text );
		} finally {
			this.writing = false;
		}
		firePropertyChange( PROP_DIRTY );
	}

	@Override
	protected void pageChange( final int newPageIndex ) {
		if( newPageIndex == this.formPageIndex && this.sourceChanged ) {
			buildForm();
		} else if( newPageIndex == this.sourcePageIndex && this.flushQueued ) {
			flush();
		}
		super.pageChange( newPageIndex );
	}

	@Override
	public void doSave( final IProgressMonitor monitor ) {
		if( this.flushQueued ) {
			flush();
		}
		this.sourceEditor.doSave( monitor );
		if( this.sourceChanged && getActivePage() == this.formPageIndex ) {
			buildForm();
		}
		firePropertyChange( PROP_DIRTY );
	}

	@Override
	public void doSaveAs() {
		this.sourceEditor.doSaveAs();
		setInput( this.sourceEditor.getEditorInput() );
		setPartName( this.sourceEditor.getEditorInput().getName() );
	}

	@Override
	public boolean isSaveAsAllowed() {
		return true;
	}

	@Override
	public void setFocus() {
		if( getActivePage() == this.formPageIndex && this.formPage != null && !this.formPage.isDisposed() ) {
			this.formPage.setFocus();
		} else {
			super.setFocus();
		}
	}

	@Override
	public void dispose() {
		if( this.model != null ) {
			this.model.dispose();
			this.model = null;
		}
		super.dispose();
	}

}
