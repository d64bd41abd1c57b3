package oracle.eclipse.tools.webservices.policy;

/**
 * A policy file of the application server itself or of a project, as named in a
 * <code>@Policy(uri = ...)</code> annotation, e.g. "policy:Https-UsernameToken.xml".
 */
public interface IWlsWsPolicy {

	/**
	 * @return the policy URI
	 */
	String getUri();
}
