/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core.internal;

import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IServerType;

/**
 * A server type named in the server settings (explicitly by <code>serverType.&lt;id&gt;.*</code>
 * lines or implicitly by a server's <code>type</code>, which defaults to its runtime's type id).
 */
public class ServerType implements IServerType {

	private final String id;
	private String name;
	private IRuntimeType runtimeType;

	ServerType(String id) {
		this.id = id;
		this.name = id;
	}

	void set(String newName, IRuntimeType newRuntimeType) {
		name = newName == null ? id : newName;
		runtimeType = newRuntimeType;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public IRuntimeType getRuntimeType() {
		return runtimeType;
	}

	public boolean hasRuntime() {
		return runtimeType != null;
	}

	@Override
	public String toString() {
		return "ServerType[" + id + "]";
	}
}
