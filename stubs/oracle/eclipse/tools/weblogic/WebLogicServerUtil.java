/* Stand-in for the application server's tooling (oracle.eclipse.tools.weblogic): written from this
 * plug-in's callers only; not the real library. */
package oracle.eclipse.tools.weblogic;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Finds the application-server runtimes and servers among the WTP ones. A runtime belongs to the
 * application server when its runtime type id starts with {@link #RUNTIME_TYPE_PREFIX} (e.g.
 * <code>oracle.weblogic.runtime.12c</code>); a server when its runtime does, or its server type id
 * starts with that prefix.
 */
public final class WebLogicServerUtil {

	/** Prefix of the runtime and server type ids of the application server. */
	public static final String RUNTIME_TYPE_PREFIX = "oracle.weblogic";

	private WebLogicServerUtil() {
	}

	/**
	 * @return true if the runtime is an application-server runtime
	 */
	public static boolean isWebLogicRuntime(IRuntime runtime) {
		if (runtime == null) {
			return false;
		}
		IRuntimeType type = runtime.getRuntimeType();
		return type != null && type.getId() != null && type.getId().startsWith(RUNTIME_TYPE_PREFIX);
	}

	/**
	 * @return the application-server runtimes, in the order WTP lists them
	 */
	public static Set<IRuntime> getWebLogicRuntimes() {
		Set<IRuntime> result = new LinkedHashSet<IRuntime>();
		for (IRuntime rt : ServerCore.getRuntimes()) {
			if (isWebLogicRuntime(rt)) {
				result.add(rt);
			}
		}
		return result;
	}

	/**
	 * @return true if the server is an application server
	 */
	public static boolean isWebLogicServer(IServer server) {
		if (server == null) {
			return false;
		}
		if (isWebLogicRuntime(server.getRuntime())) {
			return true;
		}
		IServerType type = server.getServerType();
		return type != null && type.getId() != null && type.getId().startsWith(RUNTIME_TYPE_PREFIX);
	}

	/**
	 * @return the application servers, in the order WTP lists them
	 */
	public static List<IServer> getWebLogicServers() {
		List<IServer> result = new ArrayList<IServer>();
		for (IServer s : ServerCore.getServers()) {
			if (isWebLogicServer(s)) {
				result.add(s);
			}
		}
		return result;
	}

	/**
	 * Makes HTTPS connections of this process trust the certificates of a trust key store, and
	 * accept the given host even when its certificate names another host. The key store type
	 * follows the file extension (<code>.p12</code>/<code>.pfx</code>: PKCS12, else the default
	 * type); its password, if any, is the system property <code>javax.net.ssl.trustStorePassword</code>.
	 * Failures leave the connection settings unchanged.
	 * 
	 * @param trustKeystore the key store file path
	 * @param host the host to accept
	 */
	public static void setSSLKeyStoreAndHostnameVerifier(String trustKeystore, final String host) {
		if (trustKeystore == null) {
			return;
		}
		String lower = trustKeystore.toLowerCase();
		String type = lower.endsWith(".p12") || lower.endsWith(".pfx") ? "PKCS12" : KeyStore.getDefaultType();
		String pw = System.getProperty("javax.net.ssl.trustStorePassword");
		try {
			KeyStore ks = KeyStore.getInstance(type);
			InputStream in = new FileInputStream(trustKeystore);
			try {
				ks.load(in, pw != null ? pw.toCharArray() : null);
			} finally {
				in.close();
			}
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(ks);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, tmf.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		} catch (IOException e) {
			return;
		} catch (GeneralSecurityException e) {
			return;
		}
		final HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			public boolean verify(String hostname, SSLSession session) {
				if (host != null && host.equalsIgnoreCase(hostname)) {
					return true;
				}
				return previous.verify(hostname, session);
			}
		});
	}
}
