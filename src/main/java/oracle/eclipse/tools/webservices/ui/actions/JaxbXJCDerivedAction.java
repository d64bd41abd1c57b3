/*
 * Opens the JAXB XJC wizard, initialised with the workbench and the current selection, as a
 * dialog. The action is enabled only on files in projects that are web service projects and also
 * have JAX-WS present.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.jaxb.JaxbXJCWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;

public final class JaxbXJCDerivedAction extends WebServiceDerivedAction {

    @Override
    public final void run(final IAction action) {
        final JaxbXJCWizard jaxbWizard = new JaxbXJCWizard();
        jaxbWizard.init(WebServicesUIPlugin.getDefault().getWorkbench(), this.getSelection());
        openWizard(jaxbWizard);
    }

    @Override
    protected boolean isFeatureEnabledOnProject(final IProject project) {
        // Both conditions must hold; a web service project without JAX-WS disables the action.
        if (WebServiceProject.isWebServiceProject(project) && JAXVersion.JAX_WS.isOnProject(project)) {
            return true;
        }
        return false;
    }
}
