/*
 * Converts a client proxy model into the workspace file behind the first element of the selection
 * held by its resource, so that the model can be adapted to IFile. The result is null when there
 * is no selection, when the first element isn't IAdaptable, or when it offers no IFile adapter.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services;

import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientProxyModelResource;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IClientProxyModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.sapphire.ConversionService;

public class IClientProxyModelToIFileConversionService extends ConversionService<IClientProxyModel, IFile>
{
    public IClientProxyModelToIFileConversionService()
    {
        super(IClientProxyModel.class, IFile.class);
    }

    @Override
    public IFile convert(IClientProxyModel op)
    {
        // The cast requires the model's resource to be a ClientProxyModelResource; any other
        // resource type throws ClassCastException.
        ClientProxyModelResource resource = (ClientProxyModelResource) op.resource();
        IStructuredSelection selection = resource.getSelection();
        IFile file = null;
        if (selection != null)
        {
            Object obj = selection.getFirstElement();
            if (obj instanceof IAdaptable)
            {
                IAdaptable adaptable = (IAdaptable) obj;
                file = (IFile) adaptable.getAdapter(IFile.class);
            }
        }
        return file;
    }

}
