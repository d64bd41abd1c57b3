/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.swt.xml.editor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.sapphire.modeling.ByteArrayResourceStore;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.eclipse.ui.IEditorPart;

/**
 * The XML store of an editor: the DOM parsed from the editor's document. save() writes the DOM
 * back into the document (the editor saves the file); adapts to the edited file, its project and
 * folder, and the editor.
 */
public class XmlEditorResourceStore extends XmlResourceStore {

	private final SapphireEditorForXml editor;

	public XmlEditorResourceStore( final SapphireEditorForXml editor, final byte[] contents ) throws ResourceStoreException {
		super( new ByteArrayResourceStore( contents ) );
		this.editor = editor;
	}

	public SapphireEditorForXml getEditor() {
		return this.editor;
	}

	@Override
	public void save() throws ResourceStoreException {
		final byte[] bytes = serialize();
		( (ByteArrayResourceStore) getBase() ).setContents( bytes );
		this.editor.writeToSource( bytes );
	}

	@Override
	public <A> A adapt( final Class<A> adapterType ) {
		final IFile file = this.editor.getFile();
		if( file != null ) {
			if( adapterType == IFile.class || adapterType == IResource.class ) {
				return adapterType.cast( file );
			}
			if( adapterType == IProject.class ) {
				return adapterType.cast( file.getProject() );
			}
			if( adapterType == IContainer.class ) {
				return adapterType.cast( file.getParent() );
			}
		}
		if( adapterType.isInstance( this.editor ) && IEditorPart.class.isAssignableFrom( adapterType ) ) {
			return adapterType.cast( this.editor );
		}
		return super.adapt( adapterType );
	}

	@Override
	public boolean validateEdit() {
		final IFile file = this.editor.getFile();
		return file == null || !file.isReadOnly();
	}

}
