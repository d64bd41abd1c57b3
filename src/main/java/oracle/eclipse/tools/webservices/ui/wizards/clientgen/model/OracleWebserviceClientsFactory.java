/*
 * Opens a workspace file as the clients XML model: the IFile is wrapped in a workspace resource
 * store, parsed as XML, and the root element is instantiated over it. If the store cannot be
 * created, the exception is logged and null is returned, so callers must check for null before
 * use.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.eclipse.sapphire.workspace.WorkspaceFileResourceStore;

public class OracleWebserviceClientsFactory {
    public static IOracleWebserviceClientsFile createOracleWebserviceClientFile(final IFile file) {
        IOracleWebserviceClientsFile oFile;
        try {
            XmlResourceStore store =
                new XmlResourceStore(new WorkspaceFileResourceStore(file));
            oFile =
                    IOracleWebserviceClientsFile.TYPE.instantiate(new RootXmlResource(store));
            return oFile;
        } catch (ResourceStoreException e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }
        return null;
    }
}
