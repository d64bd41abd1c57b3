package oracle.eclipse.tools.common.util.wtp;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.componentcore.internal.ComponentDescriptor;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Questions about WTP projects: their module kind (from their facets) and the modules they
 * reference (from their component files).
 */
public final class WtpProjectUtil {

	/** The facet of dynamic web projects. */
	public static final String WEB_FACET_ID = "jst.web";

	/** The facet of enterprise application (EAR) projects. */
	public static final String EAR_FACET_ID = "jst.ear";

	private WtpProjectUtil() {
	}

	/**
	 * @return true if the project is accessible, faceted and has the facet (any version)
	 */
	public static boolean hasProjectFacet(final IProject project, final IProjectFacet facet) {
		if (project == null || facet == null || !project.isAccessible()) {
			return false;
		}
		try {
			final IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			return facetedProject != null && facetedProject.hasProjectFacet(facet);
		} catch (CoreException e) {
			return false;
		}
	}

	/**
	 * @return true if the project is accessible, faceted and has the facet with that id (any
	 *         version); false for a facet id that is not declared
	 */
	public static boolean hasProjectFacet(final IProject project, final String facetId) {
		if (facetId == null || !ProjectFacetsManager.isProjectFacetDefined(facetId)) {
			return false;
		}
		return hasProjectFacet(project, ProjectFacetsManager.getProjectFacet(facetId));
	}

	/**
	 * @return true if the project has the dynamic web facet (jst.web)
	 */
	public static boolean isDynamicWebProject(final IProject project) {
		return hasProjectFacet(project, WEB_FACET_ID);
	}

	/**
	 * @return true if the project has the EAR facet (jst.ear)
	 */
	public static boolean isEarProject(final IProject project) {
		return hasProjectFacet(project, EAR_FACET_ID);
	}

	/**
	 * @return the accessible dynamic web projects of the workspace, in workspace order
	 */
	public static Set<IProject> findDynamicWebProjects() {
		final Set<IProject> result = new LinkedHashSet<IProject>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (isDynamicWebProject(project)) {
				result.add(project);
			}
		}
		return Collections.unmodifiableSet(result);
	}

	/**
	 * @return the accessible projects that the project's module references (the dependent modules
	 *         of its component file); empty when it has none
	 */
	public static Set<IProject> findReferencedProjects(final IProject project) {
		final Set<IProject> result = new LinkedHashSet<IProject>();
		final ComponentDescriptor descriptor = project == null ? null : ComponentDescriptor.read(project);
		if (descriptor != null) {
			final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			for (String name : descriptor.getReferencedProjects()) {
				final IProject referenced = root.getProject(name);
				if (referenced.isAccessible()) {
					result.add(referenced);
				}
			}
		}
		return Collections.unmodifiableSet(result);
	}

	/**
	 * @return the EAR projects whose module references the project, in workspace order
	 */
	public static Set<IProject> findReferencingEarProjects(final IProject project) {
		final Set<IProject> result = new LinkedHashSet<IProject>();
		for (IProject ear : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (!ear.equals(project) && isEarProject(ear) && findReferencedProjects(ear).contains(project)) {
				result.add(ear);
			}
		}
		return Collections.unmodifiableSet(result);
	}
}
