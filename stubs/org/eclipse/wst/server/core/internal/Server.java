/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;

/**
 * A server read from the server settings: <code>server.&lt;id&gt;.name</code>, <code>.runtime</code>
 * (runtime id), <code>.type</code> (server type id, default the runtime's type id),
 * <code>.domain</code> (domain folder), <code>.host</code> (default localhost), <code>.port</code>
 * and <code>.state</code> (started, stopped, starting, stopping or unknown; default stopped), plus
 * any further attribute, read with {@link #getAttribute(String, String)}.
 */
public class Server extends Base implements IServer {

	/** Attribute key of the server's domain folder. */
	public static final String ATTR_DOMAIN = "domain";

	/** Attribute key of the server's host name. */
	public static final String ATTR_HOST = "host";

	/** Attribute key of the server's port. */
	public static final String ATTR_PORT = "port";

	/** Attribute key of the server's state. */
	public static final String ATTR_STATE = "state";

	private IServerType serverType;
	private IRuntime runtime;

	Server(String id) {
		super(id);
	}

	void setServerType(IServerType type) {
		serverType = type;
	}

	void setRuntime(IRuntime rt) {
		runtime = rt;
	}

	public String getHost() {
		return getAttribute(ATTR_HOST, "localhost");
	}

	/**
	 * @return the port from the settings, or -1 when none is set
	 */
	public int getPort() {
		return getAttribute(ATTR_PORT, -1);
	}

	public IRuntime getRuntime() {
		return runtime;
	}

	public IServerType getServerType() {
		return serverType;
	}

	public int getServerState() {
		return ResourceManager.parseState(getAttribute(ATTR_STATE, (String) null));
	}

	public boolean contains(ISchedulingRule rule) {
		return rule == this;
	}

	public boolean isConflicting(ISchedulingRule rule) {
		return rule == this;
	}
}
