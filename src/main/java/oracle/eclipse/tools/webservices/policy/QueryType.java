package oracle.eclipse.tools.webservices.policy;

/**
 * The side a policy query lists policies for: policies attached to a web service (SERVER) or to
 * a web-service client (CLIENT).
 */
public enum QueryType {
	SERVER,
	CLIENT;
}
