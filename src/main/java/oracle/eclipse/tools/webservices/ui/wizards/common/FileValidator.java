/*
 * Base field validator for IFile values. Its public validate method rejects values that are not
 * IFiles and resources that exist as folders, and only then hands the file to the protected
 * validate(IFile) hook that subclasses override.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class FileValidator extends IFieldValidator.FieldValidator {

	public FileValidator() {
		super();
	}
	
	public IStatus validate(final String fieldname, final Object value) {
		// A null value fails here as well and gets the empty-filename message.
		if (!(value instanceof IFile)) {
			return error(Messages.file_validator_empty_filename);
		}
		IFile file = (IFile) value;
		// The folder check applies only to resources that exist; a path that does not exist yet
		// passes on to the hook.
		if (file.exists() && file.getType() == IResource.FOLDER) {
			return error(Messages.bind(Messages.file_validator_no_directory, file.getFullPath()));
		}

		return validate(file);
	}

	/**
	 * The default hook accepts every file.
	 */
	protected IStatus validate(IFile value) {
		return Status.OK_STATUS;
	}

}
