package oracle.eclipse.tools.webservices.model;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A light, read-only view of a WSDL 1.1 document: its services and ports, port types with their
 * operations, parameters and faults, and whether it carries WS-Policy. The WSDL is read with the
 * JDK's DOM parser from any URI the JDK can open (file, jar, http(s), and platform URLs inside
 * Eclipse). WSDLs pulled in with <code>wsdl:import</code> are read too and merged in.
 */
public class LightweightWsdlModel {

	public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	public static final String XSD_NS = XMLConstants.W3C_XML_SCHEMA_NS_URI;

	/** WS-Policy namespaces: the submission (2004/09) and the W3C 1.5 recommendation. */
	private static final String[] POLICY_NS = { "http://schemas.xmlsoap.org/ws/2004/09/policy",
			"http://www.w3.org/ns/ws-policy", "http://www.w3.org/2006/07/ws-policy" };

	private static final int TIMEOUT = 30000;

	private final URI uri;
	private final Document document;
	private final String targetNamespace;
	private final Map<String, Collection<String>> ports = new LinkedHashMap<String, Collection<String>>();
	private final Map<String, String> servicePrefix = new LinkedHashMap<String, String>();
	private final List<Service> services = new ArrayList<Service>();
	private final List<PortType> portTypes = new ArrayList<PortType>();
	private final Map<QName, Element> messages = new LinkedHashMap<QName, Element>();
	private final Map<QName, Element> bindings = new LinkedHashMap<QName, Element>();
	private final Map<QName, Element> schemaElements = new LinkedHashMap<QName, Element>();
	private final List<Document> documents = new ArrayList<Document>();
	private boolean policies;

	/**
	 * Reads and parses the WSDL at the URI.
	 * 
	 * @throws WsdlParseFaildedException when it can't be read, isn't XML or isn't a WSDL 1.1
	 *             <code>definitions</code> document
	 */
	public LightweightWsdlModel(URI uri) throws WsdlParseFaildedException {
		if (uri == null)
			throw new WsdlParseFaildedException("No WSDL location given.");
		this.uri = uri;
		this.document = parse(uri);
		Element root = document.getDocumentElement();
		this.targetNamespace = root.getAttribute("targetNamespace");
		Set<String> seen = new HashSet<String>();
		seen.add(uri.toString());
		collect(document, uri, seen);
		resolvePortTypes();
	}

	/** The URI the WSDL was read from. */
	public URI getURI() {
		return uri;
	}

	/** The parsed main WSDL document. */
	public Document getDocument() {
		return document;
	}

	/** The main document followed by the imported WSDL documents. */
	public List<Document> getDocuments() {
		return Collections.unmodifiableList(documents);
	}

	/** The <code>targetNamespace</code> of the main WSDL document ("" when it has none). */
	public String getTargetNamespace() {
		return targetNamespace;
	}

	/** The local names of the services, in document order. */
	public Collection<String> getServices() {
		return Collections.unmodifiableCollection(ports.keySet());
	}

	/** Service local name to the local names of its ports, in document order. */
	public Map<String, Collection<String>> getPorts() {
		return Collections.unmodifiableMap(ports);
	}

	/**
	 * Service local name to the namespace prefix that the WSDL binds to the service's target
	 * namespace where the service is declared: "" when it is the default namespace, null when it
	 * is not bound.
	 */
	public Map<String, String> getServicePrefix() {
		return Collections.unmodifiableMap(servicePrefix);
	}

	/** True when the WSDL carries WS-Policy (policies, policy references or policy URIs). */
	public boolean hasPolicies() {
		return policies;
	}

	/** The services with their ports. */
	public List<Service> getServiceList() {
		return Collections.unmodifiableList(services);
	}

	/** The port types with their operations. */
	public List<PortType> getPortTypes() {
		return Collections.unmodifiableList(portTypes);
	}

	public PortType getPortType(String localName) {
		for (PortType portType : portTypes) {
			if (portType.getName().equals(localName))
				return portType;
		}
		return null;
	}

	// ---- parsing ----

	private static Document parse(URI uri) throws WsdlParseFaildedException {
		Document doc;
		try (InputStream in = open(uri)) {
			doc = newBuilder().parse(in, uri.toString());
		} catch (FileNotFoundException e) {
			throw new WsdlParseFaildedException("The WSDL " + uri + " does not exist.", e);
		} catch (IOException e) {
			throw new WsdlParseFaildedException("Could not read the WSDL " + uri + ": " + e, e);
		} catch (SAXException e) {
			throw new WsdlParseFaildedException("The WSDL " + uri + " is not well-formed XML: "
					+ e.getLocalizedMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new WsdlParseFaildedException("Invalid WSDL location " + uri + ": " + e.getLocalizedMessage(), e);
		}
		Element root = doc.getDocumentElement();
		if (root == null || !WSDL_NS.equals(root.getNamespaceURI()) || !"definitions".equals(root.getLocalName()))
			throw new WsdlParseFaildedException("The document " + uri
					+ " is not a WSDL 1.1 document: its root element is not {" + WSDL_NS + "}definitions.");
		return doc;
	}

	private static InputStream open(URI uri) throws IOException {
		URL url = uri.toURL();
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setUseCaches(false);
		return connection.getInputStream();
	}

	private static DocumentBuilder newBuilder() throws WsdlParseFaildedException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// errors become the parse exception, instead of being printed as well
			builder.setErrorHandler(new DefaultHandler() {
				@Override
				public void fatalError(SAXParseException e) throws SAXException {
					throw e;
				}
			});
			return builder;
		} catch (ParserConfigurationException e) {
			throw new WsdlParseFaildedException(e.getLocalizedMessage(), e);
		}
	}

	private void collect(Document doc, URI base, Set<String> seen) throws WsdlParseFaildedException {
		documents.add(doc);
		Element root = doc.getDocumentElement();
		String tns = root.getAttribute("targetNamespace");
		if (!policies)
			policies = containsPolicy(root);
		for (Element child : children(root, WSDL_NS, null)) {
			String local = child.getLocalName();
			String name = child.getAttribute("name");
			if ("import".equals(local)) {
				String location = child.getAttribute("location");
				if (location.length() > 0) {
					URI imported = resolve(base, location.trim());
					if (seen.add(imported.toString()))
						collect(parse(imported), imported, seen);
				}
			} else if ("types".equals(local)) {
				for (Element schema : children(child, XSD_NS, "schema")) {
					String schemaTns = schema.getAttribute("targetNamespace");
					for (Element element : children(schema, XSD_NS, "element"))
						schemaElements.put(new QName(schemaTns, element.getAttribute("name")), element);
				}
			} else if ("message".equals(local)) {
				messages.put(new QName(tns, name), child);
			} else if ("binding".equals(local)) {
				bindings.put(new QName(tns, name), child);
			} else if ("portType".equals(local)) {
				portTypes.add(new PortType(child, new QName(tns, name)));
			} else if ("service".equals(local)) {
				Service service = new Service(child);
				services.add(service);
				Collection<String> portNames = new ArrayList<String>();
				for (Element port : children(child, WSDL_NS, "port")) {
					Port p = new Port(port, service, resolveQName(port, port.getAttribute("binding")));
					service.ports.add(p);
					portNames.add(p.getName());
				}
				if (!ports.containsKey(name)) {
					ports.put(name, portNames);
					servicePrefix.put(name, prefixFor(child, tns));
				}
			}
		}
	}

	/** Links ports to their port types and reads each operation's messages. */
	private void resolvePortTypes() {
		for (PortType portType : portTypes) {
			for (Element op : children(portType.element, WSDL_NS, "operation"))
				portType.operations.add(new Operation(op, portType));
		}
		for (Service service : services) {
			for (Port port : service.ports) {
				Element binding = port.bindingName != null ? bindings.get(port.bindingName) : null;
				if (binding == null)
					continue;
				port.binding = binding;
				QName type = resolveQName(binding, binding.getAttribute("type"));
				for (PortType portType : portTypes) {
					if (portType.qname.equals(type)) {
						port.portType = portType;
						portType.ports.add(port);
					}
				}
			}
		}
	}

	/**
	 * The location of an imported document relative to the importing one; URL resolution also
	 * works inside a jar ("jar:file:/a.jar!/wsdl/a.wsdl" and "b.wsdl" give ".../wsdl/b.wsdl").
	 */
	private static URI resolve(URI base, String location) throws WsdlParseFaildedException {
		String escaped = location.replace(" ", "%20");
		try {
			return new URL(base.toURL(), escaped).toURI();
		} catch (Exception e) {
			try {
				return base.resolve(escaped);
			} catch (IllegalArgumentException x) {
				throw new WsdlParseFaildedException("Invalid import location " + location + " in " + base, x);
			}
		}
	}

	private static String prefixFor(Element element, String namespace) {
		if (namespace == null || namespace.length() == 0)
			return null;
		if (element.isDefaultNamespace(namespace))
			return "";
		return element.lookupPrefix(namespace);
	}

	private static boolean containsPolicy(Element element) {
		if (isPolicyNamespace(element.getNamespaceURI()))
			return true;
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attr = (Attr) attributes.item(i);
			if (isPolicyNamespace(attr.getNamespaceURI()))
				return true;
		}
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && containsPolicy((Element) n))
				return true;
		}
		return false;
	}

	private static boolean isPolicyNamespace(String ns) {
		if (ns == null)
			return false;
		for (String policy : POLICY_NS) {
			if (policy.equals(ns))
				return true;
		}
		return false;
	}

	/** The QName a prefixed name (e.g. "tns:HelloBinding") stands for in the element's scope. */
	static QName resolveQName(Element scope, String prefixedName) {
		if (prefixedName == null || prefixedName.length() == 0)
			return null;
		int colon = prefixedName.indexOf(':');
		String prefix = colon > 0 ? prefixedName.substring(0, colon) : null;
		String local = prefixedName.substring(colon + 1);
		String ns = scope.lookupNamespaceURI(prefix);
		return new QName(ns == null ? "" : ns, local);
	}

	/** The element children of a parent in a namespace, optionally with a given local name. */
	static List<Element> children(Element parent, String ns, String localName) {
		List<Element> result = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ns.equals(n.getNamespaceURI())
					&& (localName == null || localName.equals(n.getLocalName())))
				result.add((Element) n);
		}
		return result;
	}

	private static String localPart(String prefixedName) {
		int colon = prefixedName.indexOf(':');
		return colon >= 0 ? prefixedName.substring(colon + 1) : prefixedName;
	}

	// ---- the parts of the model ----

	/** A named WSDL element (service, port, port type, operation, fault) with its DOM node. */
	public static abstract class Named {
		final Element element;

		Named(Element element) {
			this.element = element;
		}

		public String getName() {
			return element.getAttribute("name");
		}

		/** The DOM element of this part of the WSDL. */
		public Element getElement() {
			return element;
		}
	}

	public static final class Service extends Named {
		final List<Port> ports = new ArrayList<Port>();

		Service(Element element) {
			super(element);
		}

		public List<Port> getPorts() {
			return Collections.unmodifiableList(ports);
		}
	}

	public static final class Port extends Named {
		private final Service service;
		final QName bindingName;
		Element binding;
		PortType portType;

		Port(Element element, Service service, QName bindingName) {
			super(element);
			this.service = service;
			this.bindingName = bindingName;
		}

		public Service getService() {
			return service;
		}

		/** The wsdl:binding element the port refers to, or null when it isn't defined. */
		public Element getBinding() {
			return binding;
		}

		/** The port type of the port's binding, or null when it isn't defined. */
		public PortType getPortType() {
			return portType;
		}
	}

	public final class PortType extends Named {
		private final QName qname;
		final List<Operation> operations = new ArrayList<Operation>();
		final List<Port> ports = new ArrayList<Port>();

		PortType(Element element, QName qname) {
			super(element);
			this.qname = qname;
		}

		public QName getQName() {
			return qname;
		}

		public List<Operation> getOperations() {
			return Collections.unmodifiableList(operations);
		}

		/** The ports (of all services) whose binding implements this port type. */
		public List<Port> getPorts() {
			return Collections.unmodifiableList(ports);
		}

		public Operation getOperation(String name) {
			for (Operation operation : operations) {
				if (operation.getName().equals(name))
					return operation;
			}
			return null;
		}
	}

	/**
	 * An operation of a port type with its parameters and faults. Parameters are the parts of the
	 * input and output messages; with the wrapper style (a single part named after an element
	 * that is named like the operation), they are the elements of the wrapper element, matched by
	 * name between input and output.
	 */
	public final class Operation extends Named {
		private final PortType portType;
		private final List<Parameter> parameters = new ArrayList<Parameter>();
		private final List<Parameter> unwrappedParameters = new ArrayList<Parameter>();
		private final List<Fault> faults = new ArrayList<Fault>();
		private boolean wrapperStyle;

		Operation(Element element, PortType portType) {
			super(element);
			this.portType = portType;
			Element input = first(element, "input");
			Element output = first(element, "output");
			List<Element> inParts = parts(input);
			List<Element> outParts = parts(output);
			for (Element part : inParts)
				add(unwrappedParameters, part, null, partType(part), true, false);
			for (Element part : outParts)
				add(unwrappedParameters, part, null, partType(part), false, true);
			Element inWrapper = wrapper(inParts, getName());
			Element outWrapper = wrapper(outParts, null);
			wrapperStyle = inWrapper != null && (outParts.isEmpty() || outWrapper != null);
			if (wrapperStyle) {
				for (Element child : wrapperChildren(inWrapper))
					add(parameters, inParts.get(0), child, elementType(child), true, false);
				if (outWrapper != null) {
					for (Element child : wrapperChildren(outWrapper))
						add(parameters, outParts.get(0), child, elementType(child), false, true);
				}
			} else {
				parameters.addAll(unwrappedParameters);
			}
			for (Element fault : children(element, WSDL_NS, "fault"))
				faults.add(new Fault(fault, this));
		}

		public PortType getPortType() {
			return portType;
		}

		/** The parameters as mapped with the wrapper style where it applies. */
		public List<Parameter> getParameters() {
			return Collections.unmodifiableList(parameters);
		}

		/** The parameters as mapped with the given style (message parts when false). */
		public List<Parameter> getParameters(boolean useWrapperStyle) {
			return Collections.unmodifiableList(useWrapperStyle && wrapperStyle ? parameters : unwrappedParameters);
		}

		public List<Fault> getFaults() {
			return Collections.unmodifiableList(faults);
		}

		private Element first(Element parent, String localName) {
			List<Element> list = children(parent, WSDL_NS, localName);
			return list.isEmpty() ? null : list.get(0);
		}

		private List<Element> parts(Element io) {
			if (io == null)
				return Collections.emptyList();
			QName messageName = resolveQName(io, io.getAttribute("message"));
			Element message = messageName != null ? messages.get(messageName) : null;
			if (message == null)
				return Collections.emptyList();
			return children(message, WSDL_NS, "part");
		}

		private Element wrapper(List<Element> parts, String requiredName) {
			if (parts.size() != 1 || parts.get(0).getAttribute("element").length() == 0)
				return null;
			QName elementName = resolveQName(parts.get(0), parts.get(0).getAttribute("element"));
			if (requiredName != null && !requiredName.equals(elementName.getLocalPart()))
				return null;
			Element schemaElement = schemaElements.get(elementName);
			if (schemaElement == null)
				return null;
			Element sequence = sequenceOf(schemaElement);
			return sequence == null ? null : schemaElement;
		}

		private List<Element> wrapperChildren(Element wrapperElement) {
			Element sequence = sequenceOf(wrapperElement);
			return sequence == null ? Collections.<Element> emptyList() : children(sequence, XSD_NS, "element");
		}

		private Element sequenceOf(Element schemaElement) {
			List<Element> complex = children(schemaElement, XSD_NS, "complexType");
			if (complex.isEmpty()) {
				String type = schemaElement.getAttribute("type");
				if (type.length() == 0)
					return null;
				// a named complex type in one of the schemas
				QName typeName = resolveQName(schemaElement, type);
				complex = namedComplexType(typeName);
				if (complex.isEmpty())
					return null;
			}
			List<Element> sequence = children(complex.get(0), XSD_NS, "sequence");
			if (!sequence.isEmpty())
				return sequence.get(0);
			// an empty complex type is a wrapper without parameters
			return children(complex.get(0), XSD_NS, null).isEmpty() ? complex.get(0) : null;
		}

		private List<Element> namedComplexType(QName typeName) {
			for (Document doc : documents) {
				for (Element types : children(doc.getDocumentElement(), WSDL_NS, "types")) {
					for (Element schema : children(types, XSD_NS, "schema")) {
						if (!typeName.getNamespaceURI().equals(schema.getAttribute("targetNamespace")))
							continue;
						for (Element complex : children(schema, XSD_NS, "complexType")) {
							if (typeName.getLocalPart().equals(complex.getAttribute("name")))
								return Collections.singletonList(complex);
						}
					}
				}
			}
			return Collections.emptyList();
		}

		private String partType(Element part) {
			String ref = part.getAttribute("element");
			if (ref.length() == 0)
				ref = part.getAttribute("type");
			return localPart(ref);
		}

		private String elementType(Element element) {
			String type = element.getAttribute("type");
			if (type.length() == 0)
				type = element.getAttribute("ref");
			return localPart(type);
		}

		private void add(List<Parameter> list, Element part, Element child, String type, boolean in, boolean out) {
			String name = (child != null ? child : part).getAttribute("name");
			for (Parameter parameter : list) {
				if (parameter.name.equals(name)) {
					parameter.in |= in;
					parameter.out |= out;
					return;
				}
			}
			Element message = (Element) part.getParentNode();
			String childNs = null;
			if (child != null) {
				Element schema = child;
				while (schema != null && !("schema".equals(schema.getLocalName()) && XSD_NS.equals(schema.getNamespaceURI())))
					schema = schema.getParentNode() instanceof Element ? (Element) schema.getParentNode() : null;
				// local elements are qualified only with elementFormDefault="qualified"
				if (schema != null && "qualified".equals(schema.getAttribute("elementFormDefault")))
					childNs = schema.getAttribute("targetNamespace");
				else
					childNs = "";
			}
			list.add(new Parameter(name, type, in, out, message.getAttribute("name"), part.getAttribute("name"),
					child != null ? new QName(childNs, name) : null));
		}
	}

	/** A parameter of an operation: a message part or an element of a wrapper element. */
	public static final class Parameter {
		final String name;
		final String type;
		boolean in;
		boolean out;
		private final String messageName;
		private final String partName;
		private final QName childElement;

		Parameter(String name, String type, boolean in, boolean out, String messageName, String partName,
				QName childElement) {
			this.name = name;
			this.type = type;
			this.in = in;
			this.out = out;
			this.messageName = messageName;
			this.partName = partName;
			this.childElement = childElement;
		}

		/** The local name of the message holding the part (the input one for in/out parameters). */
		public String getMessageName() {
			return messageName;
		}

		public String getPartName() {
			return partName;
		}

		/** The element inside the wrapper element, null for a part parameter. */
		public QName getChildElement() {
			return childElement;
		}

		public String getName() {
			return name;
		}

		/** The local name of the XML schema type or element of the parameter. */
		public String getType() {
			return type;
		}

		public boolean isIn() {
			return in;
		}

		public boolean isOut() {
			return out;
		}
	}

	public static final class Fault extends Named {
		private final Operation operation;

		Fault(Element element, Operation operation) {
			super(element);
			this.operation = operation;
		}

		public Operation getOperation() {
			return operation;
		}

		/** The local name of the fault's message. */
		public String getMessageName() {
			return localPart(element.getAttribute("message"));
		}
	}
}
