/*
 * Browse handler for relative paths whose base directories come from a provider that each subclass
 * chooses.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.actions;

import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.sapphire.modeling.annotations.BasePathsProviderImpl;
import org.eclipse.sapphire.ui.assist.RelativePathValueBrowseHandler;

@SuppressWarnings( "restriction" )
public abstract class BasePathsBrowseHandler extends RelativePathValueBrowseHandler {
    
    /**
     * Asks the provider for the base paths of the model element this handler is attached to, so
     * the result follows that element.
     */
    protected List<IPath> getBasePaths() {
        return getBasePathsProvider().getBasePaths( getModelElement() );
    }

    protected abstract BasePathsProviderImpl getBasePathsProvider();
    
}
