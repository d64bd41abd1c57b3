/* Stand-in for the application server's tooling (oracle.eclipse.tools.weblogic): written from this
 * plug-in's callers only; not the real library. */
package oracle.eclipse.tools.weblogic.credential;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Keeps the HTTPS credentials in the workspace preferences, node
 * <code>oracle.eclipse.tools.weblogic/credentials</code>, one child node per credential
 * (<code>0</code>, <code>1</code>, ...) with the keys <code>name</code>, <code>runtimeId</code> and
 * <code>trustKeystore</code>.
 */
public final class CredentialStore {

	public static final String QUALIFIER = "oracle.eclipse.tools.weblogic";
	private static final String NODE = "credentials";
	private static final String KEY_NAME = "name";
	private static final String KEY_RUNTIME = "runtimeId";
	private static final String KEY_KEYSTORE = "trustKeystore";

	private CredentialStore() {
	}

	private static Preferences node() {
		IEclipsePreferences root = InstanceScope.INSTANCE.getNode(QUALIFIER);
		return root.node(NODE);
	}

	/**
	 * @return the stored credentials, in their stored order
	 */
	public static synchronized List<Credential> load() {
		List<Credential> list = new ArrayList<Credential>();
		try {
			Preferences node = node();
			for (int i = 0; node.nodeExists(Integer.toString(i)); i++) {
				Preferences c = node.node(Integer.toString(i));
				list.add(new Credential(c.get(KEY_NAME, ""), c.get(KEY_RUNTIME, ""), c.get(KEY_KEYSTORE, null)));
			}
		} catch (BackingStoreException e) {
			// an unreadable store holds no credentials
		}
		return list;
	}

	/**
	 * Replaces the stored credentials and flushes them to disk.
	 */
	public static synchronized void save(List<Credential> credentials) throws BackingStoreException {
		Preferences node = node();
		for (String child : node.childrenNames()) {
			node.node(child).removeNode();
		}
		for (int i = 0; i < credentials.size(); i++) {
			Credential cred = credentials.get(i);
			Preferences c = node.node(Integer.toString(i));
			c.put(KEY_NAME, cred.getName() != null ? cred.getName() : "");
			c.put(KEY_RUNTIME, cred.getRuntimeId() != null ? cred.getRuntimeId() : "");
			if (cred.getTrustKeystore() != null && cred.getTrustKeystore().length() > 0) {
				c.put(KEY_KEYSTORE, cred.getTrustKeystore());
			}
		}
		node.flush();
	}
}
