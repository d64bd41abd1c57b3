/* Stand-in for the application server's tooling (oracle.eclipse.tools.weblogic): written from this
 * plug-in's callers only; not the real library. */
package oracle.eclipse.tools.weblogic.credential.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * The configured HTTPS credentials, in the order they were defined.
 */
public interface ICredentialConfiguration extends Element {

	ElementType TYPE = new ElementType(ICredentialConfiguration.class);

	@Type(base = ICredentialInfo.class)
	@Label(standard = "credentials")
	ListProperty PROP_CREDENTIAL_INFO = new ListProperty(TYPE, "CredentialInfo");

	ElementList<ICredentialInfo> getCredentialInfo();
}
