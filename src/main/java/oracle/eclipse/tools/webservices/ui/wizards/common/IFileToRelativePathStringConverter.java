/*
 * Data-binding converter that turns a selected IFile into a portable path string for Ant task
 * arguments. Files in the arguments' project get a project-relative path. When the flag allows it,
 * files in other projects get a workspace-relative path that starts with the project name.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;

import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.resources.IFile;

public final class IFileToRelativePathStringConverter implements IConverter {
	private final boolean allowWorkspaceRelativePath;
	private final CommonWebServiceAntTaskArguments arguments;

	public IFileToRelativePathStringConverter(final CommonWebServiceAntTaskArguments args, final boolean allowWorkspaceRelativePath) {
		this.allowWorkspaceRelativePath = allowWorkspaceRelativePath;
		this.arguments = args;
	}

	public Object convert(final Object fromObject) {
		if (fromObject == null) {
			// Unlike the container converter, null maps to null rather than to an empty string.
			return null;
		} else {
			IFile file = (IFile) fromObject;
			// Projects are compared by reference. For example, /other/wsdl/a.wsdl with the flag
			// set becomes "/other/wsdl/a.wsdl", while without the flag it becomes "wsdl/a.wsdl".
			if (this.allowWorkspaceRelativePath && this.arguments.getProject() != file.getProject()) { return file.getFullPath().toPortableString(); }
			return file.getProjectRelativePath().toPortableString();
		}
	}

	public Object getFromType() {
		return IFile.class;
	}

	public Object getToType() {
		return String.class;
	}
}
