/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core;

/**
 * A kind of server. Server types of this stand-in come from the servers named in the server
 * settings (see {@link ServerCore}).
 */
public interface IServerType {

	/** @return the id of this server type */
	String getId();

	/** @return the displayable name of this server type */
	String getName();

	/** @return the runtime type that servers of this type run on */
	IRuntimeType getRuntimeType();

	/** @return true if servers of this type need a runtime */
	boolean hasRuntime();
}
