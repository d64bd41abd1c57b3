/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core.internal;

/**
 * Implemented by the classes of the extension point
 * <code>org.eclipse.wst.server.core.internalStartup</code>: run once when the server core starts,
 * after the runtimes and servers that exist at that time are loaded.
 */
public interface IStartup {

	/**
	 * Called once when the server core starts.
	 */
	void startup();
}
