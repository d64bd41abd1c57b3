/*
 * Accepts a workspace file only when the IDE reports a content type whose ID exactly equals one of
 * the configured IDs. At construction it also collects the file extensions registered for each of
 * those content types, which callers read through getFileExtensions. The check itself never uses
 * those extensions.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.ui.ide.IDE;

public class ContentTypeValidator extends FileValidator {
	
	private String[] contentTypeIDs;
	private Set<String> extensions = new HashSet<String>();
	
	public ContentTypeValidator( final String... contentIDs ) {
		super();
		
		if( contentIDs == null )
		{
			this.contentTypeIDs = new String[ 0 ];
		}
		else
		{
			this.contentTypeIDs = new String[ contentIDs.length ];
			// The caller's array is copied, so later changes to it do not affect this validator.
			System.arraycopy( contentIDs, 0, this.contentTypeIDs, 0, contentIDs.length );
		}
		
		for ( String id : contentTypeIDs )
	    {
			// Each ID must name a registered content type, because its file specs are read
			// straight from the returned object.
			IContentType contentType = Platform.getContentTypeManager().getContentType( id );
			String[] fileExtSpec = contentType.getFileSpecs( IContentType.FILE_EXTENSION_SPEC);
			
			for( String extension : fileExtSpec )
			{
				extensions.add( extension );
			}
	    }
	}
	
	public List<String> getIDs()
	{
		return Collections.unmodifiableList(Arrays.asList(this.contentTypeIDs));
	}

	public Set<String> getFileExtensions() {
		return Collections.unmodifiableSet(extensions);
	}
	
	@Override
	protected IStatus validate(IFile file) {
		// Only exact ID equality counts; a file whose content type is a subtype of a listed ID
		// does not match.
		for( String contentTypeId: contentTypeIDs )
		{
			IContentType contentType = IDE.getContentType(file);
			
			if(contentType != null)
			{
				if(contentType.getId().equals(contentTypeId))
				{
					// A match falls through to the FileValidator hook, which returns OK.
					return super.validate(file);
				}
			}
		}
	
		// The error message lists the content-type IDs, not the collected extensions.
		return error(Messages.bind(Messages.file_extension_validator_only_these_extensions, file.getName(), Arrays.asList(this.contentTypeIDs)));
	}
}
