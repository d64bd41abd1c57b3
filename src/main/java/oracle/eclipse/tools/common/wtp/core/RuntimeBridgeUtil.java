package oracle.eclipse.tools.common.wtp.core;

import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Converts between a server runtime (WTP server core) and the facet runtime it is bridged to
 * (facet core). A bridged facet runtime carries the server runtime id in its property
 * {@link #PROP_SERVER_RUNTIME_ID} and, by default, the server runtime's name.
 */
public final class RuntimeBridgeUtil {

	/** The facet runtime property holding the id of the server runtime behind it. */
	public static final String PROP_SERVER_RUNTIME_ID = "id";

	private RuntimeBridgeUtil() {
	}

	/**
	 * @param runtime a server runtime, or null
	 * @return the facet runtime bridged from it, or null when there is none (or the argument is
	 *         null)
	 */
	public static org.eclipse.wst.common.project.facet.core.runtime.IRuntime bridge(final IRuntime runtime) {
		if (runtime == null) {
			return null;
		}
		final String name = runtime.getName();
		if (name != null && RuntimeManager.isRuntimeDefined(name)) {
			final org.eclipse.wst.common.project.facet.core.runtime.IRuntime frt = RuntimeManager.getRuntime(name);
			if (runtime.getId().equals(frt.getProperty(PROP_SERVER_RUNTIME_ID))) {
				return frt;
			}
		}
		// names are made unique by the facet core, so look the id up
		for (org.eclipse.wst.common.project.facet.core.runtime.IRuntime frt : RuntimeManager.getRuntimes()) {
			if (runtime.getId().equals(frt.getProperty(PROP_SERVER_RUNTIME_ID))) {
				return frt;
			}
		}
		return null;
	}

	/**
	 * @param runtime a facet runtime, or null
	 * @return the server runtime behind it, or null when it is not bridged from a server runtime
	 *         (or the argument is null)
	 */
	public static IRuntime bridge(final org.eclipse.wst.common.project.facet.core.runtime.IRuntime runtime) {
		if (runtime == null) {
			return null;
		}
		final String id = runtime.getProperty(PROP_SERVER_RUNTIME_ID);
		if (id != null) {
			final IRuntime serverRuntime = ServerCore.findRuntime(id);
			if (serverRuntime != null) {
				return serverRuntime;
			}
		}
		for (IRuntime serverRuntime : ServerCore.getRuntimes()) {
			if (runtime.getName().equals(serverRuntime.getName())) {
				return serverRuntime;
			}
		}
		return null;
	}
}
