/*
 * Field validator that accepts an IFile only when it belongs to the project currently held in the
 * shared Ant task arguments.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;
import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public final class InProjectValidator extends IFieldValidator.FieldValidator {

	private final CommonWebServiceAntTaskArguments arguments;

	public InProjectValidator(final CommonWebServiceAntTaskArguments args) {
		this.arguments = args;
	}

	public IStatus validate(final String fieldname, final Object value) {
		if (!(value instanceof IFile)) {
			return error(Messages.in_project_validator_non_empty_filename);
		}

		// The project is read on every call, so the check follows later changes to the arguments.
		IProject project = this.arguments.getProject();
		IFile file = (IFile) value;

		if( project == null )
		{
			return error(Messages.in_project_validator_unknown_project);
		}
		// Compared by reference, not by name.
		if( project != file.getProject() )
		{
			return error(Messages.bind(Messages.in_project_validator_in_project, project.getName()));
		}
		return Status.OK_STATUS;
	}
}
