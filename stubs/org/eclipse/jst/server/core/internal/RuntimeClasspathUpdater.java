/* Stand-in for Eclipse WTP JST server core (org.eclipse.jst.server.core): written from this
 * plug-in's callers only; not the real library. */
package org.eclipse.jst.server.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectEvent;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectListener;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Keeps a Java project's build path in step with its primary targeted runtime (extension point
 * <code>org.eclipse.wst.common.project.facet.core.listeners</code>, on
 * <code>PRIMARY_RUNTIME_CHANGED</code>, <code>TARGETED_RUNTIMES_CHANGED</code> and
 * <code>POST_INSTALL</code>): when the primary runtime is bridged from a server runtime, the
 * project gets that runtime's classpath container ({@link RuntimeClasspathContainer}) in place of
 * any other runtime container; with no such runtime the runtime containers are removed.
 */
public class RuntimeClasspathUpdater implements IFacetedProjectListener {

	public void handleEvent(IFacetedProjectEvent event) {
		try {
			update(event.getProject());
		} catch (CoreException e) {
			Platform.getLog(RuntimeClasspathUpdater.class).log(new Status(IStatus.ERROR, "org.eclipse.jst.server.core",
					"Could not update the build path of " + event.getProject().getProject().getName(), e));
		}
	}

	/**
	 * Puts the container of the project's primary server runtime on its build path (a project
	 * without the Java nature is left alone).
	 */
	public static void update(IFacetedProject faceted) throws CoreException {
		final IProject project = faceted.getProject();
		if (!project.isAccessible() || !project.hasNature(JavaCore.NATURE_ID)) {
			return;
		}
		final IRuntime runtime = serverRuntime(faceted.getPrimaryRuntime());
		final IPath wanted = runtime == null ? null : RuntimeClasspathContainer.getPath(runtime);
		final IJavaProject javaProject = JavaCore.create(project);
		final IClasspathEntry[] raw = javaProject.getRawClasspath();
		final List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
		boolean present = false;
		for (IClasspathEntry entry : raw) {
			if (entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER
					&& RuntimeClasspathContainer.isRuntimeContainer(entry.getPath())) {
				if (!entry.getPath().equals(wanted) || present) {
					continue;
				}
				present = true;
			}
			entries.add(entry);
		}
		if (wanted != null && !present) {
			entries.add(JavaCore.newContainerEntry(wanted));
		}
		if (entries.size() != raw.length || (wanted != null && !present)) {
			javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), null);
		}
	}

	private static IRuntime serverRuntime(org.eclipse.wst.common.project.facet.core.runtime.IRuntime runtime) {
		if (runtime == null) {
			return null;
		}
		final String id = runtime.getProperty(RuntimeBridge.PROP_ID);
		return id == null ? null : ServerCore.findRuntime(id);
	}
}
