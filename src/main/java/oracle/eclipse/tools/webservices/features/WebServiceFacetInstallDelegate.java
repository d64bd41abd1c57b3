package oracle.eclipse.tools.webservices.features;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Install and uninstall action of the web service facets (<code>wls.webservices</code>,
 * <code>wls.webservices.client</code>). The facets mark the project as a web service (client)
 * project; the folders they work in (web content, Java source) belong to the web and Java facets
 * they require, so installing or removing them writes nothing. The project is refreshed so that the
 * facet change shows at once.
 */
public class WebServiceFacetInstallDelegate implements IDelegate {

	public void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor)
			throws CoreException {
		if (monitor != null) {
			monitor.beginTask("", 1);
		}
		try {
			if (project.isAccessible()) {
				project.refreshLocal(IProject.DEPTH_ONE, monitor);
			}
		} finally {
			if (monitor != null) {
				monitor.done();
			}
		}
	}
}
