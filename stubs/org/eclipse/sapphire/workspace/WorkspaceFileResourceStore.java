/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.workspace;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.sapphire.modeling.FileResourceStore;
import org.eclipse.sapphire.modeling.ResourceStoreException;

/**
 * A store over a workspace file: read through the workspace when created, written back with
 * IFile.setContents (or created, with its folders) by save().
 */
public class WorkspaceFileResourceStore extends FileResourceStore {

	private final IFile workspaceFile;
	private long readStamp = IResource.NULL_STAMP;

	public WorkspaceFileResourceStore( final IFile file ) throws ResourceStoreException {
		super( file.getLocation() == null ? null : file.getLocation().toFile(), false );
		this.workspaceFile = file;
		reload();
	}

	public IFile getWorkspaceFile() {
		return this.workspaceFile;
	}

	@Override
	protected void reload() throws ResourceStoreException {
		if( this.workspaceFile != null && this.workspaceFile.exists() ) {
			try( InputStream in = this.workspaceFile.getContents( true ) ) {
				setContents( in.readAllBytes() );
			} catch( CoreException | IOException e ) {
				throw new ResourceStoreException( e );
			}
			this.readStamp = this.workspaceFile.getModificationStamp();
		}
	}

	@Override
	public <A> A adapt( final Class<A> adapterType ) {
		if( adapterType == IFile.class || adapterType == IResource.class ) {
			return adapterType.cast( this.workspaceFile );
		}
		if( adapterType == IProject.class ) {
			return adapterType.cast( this.workspaceFile.getProject() );
		}
		if( adapterType == IContainer.class ) {
			return adapterType.cast( this.workspaceFile.getParent() );
		}
		return super.adapt( adapterType );
	}

	@Override
	public boolean isOutOfDate() {
		return this.workspaceFile.exists() && this.workspaceFile.getModificationStamp() != this.readStamp;
	}

	@Override
	public boolean validateEdit() {
		return !this.workspaceFile.isReadOnly();
	}

	@Override
	public void save() throws ResourceStoreException {
		try {
			final ByteArrayInputStream in = new ByteArrayInputStream( getContents() );
			if( this.workspaceFile.exists() ) {
				this.workspaceFile.setContents( in, true, true, null );
			} else {
				create( this.workspaceFile.getParent() );
				this.workspaceFile.create( in, true, null );
			}
			this.readStamp = this.workspaceFile.getModificationStamp();
		} catch( CoreException e ) {
			throw new ResourceStoreException( e );
		}
	}

	private static void create( final IContainer container ) throws CoreException {
		if( container instanceof IFolder && !container.exists() ) {
			create( container.getParent() );
			( (IFolder) container ).create( true, true, null );
		}
	}

}
