package oracle.eclipse.tools.webservices.policy;

/**
 * A policy of the policy store (a WS-Policy document under <code>owsm/policies</code>), named by
 * its path in the store, e.g. "oracle/username_token_over_ssl_service_policy".
 */
public interface IOWSMWsPolicy {

	/**
	 * @return the policy name
	 */
	String getName();

	/**
	 * @return the description the policy document carries, or null if it has none
	 */
	String getDescription();
}
