/*
 * Turns a project-relative path string into a container of the model's project: an empty or
 * whitespace-only string gives the project itself, and anything else names a folder, so "gen/src"
 * gives project.getFolder("gen/src").
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;

import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.resources.IContainer;

public final class RelativePathStringToIContainerConverter
	implements IConverter
{
	private final CommonWebServiceAntTaskArguments arguments;
	
	public RelativePathStringToIContainerConverter( final CommonWebServiceAntTaskArguments args )
	{
		this.arguments = args;
	}
	
	public Object convert( final Object fromObject )
	{
		assert fromObject instanceof String;
		final String s = (String) fromObject;
		// Only the emptiness test trims; a non-blank string goes to getFolder untrimmed.
		return s.trim().length() == 0 ? arguments.getProject() : arguments.getProject().getFolder( s );
	}

	public Object getFromType() {return String.class;}
	public Object getToType() {return IContainer.class;}
}
