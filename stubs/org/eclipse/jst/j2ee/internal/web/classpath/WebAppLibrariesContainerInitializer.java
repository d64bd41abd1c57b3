/* Stand-in for Eclipse WTP JST (org.eclipse.jst.j2ee.web): written from this plug-in's callers
 * only; not the real library. */
package org.eclipse.jst.j2ee.internal.web.classpath;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.componentcore.internal.ComponentDescriptor;

/**
 * Resolves <code>org.eclipse.jst.j2ee.internal.web.container/&lt;project name&gt;</code> to a
 * {@link WebAppLibrariesContainer} (extension point
 * <code>org.eclipse.jdt.core.classpathContainerInitializer</code>). Once a container was
 * resolved, a resource change listener re-initializes the container of a project whose
 * WEB-INF/lib jars or component file change, in a job of the family {@link #JOB_FAMILY}.
 */
public class WebAppLibrariesContainerInitializer extends ClasspathContainerInitializer {

	/** The container id; the project name follows as the path's second segment. */
	public static final String CONTAINER_ID = "org.eclipse.jst.j2ee.internal.web.container";

	/** The family of the jobs that bring containers up to date after resource changes. */
	public static final Object JOB_FAMILY = WebAppLibrariesContainerInitializer.class;

	private static IResourceChangeListener listener;

	/** @return the container path of a web project */
	public static IPath getPath(IProject project) {
		return new Path(CONTAINER_ID).append(project.getName());
	}

	@Override
	public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
		listen();
		JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project },
				new IClasspathContainer[] { new WebAppLibrariesContainer(containerPath, project.getProject()) }, null);
	}

	@Override
	public String getDescription(IPath containerPath, IJavaProject project) {
		return "Web App Libraries";
	}

	/** Re-initializes the project's containers of this kind (those on its raw class path). */
	static void update(IProject project) throws CoreException {
		if (!project.isAccessible() || !project.hasNature(JavaCore.NATURE_ID)) {
			return;
		}
		final IJavaProject javaProject = JavaCore.create(project);
		for (IClasspathEntry entry : javaProject.getRawClasspath()) {
			if (entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER && CONTAINER_ID.equals(entry.getPath().segment(0))) {
				JavaCore.setClasspathContainer(entry.getPath(), new IJavaProject[] { javaProject },
						new IClasspathContainer[] { new WebAppLibrariesContainer(entry.getPath(), project) }, null);
			}
		}
	}

	private static synchronized void listen() {
		if (listener == null) {
			listener = new LibrariesListener();
			ResourcesPlugin.getWorkspace().addResourceChangeListener(listener, IResourceChangeEvent.POST_CHANGE);
		}
	}

	/**
	 * Notes the projects where a jar was added to, removed from or changed in a WEB-INF/lib
	 * folder, or whose component file changed, and updates their containers in a job (the
	 * workspace is locked during the notification).
	 */
	private static class LibrariesListener implements IResourceChangeListener {

		public void resourceChanged(IResourceChangeEvent event) {
			final Set<IProject> projects = new LinkedHashSet<IProject>();
			try {
				event.getDelta().accept(delta -> {
					final IResource resource = delta.getResource();
					if (resource.getType() == IResource.FILE && affectsLibraries(resource, delta)) {
						projects.add(resource.getProject());
					}
					return true;
				});
			} catch (CoreException e) {
				log(e);
			}
			if (projects.isEmpty()) {
				return;
			}
			final Job job = new Job("Updating Web App Libraries") {
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					for (IProject project : projects) {
						try {
							update(project);
						} catch (CoreException e) {
							log(e);
						}
					}
					return Status.OK_STATUS;
				}

				@Override
				public boolean belongsTo(Object family) {
					return family == JOB_FAMILY;
				}
			};
			job.setSystem(true);
			job.schedule();
		}

		private static boolean affectsLibraries(IResource file, IResourceDelta delta) {
			if (file.getProjectRelativePath().equals(new Path(ComponentDescriptor.COMPONENT_FILE))) {
				return true;
			}
			final IPath parent = file.getParent().getProjectRelativePath();
			if (!"jar".equalsIgnoreCase(file.getFileExtension()) || parent.segmentCount() < 2
					|| !parent.removeFirstSegments(parent.segmentCount() - 2).equals(new Path("WEB-INF/lib"))) {
				return false;
			}
			return delta.getKind() != IResourceDelta.CHANGED
					|| (delta.getFlags() & (IResourceDelta.CONTENT | IResourceDelta.REPLACED)) != 0;
		}

		private static void log(CoreException e) {
			Platform.getLog(WebAppLibrariesContainerInitializer.class).log(e.getStatus());
		}
	}
}
