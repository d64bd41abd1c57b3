/* Stand-in for the application server's tooling (oracle.eclipse.tools.weblogic): written from this
 * plug-in's callers only; not the real library. */
package oracle.eclipse.tools.weblogic.credential.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Path;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * One credential for HTTPS connections to a server: a name, the id of the server runtime it is
 * meant for, and the trust key store that holds the server's certificates.
 */
public interface ICredentialInfo extends Element {

	ElementType TYPE = new ElementType(ICredentialInfo.class);

	@Label(standard = "name")
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

	Value<String> getName();

	void setName(String name);

	@Label(standard = "runtime")
	ValueProperty PROP_RUNTIME_ID = new ValueProperty(TYPE, "RuntimeId");

	Value<String> getRuntimeId();

	void setRuntimeId(String id);

	@Type(base = Path.class)
	@Label(standard = "trust key store")
	ValueProperty PROP_HTTPS_CLIENT_TRUST_KEYSTORE = new ValueProperty(TYPE, "HttpsClientTrustKeystore");

	Value<Path> getHttpsClientTrustKeystore();

	void setHttpsClientTrustKeystore(String path);

	void setHttpsClientTrustKeystore(Path path);
}
