/*
 * Converts a path string into an IFile for data binding, resolving against the model's current
 * project at conversion time.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;
import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;

public final class RelativePathStringToIFileConverter extends Converter
{
	private final boolean isOptional;
	
	private final boolean allowParentEarProjects;
	
	private CommonWebServiceAntTaskArguments arguments;
	
	public RelativePathStringToIFileConverter( final CommonWebServiceAntTaskArguments arguments )
	{
		this( arguments, false, false );
	}
	
	public RelativePathStringToIFileConverter( final CommonWebServiceAntTaskArguments args, final boolean optional,
			final boolean allowParentEarProjects )
	{
		super( String.class, IFile.class );
		
		this.arguments = args;
		this.isOptional = optional;
		this.allowParentEarProjects = allowParentEarProjects;
	}
	
	public Object convert( final Object fromObject )
	{
		try
		{
			// With no project selected, every input converts to null.
			if( this.arguments.getProject() == null )
			{
				return null;
			}
			
			// Only an exactly empty string counts as absent; "  " still goes on to getFile.
			if( this.isOptional && "".equals( fromObject ) )
			{
				return null;
			}

			if( this.allowParentEarProjects )
			{
				final String fromString = (String) fromObject;
				
				// A string such as "/EarProj/META-INF/x.xml" starts with the full path "/EarProj"
				// of a workspace project, so the whole string resolves against the workspace root
				// instead of the model's project.
				if( fromString.startsWith( "/" ) )
				{
					for( IProject currentProject : this.arguments.getProject().getWorkspace().getRoot().getProjects() )
					{
						// A plain prefix test; the file returned is always built from the whole
						// input string, whichever project matched.
						if( fromString.startsWith( currentProject.getFullPath().toPortableString() ) )
						{
							final IFile file = this.arguments.getProject().getWorkspace().getRoot().getFile( new Path( fromString ) );
							
							return file;
						}
					}
				}
			}

			// Everything else is taken as relative to the model's project, for example
			// "src/a.wsdl" gives project.getFile("src/a.wsdl").
			final IFile file = this.arguments.getProject().getFile( fromObject.toString() );
			
			return file;
		}
		catch( IllegalArgumentException ex )
		{
			// Path errors are rethrown with a message bound to the offending input, keeping the
			// original exception as the cause.
			throw new IllegalArgumentException( Messages.bind( Messages.invalid_path, fromObject ), ex );
		}
	}
}
