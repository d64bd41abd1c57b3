/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.internal.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Facet lookups on projects.
 */
public class FacetedProjectUtilities {

	/**
	 * @param project a project
	 * @param facetId a project facet id
	 * @return the installed version of that facet, or null when the project is not faceted, the
	 *         facet is unknown or not installed
	 */
	public static IProjectFacetVersion getProjectFacetVersion(IProject project, String facetId) {
		if (project == null || !project.isAccessible() || facetId == null
				|| !ProjectFacetsManager.isProjectFacetDefined(facetId)) {
			return null;
		}
		try {
			final IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if (facetedProject == null) {
				return null;
			}
			final IProjectFacet facet = ProjectFacetsManager.getProjectFacet(facetId);
			return facetedProject.getInstalledVersion(facet);
		} catch (CoreException e) {
			return null;
		}
	}
}
