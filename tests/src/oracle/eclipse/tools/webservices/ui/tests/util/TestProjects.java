/*
 * Creates a fresh faceted project for a test, first deleting any project of the same name, then
 * installing the given facets through ProjectFacetsManager.
 */
package oracle.eclipse.tools.webservices.ui.tests.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/** Workspace projects for the tests, made through the real facet core. */
public final class TestProjects {

	private TestProjects() {
	}

	/** A project with the given facets, each at its default version, installed in order. */
	public static IProject faceted(String name, String... facetIds) throws CoreException {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = root.getProject(name);
		if (project.exists()) {
			// Deleting with its contents means each call starts from an empty project, not from
			// files left by an earlier test.
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		// The true flag turns the new plain project into a faceted one so facets can be installed
		// on it.
		IFacetedProject faceted = ProjectFacetsManager.create(project, true, new NullProgressMonitor());
		for (String id : facetIds) {
			IProjectFacet facet = ProjectFacetsManager.getProjectFacet(id);
			// A null config passes no facet configuration object to the install.
			faceted.installProjectFacet(facet.getDefaultVersion(), null, new NullProgressMonitor());
		}
		// Refreshes the whole project tree so files written during facet installs are known to the
		// workspace before the project is returned.
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		return project;
	}
}
