/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IAdaptable;

/**
 * The attributes of a server: its name, id, host, type and runtime.
 */
public interface IServerAttributes extends IAdaptable {

	/** @return the displayable name of this server */
	String getName();

	/** @return the unique id of this server */
	String getId();

	/** @return the host name of this server */
	String getHost();

	/** @return the runtime this server runs on, or null */
	IRuntime getRuntime();

	/** @return the type of this server */
	IServerType getServerType();
}
