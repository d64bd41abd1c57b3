/*
 * Action for a selected JAX-WS bindings file. It reads the WSDL location named in the bindings,
 * resolves it against the bindings file, builds a WSDL model from it and opens the wsdlc wizard
 * seeded with the bindings file. The action is enabled only for exactly one selected file of the
 * bindings content type in a JAX-WS web service project.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.WsdlModelFactory;
import oracle.eclipse.tools.webservices.ui.wizards.wsdlc.WsdlcWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.eclipse.sapphire.workspace.WorkspaceFileResourceStore;

public final class BindingsWsdlcAction extends AntBasedWsdlAction
{

    @Override
    protected WsdlcWizard createWizard()
    {
        // The bindings file is passed as a one-element list, so the wizard gets the same file that
        // createModel reads.
        return new WsdlcWizard(Collections.singletonList(getFile()));
    }

    @Override
    protected LightweightWsdlModel createModel()
    {
        final IFile bindingsFile = getFile();
        final XmlResourceStore xmlStore;

        try
        {
            xmlStore = new XmlResourceStore(new WorkspaceFileResourceStore(bindingsFile));
        }
        catch (final ResourceStoreException e)
        {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
            // A store that can't be opened yields null, and run then stops without opening a
            // wizard.
            return null;
        }

        final IBindingsSet bindingsModel = IBindingsSet.TYPE.instantiate(new RootXmlResource(xmlStore));

        final String uriString = bindingsModel.getWsdlUri().text();

        // The URI text is copied out before dispose, and the bindings model is not touched
        // afterwards.
        bindingsModel.dispose();

        IFile f = null;

        if (uriString == null)
        {
            return null;
        }

        URI uri = null;

        try
        {
            uri = new URI(uriString);
        }
        catch (final URISyntaxException e)
        {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }

        // Only scheme-less locations are resolved against the bindings file, and so is a string
        // that fails to parse as a URI. For example, 'service.wsdl' or 'my service.wsdl' (the
        // space makes parsing fail) is resolved relative to the bindings file, while a location
        // with a scheme such as http leaves f null.
        if ((uri == null) || (uri.getScheme() == null))
        {
            f = EclipseFileUtil.computeReferencedFile(bindingsFile, uriString);
        }

        return WsdlModelFactory.createModel(new ProgressMonitorDialog(getShell()), f);
    }

    @Override
    protected boolean isFeatureEnabledOnProject(final IProject project)
    {
        if (WebServiceProject.isWebServiceProject(project) && JAXVersion.JAX_WS.isOnProject(project))
        {
            return true;
        }

        return false;
    }

    /**
     * Enabled when a single JAX-WS bindings file is selected in a project
     * where the feature is enabled
     *
     */
    @Override
    protected boolean shouldEnable()
    {
        // Any selection count other than one disables the action, even if every selected element
        // is a bindings file.
        if (getSelection().size() != 1)
        {
            return false;
        }

        final IFile file = getFile();

        if (file == null)
        {
            return false;
        }

        if (!EclipseFileUtil.isContentType(file, "oracle.eclipse.tools.webservices.jaxWSBindings"))
        {
            return false;
        }

        return isFeatureEnabledOnProject(file.getProject());
    }

}
