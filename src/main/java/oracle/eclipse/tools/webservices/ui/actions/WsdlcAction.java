/*
 * Supplies a new WsdlcWizard to the AntBasedWsdlAction base and enables the action only on web
 * service projects that also have JAX-WS present.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.ui.wizards.wsdlc.WsdlcWizard;

import org.eclipse.core.resources.IProject;

public final class WsdlcAction extends AntBasedWsdlAction {

    @Override
    protected WsdlcWizard createWizard() {
        return new WsdlcWizard();
    }

    @Override
    protected boolean isFeatureEnabledOnProject(final IProject project) {
        // Both conditions must hold for the action to be enabled.
        if (WebServiceProject.isWebServiceProject(project) && JAXVersion.JAX_WS.isOnProject(project)) {
            return true;
        }
        return false;
    }
}
