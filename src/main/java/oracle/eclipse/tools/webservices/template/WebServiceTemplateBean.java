package oracle.eclipse.tools.webservices.template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What the web service wizards know about the service to generate: its class, package and
 * service endpoint interface (SEI), its options and its policies. The file templates read these
 * properties (see TemplateService); the wizards that edit an existing class read them too.
 */
public class WebServiceTemplateBean {

	/**
	 * The policy runtime whose annotations the policies are written with.
	 */
	public enum PolicyRuntimeType {
		/** No policies. */
		NONE("NONE"), //$NON-NLS-1$
		/** Oracle Web Services Manager policies (weblogic.wsee.jws.jaxws.owsm.SecurityPolicy). */
		OWSM("OWSM"), //$NON-NLS-1$
		/** WebLogic policies (weblogic.jws.Policy). */
		WLS("WEBLOGIC"); //$NON-NLS-1$

		private final String name;

		private PolicyRuntimeType(final String name) {
			this.name = name;
		}

		/**
		 * The runtime's id as the client templates know it: NONE, OWSM or WEBLOGIC.
		 */
		public String getName() {
			return this.name;
		}
	}

	private String packageName;

	private String className;

	private String seiClassName;

	private boolean endpointInterface;

	private boolean mtom;

	private boolean soapMessageFormat;

	private List<String> methods = new ArrayList<String>();

	private List<String> seiImports = new ArrayList<String>();

	private PolicyRuntimeType policyType = PolicyRuntimeType.NONE;

	private Set<String> policies = new LinkedHashSet<String>();

	private Set<String> addressingPolicy = new LinkedHashSet<String>();

	private Set<String> mtomPolicy = new LinkedHashSet<String>();

	private Set<String> reliabilityPolicy = new LinkedHashSet<String>();

	/**
	 * The package of the service class; "" for the default package.
	 */
	public String getPackageName() {
		return this.packageName;
	}

	public void setPackageName(final String packageName) {
		this.packageName = packageName;
	}

	/**
	 * The simple name of the service class, or of the SEI when a new SEI is generated with its
	 * implementation (which is then named with the suffix "Impl").
	 */
	public String getClassName() {
		return this.className;
	}

	public void setClassName(final String className) {
		this.className = className;
	}

	/**
	 * The simple name of the SEI generated for an existing class.
	 */
	public String getSeiClassName() {
		return this.seiClassName;
	}

	public void setSeiClassName(final String seiClassName) {
		this.seiClassName = seiClassName;
	}

	/**
	 * Whether the service is split into an SEI and an implementation class.
	 */
	public boolean isEndpointInterface() {
		return this.endpointInterface;
	}

	public void setEndpointInterface(final boolean endpointInterface) {
		this.endpointInterface = endpointInterface;
	}

	/**
	 * Whether the service uses MTOM (@MTOM).
	 */
	public boolean isMtom() {
		return this.mtom;
	}

	public void setMtom(final boolean mtom) {
		this.mtom = mtom;
	}

	/**
	 * True for Document/Literal/Bare, false for Document/Literal/Wrapped.
	 */
	public boolean isSoapMessageFormat() {
		return this.soapMessageFormat;
	}

	public void setSoapMessageFormat(final boolean soapMessageFormat) {
		this.soapMessageFormat = soapMessageFormat;
	}

	/**
	 * The SEI's method signatures, with return type and fully qualified types, e.g.
	 * "java.lang.String hello(java.lang.String name)".
	 */
	public List<String> getMethods() {
		return Collections.unmodifiableList(this.methods);
	}

	public void setMethods(final List<String> methods) {
		this.methods = methods != null ? new ArrayList<String>(methods) : new ArrayList<String>();
	}

	/**
	 * The types the SEI imports: each once, in the order given; names without a package (type
	 * variables, the default package) can't be imported and are left out.
	 */
	public List<String> getSeiImports() {
		return Collections.unmodifiableList(this.seiImports);
	}

	public void setSeiImports(final List<String> seiImports) {
		final Set<String> imports = new LinkedHashSet<String>();
		if (seiImports != null) {
			for (String name : seiImports) {
				if (name != null && name.indexOf('.') > 0) {
					imports.add(name);
				}
			}
		}
		this.seiImports = new ArrayList<String>(imports);
	}

	public PolicyRuntimeType getPolicyType() {
		return this.policyType;
	}

	public void setPolicyType(final PolicyRuntimeType policyType) {
		this.policyType = policyType != null ? policyType : PolicyRuntimeType.NONE;
	}

	/**
	 * The URIs of the security policies; never null.
	 */
	public Set<String> getPolicies() {
		return this.policies;
	}

	public void setPolicies(final Set<String> policies) {
		this.policies = copy(policies);
	}

	/**
	 * True when there is more than one security policy, written in a container annotation.
	 */
	public boolean hasMultiplePolicies() {
		return this.policies.size() > 1;
	}

	public Set<String> getAddressingPolicy() {
		return this.addressingPolicy;
	}

	public void setAddressingPolicy(final Set<String> addressingPolicy) {
		this.addressingPolicy = copy(addressingPolicy);
	}

	public Set<String> getMtomPolicy() {
		return this.mtomPolicy;
	}

	public void setMtomPolicy(final Set<String> mtomPolicy) {
		this.mtomPolicy = copy(mtomPolicy);
	}

	public Set<String> getReliabilityPolicy() {
		return this.reliabilityPolicy;
	}

	public void setReliabilityPolicy(final Set<String> reliabilityPolicy) {
		this.reliabilityPolicy = copy(reliabilityPolicy);
	}

	private static Set<String> copy(final Set<String> values) {
		return values != null ? new LinkedHashSet<String>(values) : new LinkedHashSet<String>();
	}
}
