/*
 * Supplies table rows for every WSDL file found under one project. The constructor scans the
 * project once, recursively. It skips derived resources and names starting with a dot, and keeps
 * files whose content type id matches the WSDL source type. Each match becomes a WsdlTableRow,
 * numbered in discovery order, that holds the file and its parent folder path relative to the
 * workspace. Viewer input is ignored, so the rows stay as built unless a caller changes the list
 * returned by getRows.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.ide.IDE;

public final class WsdlTableContentProvider implements IStructuredContentProvider {

    /**
     * Filled only by the constructor; a null project leaves it empty.
     */
    private ArrayList<WsdlTableRow> list = new ArrayList<WsdlTableRow>();


    private static final String WSDL_CONTENT_TYPE_ID = "org.eclipse.wst.wsdl.wsdlsource"; //$NON-NLS-1$

    /**
    * The constructor.
    */
    public WsdlTableContentProvider (IProject project) {

        if (project != null) {
            updateBasedOnContainer(project);
        }
    }

    /**
    * Disposes any resources
    */
    public void dispose() {
        // Do nothing
    }

    /**
    * Called when the input changes.
    * 
    * @param viewer -- Viewer which is changed
    * @param oldInput -- old Input
    * @param newInput -- newInput
    */
    public void inputChanged(final Viewer viewer, final Object oldInput,
            final Object newInput) {
        //        do nothing here
    }

    /**
    * Gets the table rows.
    * 
    * @param parent -- the viewer input, not used.
    * @return Object array of elements
    */
    public Object[] getElements (Object parent) {
        // Returns a new array on every call and ignores the viewer input.
        return this.list.toArray( new WsdlTableRow[list.size()] );
    }

    public ArrayList<WsdlTableRow> getRows() {
        // Returns the backing list itself, so a caller's changes show up in later getElements
        // calls.
        return list;
    }

    public final int getRowCount() {
        return list.size();
    }


    private final IResource[] getChildren(IContainer container) {
        List<IResource> wsdls = new ArrayList<IResource>();
        getChildrenFromContainer(wsdls, container);
        return wsdls.toArray(new IResource[wsdls.size()]);
    }

    private void updateBasedOnContainer(IContainer container) {
        IResource[] wsdlsInProject = getChildren(container);
        int rowCount = wsdlsInProject.length;
        for( int i = 0;i<rowCount;i++){
            WsdlTableRow fileTableRow = new WsdlTableRow(i);
            // For a file at /P/wsdl/a.wsdl, makeRelative gives P/wsdl/a.wsdl and dropping the last
            // segment stores P/wsdl as the location.
            fileTableRow.setData(wsdlsInProject[i],
                                     wsdlsInProject[i].getFullPath().makeRelative().removeLastSegments( 1 ));
            list.add(fileTableRow);
        }
    }

    private  void getChildrenFromContainer(List<IResource> collection, IContainer container)
    {
        // if container is not accessible, return

        if (!container.isAccessible())
        {
            // A closed project or a missing folder contributes no rows.
            return;
        }

        IResource[] resources = null;
        try
        {
            resources = container.members();
        }
        catch (CoreException ce)
        {
            // The failure is logged. assert false only stops execution when assertions are
            // enabled; otherwise this container adds nothing and the scan of its siblings
            // continues.
            LoggingService.logException(WebServicesCorePlugin.getDefault(), ce);
            assert false;
            return;
        }

        for (IResource nextResource : resources)
        {
            if (nextResource.isDerived())
            {
                continue;
            }
            // Dot-named folders are skipped whole, so WSDL files inside them are never found.
            if (nextResource.getName ().startsWith (".") == true)
            {
                continue;
            }
            if (nextResource.getType() == IResource.FOLDER)
            {
                IFolder nextFolder = (IFolder)nextResource;
                    // Depth-first: a folder's WSDL files are listed where that folder appears
                    // among its parent's members.
                    getChildrenFromContainer(collection, nextFolder);
            }
            else if (nextResource.getType() == IResource.FILE)
            {

                // Files whose content type cannot be determined get null and are skipped.
                IContentType contentType = IDE.getContentType((IFile)nextResource);
                if ((contentType != null) && WSDL_CONTENT_TYPE_ID.equals(contentType.getId()))
                {
                    collection.add(nextResource);
                }
            }


        }


    }

}
