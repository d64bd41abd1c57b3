/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core;

import org.eclipse.wst.server.core.internal.ResourceManager;

/**
 * Entry point to the runtimes and servers.
 * <p>
 * In this stand-in the runtimes and servers are read, on first use, from a plain properties file
 * and from system properties (see {@link ResourceManager} for the format and the location). On
 * first use the extensions of <code>org.eclipse.wst.server.core.internalStartup</code> are run;
 * runtimes and servers added later (file re-read or {@link ResourceManager} API) are reported to
 * the lifecycle listeners.
 * </p>
 */
public final class ServerCore {

	private ServerCore() {
	}

	/**
	 * @return all known runtimes, in the order they were defined; never null
	 */
	public static IRuntime[] getRuntimes() {
		return ResourceManager.getInstance().getRuntimes();
	}

	/**
	 * @return all known servers, in the order they were defined; never null
	 */
	public static IServer[] getServers() {
		return ResourceManager.getInstance().getServers();
	}

	/**
	 * @param id a runtime id
	 * @return the runtime with that id, or null
	 */
	public static IRuntime findRuntime(String id) {
		if (id == null) {
			throw new IllegalArgumentException();
		}
		return ResourceManager.getInstance().getRuntime(id);
	}

	/** @param listener a listener told when runtimes are added, changed or removed */
	public static void addRuntimeLifecycleListener(IRuntimeLifecycleListener listener) {
		ResourceManager.getInstance().addRuntimeLifecycleListener(listener);
	}

	/** @param listener a listener added before */
	public static void removeRuntimeLifecycleListener(IRuntimeLifecycleListener listener) {
		ResourceManager.getInstance().removeRuntimeLifecycleListener(listener);
	}

	/** @param listener a listener told when servers are added, changed or removed */
	public static void addServerLifecycleListener(IServerLifecycleListener listener) {
		ResourceManager.getInstance().addServerLifecycleListener(listener);
	}
}
