package oracle.eclipse.tools.webservices.policy;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * One policy document of a policy store: a <code>wsp:Policy</code> root element, named by its path
 * in the store below <code>owsm/policies</code> (without the <code>.xml</code> extension).
 * <p>
 * Besides the WS-Policy content, the root may carry attributes of the namespace {@link #INFO_NS}:
 * <code>description</code>, <code>use</code> (<code>server</code>, <code>client</code> or
 * <code>both</code>) and <code>category</code> (a {@link PolicyType} name). Without
 * <code>use</code>, a name ending in <code>_client_policy</code> is a client policy, one ending in
 * <code>_service_policy</code> a service policy, and any other both. Without <code>category</code>
 * the type follows from the namespaces of the assertions.
 * </p>
 */
public final class PolicyDocument implements IOWSMWsPolicy {

	/** Namespace of the descriptive attributes of a policy document. */
	public static final String INFO_NS = "urn:webservices-tools:policy-info"; //$NON-NLS-1$

	/** Where a policy may be attached. */
	public enum Use {
		SERVER, CLIENT, BOTH;

		public boolean suits(QueryType type) {
			return this == BOTH || (type == QueryType.CLIENT ? this == CLIENT : this == SERVER);
		}
	}

	private final String name;
	private final Element root;
	private final String description;
	private final Use use;
	private final PolicyType type;
	private List<List<PolicyNormalizer.Assertion>> alternatives;

	private PolicyDocument(String name, Element root) {
		this.name = name;
		this.root = root;
		String d = root.getAttributeNS(INFO_NS, "description"); //$NON-NLS-1$
		this.description = d != null && d.trim().length() > 0 ? d.trim() : null;
		this.use = readUse(name, root.getAttributeNS(INFO_NS, "use")); //$NON-NLS-1$
		PolicyType t = PolicyType.fromName(root.getAttributeNS(INFO_NS, "category")); //$NON-NLS-1$
		this.type = t != null ? t : typeFromAssertions(root);
	}

	/**
	 * Reads a policy document.
	 * 
	 * @return the document, or null if the content is not a <code>wsp:Policy</code>
	 */
	public static PolicyDocument read(String name, InputStream in) throws IOException {
		try {
			Document doc = newBuilder().parse(in);
			Element root = doc.getDocumentElement();
			if (!PolicyNormalizer.isPolicyElement(root)) {
				return null;
			}
			return new PolicyDocument(name, root);
		} catch (SAXException e) {
			throw new IOException("Policy " + name + " cannot be parsed: " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	static DocumentBuilder newBuilder() throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			return f.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	private static Use readUse(String name, String value) {
		if (value != null && value.trim().length() > 0) {
			String v = value.trim();
			if ("client".equalsIgnoreCase(v)) { //$NON-NLS-1$
				return Use.CLIENT;
			}
			if ("server".equalsIgnoreCase(v) || "service".equalsIgnoreCase(v)) { //$NON-NLS-1$ //$NON-NLS-2$
				return Use.SERVER;
			}
			return Use.BOTH;
		}
		if (name.endsWith("_client_policy")) { //$NON-NLS-1$
			return Use.CLIENT;
		}
		if (name.endsWith("_service_policy")) { //$NON-NLS-1$
			return Use.SERVER;
		}
		return Use.BOTH;
	}

	/**
	 * The type of the first assertion, in document order, that belongs to a known domain.
	 */
	private static PolicyType typeFromAssertions(Element e) {
		for (Element child : PolicyNormalizer.children(e)) {
			if (PolicyNormalizer.isPolicyNamespace(child.getNamespaceURI())) {
				PolicyType t = typeFromAssertions(child);
				if (t != null) {
					return t;
				}
			} else {
				PolicyType t = PolicyType.forAssertionNamespace(child.getNamespaceURI());
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

	public Use getUse() {
		return this.use;
	}

	/**
	 * @return the policy type, or null if no assertion belongs to a known domain
	 */
	public PolicyType getType() {
		return this.type;
	}

	public Element getElement() {
		return this.root;
	}

	/**
	 * @return the normalized alternatives of this policy, computed once
	 */
	public synchronized List<List<PolicyNormalizer.Assertion>> getAlternatives(
			PolicyNormalizer.ReferenceResolver resolver) {
		if (this.alternatives == null) {
			this.alternatives = PolicyNormalizer.normalize(this.root, resolver);
		}
		return this.alternatives;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
