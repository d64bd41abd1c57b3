/*
 * Runs the supplied WlsAntScript as the finishing step of a wizard and reports whether the wizard
 * may close. performFinish attaches a new GeneratedFilesValidator, bound to the container's shell,
 * to the script before running it in the wizard container, and afterwards reads that validator's
 * cancel flag. Script failures are logged and shown in an error dialog, and the method returns
 * false.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import java.lang.reflect.InvocationTargetException;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ant.WlsAntScript;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.wizards.GeneratedFilesValidator;

import org.eclipse.jface.wizard.IWizardContainer;

public class AntScriptBackedWizardFinisher {

	private final IWizardContainer container;
	private final WlsAntScript antScript;
	private final String taskName;

	public AntScriptBackedWizardFinisher(IWizardContainer orchestrator, WlsAntScript antScript, String wizardCreateTaskName) {
		this.container = orchestrator;
		this.antScript = antScript;
		this.taskName = wizardCreateTaskName;
	}

	public boolean performFinish() {
		try {
			GeneratedFilesValidator validator = new GeneratedFilesValidator(container.getShell());
			antScript.setValidator(validator);
			// The script runs forked (first argument) and cannot be cancelled (second argument),
			// so the InterruptedException branch below is not expected to be reached.
			container.run(true, false, antScript);

			if (validator.wasCancelled()) {
				return false;
			} else {
				return true;
			}
		} catch (InvocationTargetException e) {
			LoggingService.logException("oracle.eclipse.tools.webservices.ui", e, taskName +" invocation failed.");
			Throwable target = e.getCause();
			// The dialog shows the wrapped cause, i.e. the exception the script itself threw,
			// rather than the InvocationTargetException wrapper.
			DialogService.showErrorDialog(Messages.bind(Messages.ant_script_backed_wizard_finisher_script_failure, taskName), target);
			return false;
		} catch (InterruptedException e) {
			LoggingService.logException("oracle.eclipse.tools.webservices.ui", e, "Impossible condition, non cancellable action cancelled.");
			return false;
		}
	}
}
