/*
 * Data-binding converter that turns a workspace container into its project-relative path as a
 * portable string, e.g. folder /proj/src/gen becomes "src/gen"; null becomes an empty string.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.resources.IContainer;

public final class IContainerToRelativePathStringConverter implements IConverter {
	
	public Object convert(final Object fromObject) {
		if( fromObject == null )
		{
			return "";
		}
		else
		{
			// A portable string uses forward slashes on every platform.
			return ((IContainer)fromObject).getProjectRelativePath().toPortableString();
		}
	}

	public Object getFromType() {
		return IContainer.class;
	}

	public Object getToType() {
		return String.class;
	}

}
