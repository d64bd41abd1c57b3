package oracle.eclipse.tools.webservices.ui.policy.model;

/**
 * One policy named in a policy configuration (an OWSM policy name such as "oracle/..." or a
 * WebLogic policy URI such as "policy:..."). The policy model resources read and write the name
 * of the object they wrap, so edits show in the lists the configuration was built from.
 */
public class WsPolicy {

	/** The policy name; read directly by WeblogicPolicyModelResource. */
	public String name;

	public WsPolicy(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
