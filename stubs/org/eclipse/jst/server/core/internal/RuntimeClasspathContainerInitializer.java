/* Stand-in for Eclipse WTP JST server core (org.eclipse.jst.server.core): written from this
 * plug-in's callers only; not the real library. */
package org.eclipse.jst.server.core.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Resolves <code>org.eclipse.jst.server.core.container/&lt;runtime type id&gt;/&lt;runtime name&gt;</code>
 * to a {@link RuntimeClasspathContainer} (extension point
 * <code>org.eclipse.jdt.core.classpathContainerInitializer</code>).
 */
public class RuntimeClasspathContainerInitializer extends ClasspathContainerInitializer {

	@Override
	public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
		final RuntimeClasspathContainer container = new RuntimeClasspathContainer(containerPath, findRuntime(containerPath));
		JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project },
				new IClasspathContainer[] { container }, null);
	}

	@Override
	public String getDescription(IPath containerPath, IJavaProject project) {
		return "Server Runtime";
	}

	/**
	 * @return the server runtime a container path names (by its last segment, the runtime name),
	 *         or null
	 */
	static IRuntime findRuntime(IPath containerPath) {
		if (containerPath.segmentCount() < 3) {
			return null;
		}
		final String name = containerPath.lastSegment();
		for (IRuntime runtime : ServerCore.getRuntimes()) {
			if (name.equals(runtime.getName())) {
				return runtime;
			}
		}
		return null;
	}
}
