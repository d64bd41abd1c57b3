/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core;

/**
 * A kind of server runtime (for example one application-server version). Runtime types of this
 * stand-in come from the runtimes named in the server settings (see {@link ServerCore}).
 */
public interface IRuntimeType {

	/** @return the id of this runtime type */
	String getId();

	/** @return the displayable name of this runtime type */
	String getName();

	/** @return the displayable vendor of this runtime type */
	String getVendor();

	/** @return the version of this runtime type */
	String getVersion();
}
