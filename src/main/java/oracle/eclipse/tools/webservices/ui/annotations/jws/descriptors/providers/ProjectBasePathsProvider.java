/*
 * Gives a model element one base path, the filesystem location of the project that holds its
 * backing workspace file, or no paths when the model is not file-backed.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.providers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.sapphire.modeling.IEclipseFileModelStore;
import org.eclipse.sapphire.modeling.IModelElement;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.annotations.BasePathsProviderImpl;

public class ProjectBasePathsProvider extends BasePathsProviderImpl
{

    @Override
    public List<IPath> getBasePaths( IModelElement modelElement )
    {
        // use the project dir
        
        final ModelStore modelStore = modelElement.getModel().getModelStore();
        
        // Only stores backed by an Eclipse workspace file can name a project.
        if( modelStore instanceof IEclipseFileModelStore )
        {
            final IFile file = ( (IEclipseFileModelStore) modelStore ).getEclipseFile();
            
            // A file-backed store may still report no file; that case falls through to the empty
            // result.
            if( file != null )
            {
                final List<IPath> basePaths = new ArrayList<IPath>();
                
                // Exactly one entry: the project's location, whatever folder the file itself sits
                // in.
                basePaths.add( file.getProject().getLocation() );
                
                return basePaths;
            }
        }
        
        // Models that are not file-backed get no base paths.
        return Collections.emptyList();
    }

}
