/*
 * Builds base paths for a model element stored in a workspace file. The list holds the location of
 * each package fragment root in the file's project that has a workspace resource. The project's
 * WebContent folder always comes last. Models that are not backed by a file get an empty list.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.providers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.sapphire.modeling.IEclipseFileModelStore;
import org.eclipse.sapphire.modeling.IModelElement;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.annotations.BasePathsProviderImpl;

public class WebServiceProjectBasePathsProvider extends BasePathsProviderImpl
{

    @Override
    public List<IPath> getBasePaths( IModelElement modelElement )
    {
        final ModelStore modelStore = modelElement.getModel().getModelStore();
        
        if( modelStore instanceof IEclipseFileModelStore )
        {
            final IFile file = ( (IEclipseFileModelStore) modelStore ).getEclipseFile();
            
            if( file != null )
            {
                final List<IPath> basePaths = new ArrayList<IPath>();
                
                // The Java model view of the file's project supplies the source and library roots
                // used below.
                final IJavaProject javaProject = JavaCore.create( file.getProject() );
                
                // If reading the roots fails with a JavaModelException, the roots gathered so far
                // are kept and the method goes on without them.
                try
                {
                    // add the locations of all package fragment roots backed by a workspace resource
                    
                    for( IPackageFragmentRoot packageRoot : javaProject.getAllPackageFragmentRoots() )
                    {
                        // Roots outside the workspace, such as external archives, have no resource
                        // and are skipped because they give no workspace location.
                        IResource resource = packageRoot.getResource();
                        
                        if( resource != null )
                        {
                            basePaths.add( resource.getLocation() );
                        }
                    }
                }
                catch( JavaModelException e )
                {
                    // ignore
                }
                
                // also add the webapp directory to the base paths
                
                basePaths.add( file.getProject().getFolder( "WebContent" ).getLocation() );
                
                // The list always ends with the WebContent location, even when the root lookup
                // failed, so a file-backed model never gets an empty list.
                return basePaths;
            }
        }
        
        // Returned when the store is not file-backed or reports no file.
        return Collections.emptyList();
    }

}
