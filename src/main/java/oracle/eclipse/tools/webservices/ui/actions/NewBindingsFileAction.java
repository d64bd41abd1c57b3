/*
 * For a single selected WSDL file, builds a lightweight model and validates it, then opens the new
 * bindings file wizard with the WSDL's file URI as its input. Nothing happens if the model is
 * null, fails validation, or the file is absent from disk.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import java.io.File;

import oracle.eclipse.tools.webservices.bindings.BindingsArguments;
import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.bindings.BindingsFileUtil;
import oracle.eclipse.tools.webservices.ui.wizards.bindings.NewBindingsFileWizard;
import oracle.eclipse.tools.webservices.ui.wizards.common.UiWsdlModelValidator;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;

public final class NewBindingsFileAction extends SingleWsdlAction {

    @Override
    public final void run(final IAction action) {
        final LightweightWsdlModel model = createModel();
        if (model != null && UiWsdlModelValidator.validateModel(model)) {
            // Converts the workspace file to its local file-system path; a file missing on disk
            // ends the action silently.
            final File file = this.getFile().getLocation().toFile();
            if (file.exists()) {
                final BindingsArguments arguments = new BindingsArguments();
                arguments.setWsdlURI(file.toURI());
                final NewBindingsFileWizard wizard = new NewBindingsFileWizard(arguments);
                wizard.init(WebServicesUIPlugin.getDefault().getWorkbench(), this.getSelection());
                this.openWizard(wizard);
            }
        }
    }

    @Override
    protected boolean isFeatureEnabledOnProject(final IProject project) {
        // Enablement on a project is decided entirely by BindingsFileUtil.
        return BindingsFileUtil.isEnabledOn(project);
    }
}
