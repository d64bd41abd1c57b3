/*
 * Limits enablement to a selection of exactly one file whose extension is wsdl, compared
 * case-sensitively, before the base checks run. createModel builds the WSDL model through a
 * progress dialog on the action's shell.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.ui.wizards.WsdlModelFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;

public abstract class SingleWsdlAction extends WebServiceDerivedAction {

    @Override
    protected boolean shouldEnable() {
        if (!(this.getSelection().size() == 1)) {
            return false;
        }
        final IFile file = this.getFile();
        // getFileExtension returns the extension without its dot, so only a lowercase "wsdl"
        // passes.
        if ((file == null) || (!"wsdl".equals(file.getFileExtension()))) { //$NON-NLS-1$
            return false;
        }
        return super.shouldEnable();
    }
    
    protected LightweightWsdlModel createModel() {
        return WsdlModelFactory.createModel(new ProgressMonitorDialog(this.getShell()), this.getFile());
    }

}
