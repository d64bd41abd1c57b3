package oracle.eclipse.tools.webservices.policy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the policies a WSDL 1.1 document attaches to one endpoint (WS-PolicyAttachment): the
 * policies of the service, the port, its binding with the binding's operations and messages, and
 * the port type with its operations and messages. Policies are attached inline
 * (<code>wsp:Policy</code>), by <code>wsp:PolicyReference</code> or by the
 * <code>wsp:PolicyURIs</code> attribute. WSDL imports are followed.
 */
final class WsdlPolicyReader implements PolicyNormalizer.ReferenceResolver {

	static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$
	static final String WSU_NS =
		"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd"; //$NON-NLS-1$
	static final String XML_NS = "http://www.w3.org/XML/1998/namespace"; //$NON-NLS-1$

	private final Map<String, Document> documents = new LinkedHashMap<String, Document>();
	private final PolicyNormalizer.ReferenceResolver external;

	/**
	 * @param external resolves references that do not point into the WSDL (e.g. policy names of
	 *            the store); may be null
	 */
	WsdlPolicyReader(PolicyNormalizer.ReferenceResolver external) {
		this.external = external;
	}

	/**
	 * Loads a WSDL and the documents it imports.
	 */
	void load(String location) throws IOException {
		load(toUrl(location));
	}

	static URL toUrl(String location) throws IOException {
		String loc = location.trim();
		try {
			URI uri = new URI(loc);
			if (uri.getScheme() != null && uri.getScheme().length() > 1) {
				return uri.toURL();
			}
		} catch (URISyntaxException e) {
			// a plain file path
		}
		return new File(loc).toURI().toURL();
	}

	private void load(URL url) throws IOException {
		String key = url.toExternalForm();
		if (this.documents.containsKey(key)) {
			return;
		}
		Document doc;
		InputStream in = url.openStream();
		try {
			doc = PolicyDocument.newBuilder().parse(in, key);
		} catch (SAXException e) {
			throw new IOException("The WSDL " + key + " cannot be parsed: " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			in.close();
		}
		this.documents.put(key, doc);
		NodeList imports = doc.getElementsByTagNameNS(WSDL_NS, "import"); //$NON-NLS-1$
		for (int i = 0; i < imports.getLength(); i++) {
			String loc = ((Element) imports.item(i)).getAttribute("location"); //$NON-NLS-1$
			if (loc != null && loc.length() > 0) {
				try {
					load(url.toURI().resolve(loc).toURL());
				} catch (URISyntaxException e) {
					throw new IOException(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * @return the normalized policies attached to the endpoint; empty if the service or the port is
	 *         not found
	 */
	List<List<List<PolicyNormalizer.Assertion>>> getEndpointPolicies(QName service, String port) {
		List<Element> subjects = new ArrayList<Element>();
		Element serviceElement = findDefinition("service", service); //$NON-NLS-1$
		if (serviceElement == null) {
			return new ArrayList<List<List<PolicyNormalizer.Assertion>>>();
		}
		subjects.add(serviceElement);
		Element portElement = null;
		for (Element p : PolicyNormalizer.children(serviceElement)) {
			if (WSDL_NS.equals(p.getNamespaceURI()) && "port".equals(p.getLocalName()) //$NON-NLS-1$
					&& port.equals(p.getAttribute("name"))) { //$NON-NLS-1$
				portElement = p;
			}
		}
		if (portElement == null) {
			return new ArrayList<List<List<PolicyNormalizer.Assertion>>>();
		}
		subjects.add(portElement);
		Element binding = findDefinition("binding", qname(portElement, portElement.getAttribute("binding"))); //$NON-NLS-1$ //$NON-NLS-2$
		if (binding != null) {
			addWithOperations(binding, subjects);
			Element portType = findDefinition("portType", qname(binding, binding.getAttribute("type"))); //$NON-NLS-1$ //$NON-NLS-2$
			if (portType != null) {
				addWithOperations(portType, subjects);
			}
		}
		List<List<List<PolicyNormalizer.Assertion>>> policies = new ArrayList<List<List<PolicyNormalizer.Assertion>>>();
		for (Element subject : subjects) {
			for (Element policy : attachedPolicies(subject)) {
				policies.add(PolicyNormalizer.normalize(policy, this));
			}
		}
		return policies;
	}

	private static void addWithOperations(Element e, List<Element> subjects) {
		subjects.add(e);
		for (Element op : PolicyNormalizer.children(e)) {
			if (WSDL_NS.equals(op.getNamespaceURI()) && "operation".equals(op.getLocalName())) { //$NON-NLS-1$
				subjects.add(op);
				for (Element msg : PolicyNormalizer.children(op)) {
					if (WSDL_NS.equals(msg.getNamespaceURI())) {
						subjects.add(msg);
					}
				}
			}
		}
	}

	private List<Element> attachedPolicies(Element subject) {
		List<Element> policies = new ArrayList<Element>();
		for (Element child : PolicyNormalizer.children(subject)) {
			if (PolicyNormalizer.isPolicyElement(child)) {
				policies.add(child);
			} else if (PolicyNormalizer.isPolicyNamespace(child.getNamespaceURI())
					&& "PolicyReference".equals(child.getLocalName())) { //$NON-NLS-1$
				Element ref = resolve(child.getAttribute("URI")); //$NON-NLS-1$
				if (ref != null) {
					policies.add(ref);
				}
			}
		}
		String uris = subject.getAttributeNS(PolicyNormalizer.WSP_15, "PolicyURIs"); //$NON-NLS-1$
		if (uris == null || uris.length() == 0) {
			uris = subject.getAttributeNS(PolicyNormalizer.WSP_12, "PolicyURIs"); //$NON-NLS-1$
		}
		if (uris != null) {
			StringTokenizer st = new StringTokenizer(uris);
			while (st.hasMoreTokens()) {
				Element ref = resolve(st.nextToken());
				if (ref != null) {
					policies.add(ref);
				}
			}
		}
		return policies;
	}

	/**
	 * Resolves "#id" (or "location#id") against the policies of the loaded documents by
	 * <code>wsu:Id</code>, <code>xml:id</code> or <code>Name</code>; anything else by
	 * <code>Name</code> and then through the external resolver.
	 */
	public Element resolve(String uri) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		int hash = uri.indexOf('#');
		String id = hash >= 0 ? uri.substring(hash + 1) : null;
		for (Document doc : this.documents.values()) {
			for (String ns : new String[] { PolicyNormalizer.WSP_15, PolicyNormalizer.WSP_12 }) {
				NodeList list = doc.getElementsByTagNameNS(ns, "Policy"); //$NON-NLS-1$
				for (int i = 0; i < list.getLength(); i++) {
					Element p = (Element) list.item(i);
					if (id != null) {
						if (id.equals(p.getAttributeNS(WSU_NS, "Id")) || id.equals(p.getAttributeNS(XML_NS, "id")) //$NON-NLS-1$ //$NON-NLS-2$
								|| id.equals(p.getAttribute("Name"))) { //$NON-NLS-1$
							return p;
						}
					} else if (uri.equals(p.getAttribute("Name"))) { //$NON-NLS-1$
						return p;
					}
				}
			}
		}
		return this.external != null ? this.external.resolve(uri) : null;
	}

	private Element findDefinition(String kind, QName name) {
		if (name == null) {
			return null;
		}
		for (Document doc : this.documents.values()) {
			Element defs = doc.getDocumentElement();
			if (defs == null || !WSDL_NS.equals(defs.getNamespaceURI())) {
				continue;
			}
			String tns = defs.getAttribute("targetNamespace"); //$NON-NLS-1$
			if (name.getNamespaceURI().length() > 0 && !name.getNamespaceURI().equals(tns)) {
				continue;
			}
			for (Element e : PolicyNormalizer.children(defs)) {
				if (WSDL_NS.equals(e.getNamespaceURI()) && kind.equals(e.getLocalName())
						&& name.getLocalPart().equals(e.getAttribute("name"))) { //$NON-NLS-1$
					return e;
				}
			}
		}
		return null;
	}

	private static QName qname(Element context, String prefixed) {
		if (prefixed == null || prefixed.length() == 0) {
			return null;
		}
		int colon = prefixed.indexOf(':');
		String prefix = colon > 0 ? prefixed.substring(0, colon) : null;
		String local = colon > 0 ? prefixed.substring(colon + 1) : prefixed;
		String ns = context.lookupNamespaceURI(prefix);
		return new QName(ns == null ? "" : ns, local); //$NON-NLS-1$
	}
}
