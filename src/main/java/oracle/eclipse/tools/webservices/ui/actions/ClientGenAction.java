/*
 * Client-generation action: the inherited createModel supplies the WSDL model, this class supplies
 * a fresh ClientGenWizard, and the action is offered only in web service client projects.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import oracle.eclipse.tools.webservices.WebServiceClient;
import oracle.eclipse.tools.webservices.ui.wizards.WsdlBasedAntWizard;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.ClientGenWizard;

import org.eclipse.core.resources.IProject;

public final class ClientGenAction extends AntBasedWsdlAction
{

    @Override
    protected WsdlBasedAntWizard createWizard()
    {
        return new ClientGenWizard();
    }

    @Override
    protected boolean isFeatureEnabledOnProject(final IProject project)
    {
        return WebServiceClient.isWebServiceClientsProject(project);
    }

}
