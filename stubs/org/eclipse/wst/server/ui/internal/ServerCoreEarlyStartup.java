/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): glue of this stand-in, not
 * part of the real library. */
package org.eclipse.wst.server.ui.internal;

import org.eclipse.ui.IStartup;
import org.eclipse.wst.server.core.internal.ResourceManager;

/**
 * Starts the server core when the workbench starts (extension <code>org.eclipse.ui.startup</code>),
 * so the runtimes and servers are read and the <code>org.eclipse.wst.server.core.internalStartup</code>
 * extensions run even before anything asks for a server.
 */
public class ServerCoreEarlyStartup implements IStartup {

	public void earlyStartup() {
		ResourceManager.getInstance();
	}
}
