/* Stand-in for the application server's tooling (oracle.eclipse.tools.weblogic): written from this
 * plug-in's callers only; not the real library. */
package oracle.eclipse.tools.weblogic.credential;

/**
 * One stored credential (see {@link CredentialStore}).
 */
public class Credential {

	private String name;
	private String runtimeId;
	private String trustKeystore;

	public Credential(String name, String runtimeId, String trustKeystore) {
		this.name = name;
		this.runtimeId = runtimeId;
		this.trustKeystore = trustKeystore;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRuntimeId() {
		return this.runtimeId;
	}

	public void setRuntimeId(String runtimeId) {
		this.runtimeId = runtimeId;
	}

	/**
	 * @return the trust key store path, or null
	 */
	public String getTrustKeystore() {
		return this.trustKeystore;
	}

	public void setTrustKeystore(String trustKeystore) {
		this.trustKeystore = trustKeystore;
	}
}
