/*
 * Chains IFieldValidator instances into one data-binding IValidator for a single named field,
 * returning the first non-OK status in array order, or OK when every check passes.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

final class CombinationValidator implements IValidator {

	private final IFieldValidator[] validators;
	private final String fieldname;

	public CombinationValidator(String name, IFieldValidator... validators) {
		this.validators = validators != null ? validators : new IFieldValidator[] {};
		this.fieldname = name;
	}

	public IStatus validate(Object value) {
		for (IFieldValidator v : this.validators) {
			IStatus status = v.validate(fieldname, value);

			// Identity check against the shared constant: it has OK severity, so an optional
			// validator placed first turns an empty value into OK and skips the later checks.
			if (status == IFieldValidator.SKIP_FURTHER_VALIDATION) {
				return Status.OK_STATUS;
			} else if (!status.isOK()) {
				return status;
			}
		}
		return Status.OK_STATUS;
	}

}
