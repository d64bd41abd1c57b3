/*
 * Supplies a single quick fix for a problem marker, labeled with the name of the project that owns
 * the marked resource.
 */
package oracle.eclipse.tools.webservices.ui.util;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class RuntimeProblemQuickFixer implements IMarkerResolutionGenerator {
    @Override
    public IMarkerResolution[] getResolutions(IMarker marker) {
        IResource res = marker.getResource();
        return new IMarkerResolution[] { new RuntimeQuickFix( res.getProject().getName() ) };
    }
}
