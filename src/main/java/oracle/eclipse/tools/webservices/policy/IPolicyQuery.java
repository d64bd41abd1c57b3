package oracle.eclipse.tools.webservices.policy;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.eclipse.tools.weblogic.server.internal.WeblogicServer;

import org.eclipse.core.resources.IProject;

/**
 * Lists and checks the web-service policies of one server runtime. The policies come from a
 * policy store folder (<code>&lt;store&gt;/owsm/policies/...</code>), from the store of a started
 * server, or, with neither set, from the policy documents the runtime ships.
 */
public interface IPolicyQuery {

	/**
	 * Sets whether service (SERVER) or client (CLIENT) policies are listed and checked.
	 */
	void setQueryType(QueryType type);

	/**
	 * Sets the policy store folder to read. A store that holds no policies yet is seeded from the
	 * runtime first.
	 */
	void setStorePath(String path);

	/**
	 * Reads the service policies from the store of this started server instead of a folder.
	 */
	void setRemoteWeblogicServer(WeblogicServer server);

	/**
	 * @return the policies of a type for the current query type, sorted by name
	 */
	List<IOWSMWsPolicy> getOWSMPoliciesForType(PolicyType type);

	/**
	 * @return true if the policies of this type were read already and are answered from memory
	 */
	boolean isOWSMPoliciesCachedFor(PolicyType type);

	/**
	 * Lists the client policies of a category that are compatible with the policies the WSDL
	 * attaches to the given port of the given service.
	 * 
	 * @param wsdl the WSDL location (URL or file path)
	 * @param service the service name
	 * @param port the port name
	 * @param category a policy type name, e.g. {@link PolicyType#getName()}
	 * @return the compatible client policies; empty if the WSDL attaches no policy of this category
	 *         or cannot be read
	 */
	List<IOWSMWsPolicy> getCompatibleClientPoliciesFor(String wsdl, QName service, String port, String category);

	/**
	 * Checks that the named policies exist, suit the query type and can be used together.
	 * 
	 * @return one message per problem; empty if the policies are fine
	 */
	Collection<String> validatePoliciesFromName(List<String> names);

	/**
	 * @return the application server's own policies plus the policy files of the project
	 */
	List<IWlsWsPolicy> getWlsPolicies(IProject project) throws MalformedURLException;

	/**
	 * Copies the runtime's policy documents into a store folder, below
	 * <code>owsm/policies</code>. Existing documents are kept.
	 */
	void seedOwsmPoliciesAtFileStore(File store) throws IOException;
}
