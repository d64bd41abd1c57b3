/* Stand-in for Eclipse WTP JST server core (org.eclipse.jst.server.core): written from this
 * plug-in's callers only; not the real library. */
package org.eclipse.jst.server.core.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.server.core.IRuntime;

/**
 * The Java build path of a project that targets a server runtime: the API jars in the runtime's
 * <code>lib</code> folder. A jar is an API jar when its name starts with <code>jakarta.</code>
 * (the javax.jws, javax.xml.ws, javax.xml.bind, ... API jars) or is <code>wls-standin-api.jar</code>
 * (the server's own annotation types); the tools' jars (Ant, JAX-WS RI, ...) stay off the path.
 * <p>
 * The container path is <code>org.eclipse.jst.server.core.container/&lt;runtime type id&gt;/&lt;runtime name&gt;</code>.
 */
public class RuntimeClasspathContainer implements IClasspathContainer {

	/** First segment of every runtime container path. */
	public static final String CONTAINER_ID = "org.eclipse.jst.server.core.container";

	/** The jar with the server's own API types. */
	public static final String SERVER_API_JAR = "wls-standin-api.jar";

	private final IPath path;

	private final IRuntime runtime;

	public RuntimeClasspathContainer(IPath path, IRuntime runtime) {
		this.path = path;
		this.runtime = runtime;
	}

	/**
	 * @return the container path for a server runtime
	 */
	public static IPath getPath(IRuntime runtime) {
		final String type = runtime.getRuntimeType() == null ? "unknown" : runtime.getRuntimeType().getId();
		return new Path(CONTAINER_ID).append(type).append(runtime.getName());
	}

	/**
	 * @return whether the path names a runtime container
	 */
	public static boolean isRuntimeContainer(IPath path) {
		return path != null && path.segmentCount() > 0 && CONTAINER_ID.equals(path.segment(0));
	}

	public IClasspathEntry[] getClasspathEntries() {
		final List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
		final IPath location = runtime == null ? null : runtime.getLocation();
		final File[] jars = location == null ? null : location.append("lib").toFile().listFiles();
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				final String name = jar.getName();
				if (jar.isFile() && name.endsWith(".jar") && (name.startsWith("jakarta.") || SERVER_API_JAR.equals(name))) {
					entries.add(JavaCore.newLibraryEntry(new Path(jar.getAbsolutePath()), null, null));
				}
			}
		}
		return entries.toArray(new IClasspathEntry[entries.size()]);
	}

	public String getDescription() {
		return runtime == null ? "Server Runtime [" + path.lastSegment() + "] (not found)" : "Server Runtime [" + runtime.getName() + "]";
	}

	public int getKind() {
		return K_APPLICATION;
	}

	public IPath getPath() {
		return path;
	}
}
