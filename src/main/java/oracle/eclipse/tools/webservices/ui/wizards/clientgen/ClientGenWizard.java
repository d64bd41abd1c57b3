/*
 * Builds the wizard that collects client-generation arguments from a WSDL and turns them into an
 * Ant script. One ClientGenArguments object is created in the constructor and shared by the WSDL
 * location page, the artifacts page and the options page; createWlsAntScript reads the same
 * object. When a WSDL model is passed in, it is stored on the arguments and the wizard opens on
 * the artifacts page. Otherwise it opens on the WSDL page, where an inner listener rebuilds the
 * model each time the user picks a URL or a workspace file.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen;

import java.net.URL;

import oracle.eclipse.tools.webservices.ant.WsdlBasedAntTaskArguments;
import oracle.eclipse.tools.webservices.clientgen.ClientGenAntScript;
import oracle.eclipse.tools.webservices.clientgen.ClientGenArguments;
import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.WsdlBasedAntWizard;
import oracle.eclipse.tools.webservices.ui.wizards.WsdlModelFactory;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFileSelectionChangedListener;
import oracle.eclipse.tools.webservices.ui.wizards.common.WsdlLocationPage;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.INewWizard;

public class ClientGenWizard extends WsdlBasedAntWizard<ClientGenArguments>
        implements INewWizard {
    private static final String HELP_CONTEXT_ID =
            "oracle.eclipse.tools.webservices.ui.ClientGenWizard"; //$NON-NLS-1$

    private ClientGenArtifactsPage artifactsPage;
    private ClientGenOptionsPage optionsPage;

    public ClientGenWizard() {
        // With no model given, getStartingPage sends the user to the WSDL page first.
        this(null);
    }

    public ClientGenWizard(LightweightWsdlModel wsdl) {
        super(Messages.clientgen_wizard_title,
                Messages.clientgen_wizard_process_title,
                new ClientGenArguments(), HELP_CONTEXT_ID);
        setDefaultPageImageDescriptor(
                WebServicesUIPlugin.Images.WS_CLIENT_BANNER
                        .getImageDescriptor());

        // Presetting the model here is what lets getStartingPage skip the WSDL page.
        if (wsdl != null) {
            ((ClientGenArguments) getArguments()).setWsdlModel(wsdl);
        }
    }

    @Override
    public void addPages() {
        // The inherited pages come first, so the WSDL page stays ahead of the artifacts and
        // options pages in page order.
        super.addPages();

        artifactsPage =
                new ClientGenArtifactsPage(getArguments(), HELP_CONTEXT_ID);
        addPage(artifactsPage);

        optionsPage =
                new ClientGenOptionsPage(getArguments(), HELP_CONTEXT_ID);
        addPage(optionsPage);
    }

    @Override
    protected WsdlLocationPage createWsdlLocationPage(
            WsdlBasedAntTaskArguments args, String helpContextId) {
        // One listener instance serves as both the file-selection and the URL-change callback, so
        // both routes end in the same updateModel call.
        ClientGenWsdlSelectionChangedListener clientGenWsdlSelectionChangedListener =
                new ClientGenWsdlSelectionChangedListener();

        return new WsdlLocationPageWithRemoteChoice(args,
                new WebServiceProjectWsdlLocatorContentProvider(),
                clientGenWsdlSelectionChangedListener,
                clientGenWsdlSelectionChangedListener,
                (ClientGenArguments) getArguments(),
                Messages.clientgen_wsdl_location_page_description, helpContextId);
    }

    @Override
    public IWizardPage getStartingPage() {
        // Starts on the WSDL page until a model exists; once the constructor or a listener has set
        // one, it starts on the artifacts page.
        return ((ClientGenArguments) getArguments()).getWsdlModel() == null ? getWsdlPage()
                : artifactsPage;
    }

    @Override
    protected ClientGenAntScript createWlsAntScript() {
        return new ClientGenAntScript((ClientGenArguments) getArguments());
    }

    /**
     * Each callback builds a LightweightWsdlModel through WsdlModelFactory, using the wizard
     * container, and returns whatever updateModel reports.
     */
    private class ClientGenWsdlSelectionChangedListener implements
            IFileSelectionChangedListener, WsdlUrlChangedListener {
        @Override
        public boolean wsdlSelectionChanged(URL wsdlUrl) {
            LightweightWsdlModel lightweightWsdlModel =
                    WsdlModelFactory.createModel(getContainer(), wsdlUrl);

            return updateModel(lightweightWsdlModel);
        }

        @Override
        public boolean fileSelectionChanged(IStructuredSelection ss,
                IFile firstSelectedFile) {
            // A null selection leaves the model unchanged and returns false.
            if (ss != null) {
                return updateModel(WsdlModelFactory.createModel(getContainer(),
                        firstSelectedFile));
            } else {
                return false;
            }
        }
    }
}
