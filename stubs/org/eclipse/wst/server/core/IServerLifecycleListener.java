/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core;

/**
 * Listens for servers being added, changed or removed. Register with
 * {@link ServerCore#addServerLifecycleListener(IServerLifecycleListener)}.
 */
public interface IServerLifecycleListener {

	/** @param server the server that was added */
	void serverAdded(IServer server);

	/** @param server the server that was changed */
	void serverChanged(IServer server);

	/** @param server the server that was removed */
	void serverRemoved(IServer server);
}
