/*
 * Checks, before generated files are written, whether the user accepts overwriting existing files
 * and whether read-only targets can be made writable. It splits read-only resources into files and
 * folders, asks for confirmation through DialogService, and asks the workspace to make read-only
 * files editable through validateEdit. When nothing was cancelled, it clears the read-only
 * attribute on read-only folders. The outcome is kept in cancelled for later wasCancelled queries.
 */
package oracle.eclipse.tools.webservices.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.webservices.ant.IGeneratedFilesValidator;
import oracle.eclipse.tools.webservices.ant.UnexpectedFileStateException;
import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Shell;

public final class GeneratedFilesValidator implements IGeneratedFilesValidator
{
    private final Shell shell;
    private boolean cancelled = false;

    public GeneratedFilesValidator( final Shell shell )
    {
        this.shell = shell;
    }

    public boolean validateFiles( final IProgressMonitor monitor, final List<IFile> existingFiles, final List<IResource> readonlyResources ) throws UnexpectedFileStateException
    {
        final List<IFolder> readOnlyFolders = new ArrayList<IFolder>( readonlyResources.size() );
        final List<IFile> readOnlyFiles = new ArrayList<IFile>( readonlyResources.size() );

        if( readonlyResources.size() > 0 )
        {
            // Resources that are neither files nor folders, such as projects, are dropped.
            for( IResource resource : readonlyResources )
            {
                if( resource.getType() == IResource.FILE )
                {
                    readOnlyFiles.add( (IFile)resource );
                }
                else if( resource.getType() == IResource.FOLDER )
                {
                    readOnlyFolders.add( (IFolder)resource );
                }
            }
        }

        // The overwrite prompt takes precedence. For example, one existing file plus one read-only
        // folder shows only the overwrite list, and confirming it also makes the folder writable
        // without a separate prompt.
        if( existingFiles.size() > 0 )
        {
            final StringBuilder message = new StringBuilder( Messages.generated_files_validator_overwrite_msg );

            for( IFile file : existingFiles )
            {
                message.append( "\n  " ).append( file.getFullPath().toPortableString() );
            }

            this.cancelled = !DialogService.showConfirmDialog( Messages.generated_files_validator_overwrite, message.toString() );
        }
        else if( readOnlyFolders.size() > 0 && readOnlyFiles.size() == 0 )
        {
            final StringBuilder message = new StringBuilder( Messages.dest_folder_validator_writable_msg );

            for( IFolder folder : readOnlyFolders )
            {
                message.append( "\n  " ).append( folder.getFullPath().toPortableString() );
            }

            this.cancelled = !DialogService.showConfirmDialog( Messages.dest_folder_validator_writable_title, message.toString() );
        }
        // This runs whatever the earlier prompts' answers were; a non-OK status cancels.
        if ( readOnlyFiles.size() > 0 ) {
            final IFile[] validating = (IFile[]) readOnlyFiles.toArray( new IFile[ readOnlyFiles.size() ] );
            final IStatus status = ResourcesPlugin.getWorkspace().validateEdit( validating, this.shell );

            if( status.isOK() )
            {
                // If the status is OK but any file is still read-only, this is raised as an
                // exception instead of a cancel.
                for( IFile file : validating )
                {
                    if( file.isReadOnly() )
                    {
                        throw new UnexpectedFileStateException( file, UnexpectedFileStateException.FileState.WRITABLE, UnexpectedFileStateException.FileState.READ_ONLY );
                    }
                }
            }
            else
            {
                this.cancelled = true;
            }
        }

        // Returning here leaves folders read-only and nothing overwritten, and the method returns
        // false.
        if( this.cancelled )
        {
            // Exit now to prevent any files from being overwritten.
            return !this.cancelled;
        }
        if ( readOnlyFolders.size() > 0 ) {
            setFolderReadOnly( readOnlyFolders, true );
        }
        
        return !this.cancelled;
    }

    public boolean wasCancelled()
    {
        return this.cancelled;
    }

    /**
     * Clears the read-only attribute of each folder in turn. A failed write stops the loop, so
     * earlier folders stay changed and later ones are left untouched.
     */
    private void setFolderReadOnly( final List<IFolder> list, final boolean readOnly ) throws UnexpectedFileStateException
    {
        for( IFolder folder : list )
        {
            ResourceAttributes attributes = folder.getResourceAttributes();
            attributes.setReadOnly(false);
            try {
                folder.setResourceAttributes( attributes );
            } catch (CoreException e) {
                // The CoreException is replaced, not chained, by an UnexpectedFileStateException
                // that names the folder.
                throw new UnexpectedFileStateException( folder, UnexpectedFileStateException.FileState.WRITABLE, UnexpectedFileStateException.FileState.READ_ONLY );
            }
        }
    }
}
