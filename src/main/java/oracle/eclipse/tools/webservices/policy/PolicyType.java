package oracle.eclipse.tools.webservices.policy;

/**
 * The kinds of web-service policies the policy store holds. A policy's type follows from the
 * assertions it contains (see {@link #forAssertionNamespace(String)}).
 */
public enum PolicyType {
	SECURITY("security"),
	ADDRESSING("addressing"),
	RELIABILITY("reliability"),
	MTOM("mtom");

	private final String name;

	private PolicyType(String name) {
		this.name = name;
	}

	/**
	 * @return the category name of this type, e.g. "security"
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Finds a type from its category name, ignoring case; the enum constant name is accepted too.
	 * 
	 * @return the type, or null if the name is unknown
	 */
	public static PolicyType fromName(String name) {
		if (name == null) {
			return null;
		}
		for (PolicyType t : values()) {
			if (t.name.equalsIgnoreCase(name.trim()) || t.name().equalsIgnoreCase(name.trim())) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Maps the namespace of a policy assertion to the policy type it belongs to: WS-SecurityPolicy,
	 * WS-Addressing metadata, WS-ReliableMessaging policy and the MTOM serialization policy.
	 * 
	 * @return the type, or null for a namespace of none of these domains
	 */
	public static PolicyType forAssertionNamespace(String ns) {
		if (ns == null) {
			return null;
		}
		if (ns.startsWith("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/") //$NON-NLS-1$
				|| ns.startsWith("http://schemas.xmlsoap.org/ws/2005/07/securitypolicy") //$NON-NLS-1$
				|| ns.startsWith("http://www.w3.org/2000/09/xmldsig")) { //$NON-NLS-1$
			return SECURITY;
		}
		if (ns.equals("http://www.w3.org/2007/05/addressing/metadata") //$NON-NLS-1$
				|| ns.equals("http://www.w3.org/2006/05/addressing/wsdl") //$NON-NLS-1$
				|| ns.equals("http://www.w3.org/2006/02/addressing/wsdl")) { //$NON-NLS-1$
			return ADDRESSING;
		}
		if (ns.startsWith("http://docs.oasis-open.org/ws-rx/wsrmp/") //$NON-NLS-1$
				|| ns.equals("http://schemas.xmlsoap.org/ws/2005/02/rm/policy")) { //$NON-NLS-1$
			return RELIABILITY;
		}
		if (ns.equals("http://schemas.xmlsoap.org/ws/2004/09/policy/optimizedmimeserialization") //$NON-NLS-1$
				|| ns.equals("http://www.w3.org/2007/08/soap12-mtom-policy")) { //$NON-NLS-1$
			return MTOM;
		}
		return null;
	}
}
