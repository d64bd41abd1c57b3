/*
 * Converts a client proxy model into the workspace folder behind the first element of its
 * resource's selection, so that the model can be adapted to IFolder. It follows the IFile
 * conversion step for step, and only the adapter type differs.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services;

import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientProxyModelResource;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IClientProxyModel;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.sapphire.ConversionService;

public class IClientProxyModelToIFolderConversionService extends ConversionService<IClientProxyModel, IFolder>
{
    public IClientProxyModelToIFolderConversionService()
    {
        super(IClientProxyModel.class, IFolder.class);
    }

    @Override
    public IFolder convert(IClientProxyModel op)
    {
        // The cast requires the model's resource to be a ClientProxyModelResource.
        ClientProxyModelResource resource = (ClientProxyModelResource) op.resource();
        IStructuredSelection selection = resource.getSelection();
        IFolder folder = null;
        if (selection != null)
        {
            // Only the first selected element counts. An empty selection gives null from
            // getFirstElement, which fails the instanceof test and leaves the result null.
            Object obj = selection.getFirstElement();
            if (obj instanceof IAdaptable)
            {
                IAdaptable adaptable = (IAdaptable) obj;
                folder = (IFolder) adaptable.getAdapter(IFolder.class);
            }
        }
        return folder;
    }

}
