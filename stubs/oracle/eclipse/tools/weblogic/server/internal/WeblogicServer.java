/* Stand-in for the application server's tooling (oracle.eclipse.tools.weblogic): written from this
 * plug-in's callers only; not the real library. */
package oracle.eclipse.tools.weblogic.server.internal;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;

/**
 * The application-server view of a WTP server, reached with
 * <code>server.getAdapter(WeblogicServer.class)</code> (see {@link WeblogicServerAdapterFactory}).
 * Its settings are the server's attributes in the server settings: <code>domain</code> (the domain
 * folder), <code>host</code>, <code>port</code> and <code>remote</code> (true for a server the IDE
 * does not run itself).
 */
public class WeblogicServer {

	/** Attribute key: true for a remote server. */
	public static final String ATTR_REMOTE = "remote";

	/** Port used when the settings name none. */
	public static final int DEFAULT_PORT = 7001;

	private final IServer server;

	public WeblogicServer(IServer server) {
		this.server = server;
	}

	/**
	 * @return the domain folder, or null if the server settings name none
	 */
	public IPath getDomainPath() {
		String domain = attribute(Server.ATTR_DOMAIN);
		return domain == null ? null : new Path(domain);
	}

	/**
	 * @return true if the server is marked remote in its settings
	 */
	public boolean isRemote() {
		String remote = attribute(ATTR_REMOTE);
		return remote != null && Boolean.parseBoolean(remote.trim());
	}

	/**
	 * @return the host name of the server
	 */
	public String getHost() {
		return this.server.getHost();
	}

	/**
	 * @return the port from the settings, or {@link #DEFAULT_PORT}
	 */
	public int getPort() {
		if (this.server instanceof Server) {
			int port = ((Server) this.server).getPort();
			if (port > 0) {
				return port;
			}
		}
		return DEFAULT_PORT;
	}

	/**
	 * @return true if the server's host is this machine (a loopback address or an address of one of
	 *         this machine's interfaces)
	 */
	public boolean isLocalHost() {
		String host = getHost();
		if (host == null || host.trim().length() == 0) {
			return true;
		}
		try {
			for (InetAddress address : InetAddress.getAllByName(host.trim())) {
				if (address.isLoopbackAddress() || address.isAnyLocalAddress()
						|| NetworkInterface.getByInetAddress(address) != null) {
					return true;
				}
			}
		} catch (UnknownHostException e) {
			return false;
		} catch (SocketException e) {
			return false;
		}
		return false;
	}

	private String attribute(String key) {
		if (this.server instanceof Server) {
			return ((Server) this.server).getAttribute(key, (String) null);
		}
		return null;
	}

	@Override
	public String toString() {
		return "WeblogicServer[" + this.server.getId() + "]";
	}
}
