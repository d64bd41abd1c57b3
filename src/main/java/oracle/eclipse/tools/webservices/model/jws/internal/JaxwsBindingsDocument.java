package oracle.eclipse.tools.webservices.model.jws.internal;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.WsdlParseFaildedException;
import oracle.eclipse.tools.webservices.util.URIUtil;

import org.eclipse.core.resources.IFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * A JAX-WS bindings file (root <code>jaxws:bindings</code> with a <code>wsdlLocation</code>) read
 * and written through its DOM, together with the WSDL it customizes. It finds the
 * <code>jaxws:bindings</code> elements of each WSDL component, reads and writes their
 * customizations (<code>jaxws:package</code>, <code>jaxws:class</code>, <code>jaxws:method</code>,
 * <code>jaxws:parameter</code>, <code>jaxws:javadoc</code>, the enable switches) and the handler
 * chains, and tells which <code>node</code> expressions point at nothing.
 */
public class JaxwsBindingsDocument {

	public static final String JAXWS_NS = "http://java.sun.com/xml/ns/jaxws";
	public static final String JAVAEE_NS = "http://java.sun.com/xml/ns/javaee";
	public static final String WSDL_NS = LightweightWsdlModel.WSDL_NS;

	public static final String ENABLE_WRAPPER_STYLE = "enableWrapperStyle";
	public static final String ENABLE_ASYNC_MAPPING = "enableAsyncMapping";
	public static final String ENABLE_MIME_CONTENT = "enableMIMEContent";

	/** Order of the customizations inside a jaxws:bindings element. */
	private static final List<String> CUSTOMIZATION_ORDER = Arrays.asList("package", ENABLE_WRAPPER_STYLE,
			ENABLE_ASYNC_MAPPING, ENABLE_MIME_CONTENT, "class", "method", "parameter", "provider");

	private static final Pattern STEP = Pattern
			.compile("\\s*(?:([\\w.\\-]+):)?([\\w.\\-]+)\\s*(?:\\[\\s*@name\\s*=\\s*(?:'([^']*)'|\"([^\"]*)\")\\s*\\])?\\s*");

	/** Gives the current DOM of the bindings file (it may be replaced when the text is re-parsed). */
	public interface DocumentSource {
		Document getDocument();

		/** The bindings file, to resolve a relative WSDL location against; may be null. */
		IFile getFile();

		/** Called after this class changed the DOM. */
		void changed();
	}

	/** One jaxws:bindings element below the root, with what its node points at. */
	public static final class Binding {
		private final Element element;
		private final BindingsTarget target;
		private final boolean valid;

		Binding(Element element, BindingsTarget target, boolean valid) {
			this.element = element;
			this.target = target;
			this.valid = valid;
		}

		public Element getElement() {
			return element;
		}

		/** The customized WSDL component, or null when the expression is not a recognized path. */
		public BindingsTarget getTarget() {
			return target;
		}

		/** False when the expression can't be parsed or points at nothing in the WSDL. */
		public boolean isValid() {
			return valid;
		}
	}

	private final DocumentSource source;
	private URI wsdlUri;
	private LightweightWsdlModel wsdl;
	private String wsdlError;

	public JaxwsBindingsDocument(DocumentSource source) {
		this.source = source;
	}

	public Document getDocument() {
		return source.getDocument();
	}

	/** The root jaxws:bindings element, or null when the document has another (or no) root. */
	public Element getRoot() {
		Document doc = getDocument();
		Element root = doc == null ? null : doc.getDocumentElement();
		return root != null && isJaxws(root, "bindings") ? root : null;
	}

	private Element root(boolean create) {
		Element root = getRoot();
		if (root == null && create) {
			Document doc = getDocument();
			if (doc == null)
				throw new IllegalStateException("The bindings file has no document.");
			if (doc.getDocumentElement() != null)
				throw new IllegalStateException("The root element of the file is not jaxws:bindings.");
			root = doc.createElementNS(JAXWS_NS, "jaxws:bindings");
			root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:jaxws", JAXWS_NS);
			doc.appendChild(root);
		}
		return root;
	}

	// ---- WSDL ----

	public String getWsdlLocation() {
		Element root = getRoot();
		if (root == null || !root.hasAttribute("wsdlLocation"))
			return null;
		return root.getAttribute("wsdlLocation");
	}

	public void setWsdlLocation(String location) {
		if (location == null || location.length() == 0) {
			Element root = getRoot();
			if (root != null && root.hasAttribute("wsdlLocation")) {
				root.removeAttribute("wsdlLocation");
				source.changed();
			}
			return;
		}
		root(true).setAttribute("wsdlLocation", location);
		source.changed();
	}

	/**
	 * The WSDL named by the wsdlLocation, parsed once per location; null when there is none or it
	 * can't be read (see {@link #getWsdlError()}).
	 */
	public synchronized LightweightWsdlModel getWsdl() {
		String location = getWsdlLocation();
		URI uri = URIUtil.resolve(source.getFile(), location);
		if (uri == null) {
			wsdlUri = null;
			wsdl = null;
			wsdlError = location == null ? null : "The WSDL location \"" + location + "\" is not a valid URI, or a relative path without a bindings file to resolve it against.";
			return null;
		}
		if (!uri.equals(wsdlUri)) {
			wsdlUri = uri;
			try {
				wsdl = new LightweightWsdlModel(uri);
				wsdlError = null;
			} catch (WsdlParseFaildedException e) {
				wsdl = null;
				wsdlError = e.getLocalizedMessage();
			}
		}
		return wsdl;
	}

	/** Forgets the parsed WSDL so that the next {@link #getWsdl()} reads it again. */
	public synchronized void reloadWsdl() {
		wsdlUri = null;
		wsdl = null;
	}

	/** Why the WSDL could not be read, or null. */
	public synchronized String getWsdlError() {
		getWsdl();
		return wsdlError;
	}

	// ---- bindings elements ----

	/** All jaxws:bindings elements below the root, in document order. */
	public List<Binding> getBindings() {
		List<Binding> result = new ArrayList<Binding>();
		Element root = getRoot();
		if (root == null)
			return result;
		LightweightWsdlModel model = getWsdl();
		Node rootContext = model != null ? model.getDocument() : null;
		List<String[]> rootSteps = Collections.<String[]> emptyList();
		boolean recognized = true;
		if (root.hasAttribute("node")) {
			// a root with a node expression customizes that node; its children start from it
			rootSteps = parseSteps(rootSteps, root.getAttribute("node"), root);
			recognized = rootSteps != null;
			rootContext = evaluate(root.getAttribute("node"), rootContext, root);
		}
		collect(root, recognized ? rootSteps : Collections.<String[]> emptyList(), recognized, rootContext, model,
				result);
		return result;
	}

	private void collect(Element parent, List<String[]> parentSteps, boolean parentRecognized, Node parentNode,
			LightweightWsdlModel model, List<Binding> result) {
		for (Element child : children(parent, JAXWS_NS, "bindings")) {
			String expression = child.getAttribute("node");
			List<String[]> steps = null;
			if (parentRecognized)
				steps = parseSteps(parentSteps, expression, child);
			BindingsTarget target = steps != null ? classify(steps) : null;
			Node node = null;
			boolean valid;
			if (model == null) {
				// nothing to check against: only a broken expression is invalid
				valid = target != null || compiles(expression, child);
			} else if (target != null && target.getKind() != BindingsTarget.Kind.OTHER) {
				valid = exists(model, target) || danglingShown(model, target);
				node = find(model, target);
			} else {
				node = evaluate(expression.length() == 0 ? "." : expression, parentNode, child);
				valid = node != null;
				if (target == null && node != null)
					target = new BindingsTarget(BindingsTarget.Kind.OTHER, expression);
			}
			if (target == null && valid)
				target = new BindingsTarget(BindingsTarget.Kind.OTHER, expression);
			result.add(new Binding(child, target, valid));
			collect(child, steps != null ? steps : parentSteps, steps != null, node, model, result);
		}
	}

	/**
	 * The bindings of recognized WSDL components that the WSDL doesn't define but that still have
	 * an entry in the model (a port type, an operation or a fault): they are reported on that entry.
	 */
	private static boolean danglingShown(LightweightWsdlModel model, BindingsTarget target) {
		switch (target.getKind()) {
		case PORT_TYPE:
			return true;
		case OPERATION:
			return true;
		case FAULT:
			return true;
		default:
			return false;
		}
	}

	/** True when the WSDL defines the component. */
	public static boolean exists(LightweightWsdlModel model, BindingsTarget target) {
		return find(model, target) != null;
	}

	private static Node find(LightweightWsdlModel model, BindingsTarget target) {
		List<String> n = target.getNames();
		switch (target.getKind()) {
		case DEFINITIONS:
			return model.getDocument().getDocumentElement();
		case PORT_TYPE:
		case OPERATION:
		case FAULT: {
			LightweightWsdlModel.PortType portType = model.getPortType(n.get(0));
			if (portType == null || n.size() == 1)
				return portType == null ? null : portType.getElement();
			LightweightWsdlModel.Operation operation = portType.getOperation(n.get(1));
			if (operation == null || n.size() == 2)
				return operation == null ? null : operation.getElement();
			for (LightweightWsdlModel.Fault fault : operation.getFaults()) {
				if (fault.getName().equals(n.get(2)))
					return fault.getElement();
			}
			return null;
		}
		case SERVICE:
		case PORT:
			for (LightweightWsdlModel.Service service : model.getServiceList()) {
				if (!service.getName().equals(n.get(0)))
					continue;
				if (n.size() == 1)
					return service.getElement();
				for (LightweightWsdlModel.Port port : service.getPorts()) {
					if (port.getName().equals(n.get(1)))
						return port.getElement();
				}
			}
			return null;
		case BINDING:
			for (Document doc : model.getDocuments()) {
				for (Element binding : children(doc.getDocumentElement(), WSDL_NS, "binding")) {
					if (binding.getAttribute("name").equals(n.get(0)))
						return binding;
				}
			}
			return null;
		default:
			return null;
		}
	}

	/** The bindings elements of the target, in document order. */
	public List<Element> find(BindingsTarget target) {
		List<Element> result = new ArrayList<Element>();
		if (target == null)
			return result;
		if (target.getKind() == BindingsTarget.Kind.DEFINITIONS) {
			Element root = getRoot();
			if (root != null)
				result.add(root);
		}
		for (Binding binding : getBindings()) {
			if (target.equals(binding.getTarget()))
				result.add(binding.getElement());
		}
		return result;
	}

	/** The first bindings element of the target, or null. */
	public Element findFirst(BindingsTarget target) {
		List<Element> found = find(target);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The bindings element holding a customization of the target: the last one that has it, else
	 * null.
	 */
	private Element findWith(BindingsTarget target, String customization) {
		Element result = null;
		for (Element element : find(target)) {
			if (!children(element, JAXWS_NS, customization).isEmpty())
				result = element;
		}
		return result;
	}

	/** The first bindings element of the target, created below the root when there is none. */
	public Element findOrCreate(BindingsTarget target) {
		Element existing = findFirst(target);
		if (existing != null)
			return existing;
		Element root = root(true);
		Element element = createJaxws(root, "bindings");
		element.setAttribute("node", target.toXPath(wsdlPrefix(root)));
		insertChild(root, element, firstChild(root, JAVAEE_NS, "handler-chains"));
		return element;
	}

	/** Removes every bindings element of the target (with all they hold). */
	public void remove(BindingsTarget target) {
		boolean changed = false;
		for (Element element : find(target)) {
			if (element == getRoot())
				continue;
			removeChild(element);
			changed = true;
		}
		if (changed)
			source.changed();
	}

	/** Makes the bindings elements of a target point at another component. */
	public void retarget(BindingsTarget from, BindingsTarget to) {
		Element root = getRoot();
		if (root == null)
			return;
		boolean changed = false;
		for (Element element : find(from)) {
			if (element == root)
				continue;
			Element parent = (Element) element.getParentNode();
			if (parent != root) {
				// a nested bindings element: move it below the root, where absolute paths apply
				removeChild(element);
				insertChild(root, element, firstChild(root, JAVAEE_NS, "handler-chains"));
			}
			element.setAttribute("node", to.toXPath(wsdlPrefix(root)));
			changed = true;
		}
		if (changed)
			source.changed();
	}

	/** The invalid bindings elements: an expression that can't be parsed or points at nothing. */
	public List<Binding> getInvalidBindings() {
		List<Binding> result = new ArrayList<Binding>();
		for (Binding binding : getBindings()) {
			if (!binding.isValid())
				result.add(binding);
		}
		return result;
	}

	// ---- customizations ----

	/** The text of a switch (e.g. enableWrapperStyle) of the target, null when not set. */
	public String getSwitch(BindingsTarget target, String name) {
		Element holder = findWith(target, name);
		if (holder == null)
			return null;
		List<Element> list = children(holder, JAXWS_NS, name);
		return text(list.get(list.size() - 1));
	}

	/** Writes or (null) removes a switch of the target. */
	public void setSwitch(BindingsTarget target, String name, String value) {
		setCustomizationText(target, name, value);
	}

	/** The name attribute of a customization (class, method, package) of the target. */
	public String getCustomizationName(BindingsTarget target, String customization) {
		Element c = getCustomization(target, customization);
		return c == null || !c.hasAttribute("name") ? null : c.getAttribute("name");
	}

	/** Writes or (null) removes the name attribute of a customization of the target. */
	public void setCustomizationName(BindingsTarget target, String customization, String value) {
		Element c = getCustomization(target, customization);
		if (value == null || value.length() == 0) {
			if (c != null && c.hasAttribute("name")) {
				c.removeAttribute("name");
				removeIfEmpty(c);
				source.changed();
			}
			return;
		}
		if (c == null)
			c = createCustomization(target, customization);
		c.setAttribute("name", value);
		source.changed();
	}

	/** The javadoc of a customization (class, method, package) of the target. */
	public String getCustomizationJavadoc(BindingsTarget target, String customization) {
		Element c = getCustomization(target, customization);
		if (c == null)
			return null;
		Element javadoc = firstChild(c, JAXWS_NS, "javadoc");
		return javadoc == null ? null : text(javadoc);
	}

	public void setCustomizationJavadoc(BindingsTarget target, String customization, String value) {
		Element c = getCustomization(target, customization);
		Element javadoc = c == null ? null : firstChild(c, JAXWS_NS, "javadoc");
		if (value == null || value.length() == 0) {
			if (javadoc != null) {
				removeChild(javadoc);
				removeIfEmpty(c);
				source.changed();
			}
			return;
		}
		if (c == null)
			c = createCustomization(target, customization);
		if (javadoc == null) {
			javadoc = createJaxws(c, "javadoc");
			insertChild(c, javadoc, null);
		}
		setText(javadoc, value, true);
		source.changed();
	}

	private Element getCustomization(BindingsTarget target, String customization) {
		Element holder = findWith(target, customization);
		if (holder == null && target.getKind() == BindingsTarget.Kind.DEFINITIONS)
			holder = findWith(BindingsTarget.DEFINITIONS, customization);
		return holder == null ? null : lastChild(holder, JAXWS_NS, customization);
	}

	private Element createCustomization(BindingsTarget target, String customization) {
		Element holder = target.getKind() == BindingsTarget.Kind.DEFINITIONS ? definitionsHolder()
				: findOrCreate(target);
		Element c = createJaxws(holder, customization);
		insertOrdered(holder, c, customization);
		return c;
	}

	/**
	 * Where a definitions-level customization is written: the nested
	 * <code>jaxws:bindings node="wsdl:definitions"</code> element (created when missing), the form
	 * the bindings set model reads its package from.
	 */
	private Element definitionsHolder() {
		for (Binding binding : getBindings()) {
			if (BindingsTarget.DEFINITIONS.equals(binding.getTarget()))
				return binding.getElement();
		}
		Element root = root(true);
		Element element = createJaxws(root, "bindings");
		element.setAttribute("node", BindingsTarget.DEFINITIONS.toXPath(wsdlPrefix(root)));
		Element first = firstChild(root, JAXWS_NS, "bindings");
		insertChild(root, element, first != null ? first : firstChild(root, JAVAEE_NS, "handler-chains"));
		return element;
	}

	private void setCustomizationText(BindingsTarget target, String name, String value) {
		Element holder = findWith(target, name);
		if (value == null || value.length() == 0) {
			if (holder != null) {
				for (Element e : children(holder, JAXWS_NS, name))
					removeAndPrune(e);
				source.changed();
			}
			return;
		}
		Element e = holder == null ? null : lastChild(holder, JAXWS_NS, name);
		if (e == null) {
			holder = target.getKind() == BindingsTarget.Kind.DEFINITIONS ? root(true) : findOrCreate(target);
			e = createJaxws(holder, name);
			insertOrdered(holder, e, name);
		}
		setText(e, value, true);
		source.changed();
	}

	// ---- parameters ----

	/** The jaxws:parameter elements of an operation. */
	public List<Element> getParameterCustomizations(BindingsTarget operation) {
		List<Element> result = new ArrayList<Element>();
		for (Element holder : find(operation))
			result.addAll(children(holder, JAXWS_NS, "parameter"));
		return result;
	}

	/** The jaxws:parameter element of a parameter, or null. */
	public Element getParameterCustomization(BindingsTarget operation, LightweightWsdlModel.Parameter parameter) {
		for (Element p : getParameterCustomizations(operation)) {
			if (matches(p, parameter))
				return p;
		}
		return null;
	}

	/** Writes or (null) removes the Java name of a parameter of an operation. */
	public void setParameterName(BindingsTarget operation, LightweightWsdlModel.Parameter parameter, String name) {
		Element p = getParameterCustomization(operation, parameter);
		if (name == null || name.length() == 0) {
			if (p != null) {
				removeAndPrune(p);
				source.changed();
			}
			return;
		}
		if (p == null) {
			Element holder = findOrCreate(operation);
			Element root = root(true);
			p = createJaxws(holder, "parameter");
			String prefix = wsdlPrefix(root);
			String pp = prefix.length() == 0 ? "" : prefix + ":";
			p.setAttribute("part", pp + "definitions/" + pp + "message[@name='" + parameter.getMessageName() + "']/"
					+ pp + "part[@name='" + parameter.getPartName() + "']");
			if (parameter.getChildElement() != null) {
				String ns = parameter.getChildElement().getNamespaceURI();
				String local = parameter.getChildElement().getLocalPart();
				if (ns == null || ns.length() == 0) {
					p.setAttribute("childElementName", local);
				} else {
					String childPrefix = holder.lookupPrefix(ns);
					if (childPrefix == null) {
						childPrefix = freePrefix(root, "tns");
						root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + childPrefix, ns);
					}
					p.setAttribute("childElementName", childPrefix + ":" + local);
				}
			}
			insertOrdered(holder, p, "parameter");
		}
		p.setAttribute("name", name);
		source.changed();
	}

	/** True when the jaxws:parameter element customizes the parameter. */
	public static boolean matches(Element p, LightweightWsdlModel.Parameter parameter) {
		List<String[]> steps = parseSteps(Collections.<String[]> emptyList(), p.getAttribute("part"), p);
		if (steps == null || steps.size() < 3)
			return false;
		String[] message = steps.get(steps.size() - 2);
		String[] part = steps.get(steps.size() - 1);
		if (!"message".equals(message[0]) || !"part".equals(part[0]))
			return false;
		if (!parameter.getMessageName().equals(message[1]) || !parameter.getPartName().equals(part[1]))
			return false;
		String child = p.getAttribute("childElementName");
		if (parameter.getChildElement() == null)
			return child.length() == 0;
		if (child.length() == 0)
			return false;
		int colon = child.indexOf(':');
		String local = colon >= 0 ? child.substring(colon + 1) : child;
		return local.equals(parameter.getChildElement().getLocalPart());
	}

	// ---- handler chains ----

	/** The jws:handler-chain elements, in document order. */
	public List<Element> getHandlerChains() {
		Element root = getRoot();
		List<Element> result = new ArrayList<Element>();
		if (root == null)
			return result;
		for (Element chains : children(root, JAVAEE_NS, "handler-chains"))
			result.addAll(children(chains, JAVAEE_NS, "handler-chain"));
		return result;
	}

	/** Adds an empty jws:handler-chain at the position of the list of handler chains. */
	public Element insertHandlerChain(int position) {
		Element root = root(true);
		Element chains = firstChild(root, JAVAEE_NS, "handler-chains");
		if (chains == null) {
			chains = root.getOwnerDocument().createElementNS(JAVAEE_NS, javaeePrefix(root) + "handler-chains");
			if (root.lookupPrefix(JAVAEE_NS) == null && !JAVAEE_NS.equals(root.lookupNamespaceURI(null)))
				chains.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:jws", JAVAEE_NS);
			insertChild(root, chains, null);
		}
		Element chain = createJavaee(chains, "handler-chain");
		List<Element> existing = getHandlerChains();
		Element before = position >= 0 && position < existing.size() ? existing.get(position) : null;
		insertChild(before != null ? (Element) before.getParentNode() : chains, chain, before);
		source.changed();
		return chain;
	}

	/** Adds an element of the Java EE handler schema to a parent at a position among its like siblings. */
	public Element insertJavaee(Element parent, String name, int position, List<String> order) {
		Element e = createJavaee(parent, name);
		List<Element> same = children(parent, JAVAEE_NS, name);
		if (position >= 0 && position < same.size())
			insertChild(parent, e, same.get(position));
		else
			insertOrdered(parent, e, name, order, JAVAEE_NS);
		source.changed();
		return e;
	}

	/** Moves an element before the like sibling now at the position (at the end for size). */
	public void move(Element element, int position) {
		Element parent = (Element) element.getParentNode();
		List<Element> same = children(parent, element.getNamespaceURI(), element.getLocalName());
		int old = same.indexOf(element);
		if (old < 0 || old == position)
			return;
		Element before = position < same.size() ? same.get(position) : null;
		if (before == element)
			return;
		Node after = before == null ? lastChild(parent, element.getNamespaceURI(), element.getLocalName())
				.getNextSibling() : before;
		removeChild(element);
		insertChild(parent, element, after);
		source.changed();
	}

	/** The text of a child of the Java EE handler schema, null when absent. */
	public static String getJavaeeText(Element parent, String name) {
		Element child = firstChild(parent, JAVAEE_NS, name);
		return child == null ? null : text(child);
	}

	/** Writes or (null) removes a child of the Java EE handler schema, at its place in the order. */
	public void setJavaeeText(Element parent, String name, String value, List<String> order) {
		Element child = firstChild(parent, JAVAEE_NS, name);
		if (value == null || value.length() == 0) {
			if (child != null) {
				removeChild(child);
				source.changed();
			}
			return;
		}
		if (child == null) {
			child = createJavaee(parent, name);
			insertOrdered(parent, child, name, order, JAVAEE_NS);
		}
		setText(child, value, true);
		source.changed();
	}

	/** Sets (or, null, empties) the text of an element and reports the change. */
	public void setText(Element element, String value) {
		if (value == null) {
			while (element.getFirstChild() != null)
				element.removeChild(element.getFirstChild());
		} else {
			setText(element, value, true);
		}
		source.changed();
	}

	/** Removes an element (with the whitespace before it) and reports the change. */
	public void delete(Element element) {
		if (element.getParentNode() != null) {
			removeAndPrune(element);
			source.changed();
		}
	}

	// ---- DOM helpers ----

	public static List<Element> children(Element parent, String ns, String localName) {
		List<Element> result = new ArrayList<Element>();
		if (parent == null)
			return result;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ns.equals(n.getNamespaceURI())
					&& (localName == null || localName.equals(n.getLocalName())))
				result.add((Element) n);
		}
		return result;
	}

	public static Element firstChild(Element parent, String ns, String localName) {
		List<Element> list = children(parent, ns, localName);
		return list.isEmpty() ? null : list.get(0);
	}

	private static Element lastChild(Element parent, String ns, String localName) {
		List<Element> list = children(parent, ns, localName);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	public static String text(Element element) {
		return element.getTextContent().trim();
	}

	private static void setText(Element element, String value, boolean replace) {
		while (element.getFirstChild() != null)
			element.removeChild(element.getFirstChild());
		element.appendChild(element.getOwnerDocument().createTextNode(value));
	}

	private static boolean isJaxws(Element element, String localName) {
		return JAXWS_NS.equals(element.getNamespaceURI()) && localName.equals(element.getLocalName());
	}

	private Element createJaxws(Element context, String localName) {
		String prefix = context.lookupPrefix(JAXWS_NS);
		if (prefix == null && !JAXWS_NS.equals(context.lookupNamespaceURI(null))) {
			Element root = root(true);
			prefix = root.lookupPrefix(JAXWS_NS);
		}
		return context.getOwnerDocument().createElementNS(JAXWS_NS,
				prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName);
	}

	private static Element createJavaee(Element context, String localName) {
		return context.getOwnerDocument().createElementNS(JAVAEE_NS, javaeePrefix(context) + localName);
	}

	private static String javaeePrefix(Element context) {
		if (JAVAEE_NS.equals(context.getNamespaceURI()) && context.getPrefix() != null)
			return context.getPrefix() + ":";
		String prefix = context.lookupPrefix(JAVAEE_NS);
		if (prefix != null)
			return prefix + ":";
		if (JAVAEE_NS.equals(context.lookupNamespaceURI(null)))
			return "";
		return "jws:";
	}

	/** The prefix the root binds to the WSDL namespace, declared as "wsdl" when there is none. */
	private static String wsdlPrefix(Element root) {
		String prefix = root.lookupPrefix(WSDL_NS);
		if (prefix != null)
			return prefix;
		prefix = freePrefix(root, "wsdl");
		root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, WSDL_NS);
		return prefix;
	}

	private static String freePrefix(Element root, String wanted) {
		String prefix = wanted;
		for (int i = 1; root.lookupNamespaceURI(prefix) != null; i++)
			prefix = wanted + i;
		return prefix;
	}

	private static void insertOrdered(Element parent, Element child, String name) {
		insertOrdered(parent, child, name, CUSTOMIZATION_ORDER, JAXWS_NS);
	}

	/**
	 * Inserts the child after the last sibling of the same or an earlier kind in the order, else
	 * before the first element sibling.
	 */
	private static void insertOrdered(Element parent, Element child, String name, List<String> order, String ns) {
		int rank = order.indexOf(name);
		Node before = null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			int r = ns.equals(n.getNamespaceURI()) ? order.indexOf(n.getLocalName()) : -1;
			if (r < 0 || r > rank) {
				before = n;
				break;
			}
		}
		insertChild(parent, child, before);
	}

	/** Inserts the child before the node (or at the end), indented like its siblings. */
	private static void insertChild(Element parent, Element child, Node before) {
		String indent = indentOf(parent) + "\t";
		Document doc = parent.getOwnerDocument();
		if (before == null) {
			Node last = parent.getLastChild();
			if (last instanceof Text && last.getNodeValue().trim().length() == 0) {
				parent.insertBefore(doc.createTextNode("\n" + indent), last);
				parent.insertBefore(child, last);
			} else {
				parent.appendChild(doc.createTextNode("\n" + indent));
				parent.appendChild(child);
				parent.appendChild(doc.createTextNode("\n" + indentOf(parent)));
			}
		} else {
			parent.insertBefore(child, before);
			parent.insertBefore(doc.createTextNode("\n" + indent), before);
		}
	}

	private static String indentOf(Element element) {
		Node prev = element.getPreviousSibling();
		if (prev instanceof Text) {
			String value = prev.getNodeValue();
			int nl = value.lastIndexOf('\n');
			if (nl >= 0 && value.substring(nl + 1).trim().length() == 0)
				return value.substring(nl + 1);
		}
		return "";
	}

	private static void removeChild(Element element) {
		Node parent = element.getParentNode();
		if (parent == null)
			return;
		Node prev = element.getPreviousSibling();
		if (prev instanceof Text && prev.getNodeValue().trim().length() == 0)
			parent.removeChild(prev);
		parent.removeChild(element);
	}

	/** Removes a customization that holds nothing any more (no attributes, no child elements). */
	private void removeIfEmpty(Element c) {
		if (c == null || c.getParentNode() == null)
			return;
		if (c.getAttributes().getLength() == 0 && children(c, JAXWS_NS, null).isEmpty())
			removeAndPrune(c);
	}

	/**
	 * Removes the element, then the nested jaxws:bindings (or jws:handler-chains) elements above
	 * it that hold nothing any more.
	 */
	private static void removeAndPrune(Element element) {
		Node parent = element.getParentNode();
		removeChild(element);
		while (parent instanceof Element && parent.getParentNode() instanceof Element) {
			Element e = (Element) parent;
			boolean bindings = JAXWS_NS.equals(e.getNamespaceURI()) && "bindings".equals(e.getLocalName());
			boolean chains = JAVAEE_NS.equals(e.getNamespaceURI()) && "handler-chains".equals(e.getLocalName());
			if (!(bindings || chains) || hasElementChildren(e))
				break;
			parent = e.getParentNode();
			removeChild(e);
		}
	}

	private static boolean hasElementChildren(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				return true;
		}
		return false;
	}

	// ---- node expressions ----

	/**
	 * The steps (local name, name predicate) of a node expression appended to the parent's steps,
	 * or null when it is not a plain path of named WSDL elements. A leading "/" starts from the
	 * document; "//" is accepted before the first step and means the definitions element's
	 * children.
	 */
	static List<String[]> parseSteps(List<String[]> parentSteps, String expression, Element scope) {
		String expr = expression.trim();
		List<String[]> steps = new ArrayList<String[]>();
		if (expr.startsWith("//")) {
			expr = expr.substring(2);
			steps.add(new String[] { "definitions", null });
			if (expr.matches("\\s*(?:[\\w.\\-]+:)?definitions\\b.*"))
				steps.clear();
		} else if (expr.startsWith("/")) {
			expr = expr.substring(1);
		} else {
			steps.addAll(parentSteps);
		}
		if (expr.length() == 0)
			return expression.trim().length() == 0 ? steps : null;
		for (String step : splitSteps(expr)) {
			if (step.equals(".") )
				continue;
			Matcher m = STEP.matcher(step);
			if (!m.matches())
				return null;
			String prefix = m.group(1);
			if (prefix != null && scope != null) {
				String ns = scope.lookupNamespaceURI(prefix);
				if (ns != null && !WSDL_NS.equals(ns))
					return null;
			}
			String name = m.group(3) != null ? m.group(3) : m.group(4);
			steps.add(new String[] { m.group(2), name });
		}
		return steps;
	}

	private static List<String> splitSteps(String expr) {
		List<String> steps = new ArrayList<String>();
		int depth = 0;
		char quote = 0;
		StringBuilder sb = new StringBuilder();
		for (char c : expr.toCharArray()) {
			if (quote != 0) {
				if (c == quote)
					quote = 0;
			} else if (c == '\'' || c == '"') {
				quote = c;
			} else if (c == '[') {
				depth++;
			} else if (c == ']') {
				depth--;
			} else if (c == '/' && depth == 0) {
				steps.add(sb.toString());
				sb.setLength(0);
				continue;
			}
			sb.append(c);
		}
		steps.add(sb.toString());
		return steps;
	}

	/** The component a path of steps names, or OTHER (with the path as name) for any other node. */
	static BindingsTarget classify(List<String[]> steps) {
		int n = steps.size();
		if (n == 0 || !"definitions".equals(steps.get(0)[0]) || steps.get(0)[1] != null)
			return new BindingsTarget(BindingsTarget.Kind.OTHER, describe(steps));
		if (n == 1)
			return BindingsTarget.DEFINITIONS;
		for (int i = 1; i < n; i++) {
			if (steps.get(i)[1] == null)
				return new BindingsTarget(BindingsTarget.Kind.OTHER, describe(steps));
		}
		String first = steps.get(1)[0];
		if ("portType".equals(first)) {
			if (n == 2)
				return BindingsTarget.portType(steps.get(1)[1]);
			if (n >= 3 && "operation".equals(steps.get(2)[0])) {
				if (n == 3)
					return BindingsTarget.operation(steps.get(1)[1], steps.get(2)[1]);
				if (n == 4 && "fault".equals(steps.get(3)[0]))
					return BindingsTarget.fault(steps.get(1)[1], steps.get(2)[1], steps.get(3)[1]);
			}
		} else if ("service".equals(first)) {
			if (n == 2)
				return BindingsTarget.service(steps.get(1)[1]);
			if (n == 3 && "port".equals(steps.get(2)[0]))
				return BindingsTarget.port(steps.get(1)[1], steps.get(2)[1]);
		} else if ("binding".equals(first) && n == 2) {
			return BindingsTarget.binding(steps.get(1)[1]);
		}
		return new BindingsTarget(BindingsTarget.Kind.OTHER, describe(steps));
	}

	private static String describe(List<String[]> steps) {
		StringBuilder sb = new StringBuilder();
		for (String[] step : steps) {
			sb.append('/').append(step[0]);
			if (step[1] != null)
				sb.append("[@name='").append(step[1]).append("']");
		}
		return sb.toString();
	}

	private static XPath xpath(final Element scope) {
		XPath xpath = XPathFactory.newInstance().newXPath();
		xpath.setNamespaceContext(new NamespaceContext() {
			public String getNamespaceURI(String prefix) {
				String ns = scope.lookupNamespaceURI(prefix == null || prefix.length() == 0 ? null : prefix);
				return ns == null ? "" : ns;
			}

			public String getPrefix(String namespaceURI) {
				return scope.lookupPrefix(namespaceURI);
			}

			public Iterator<String> getPrefixes(String namespaceURI) {
				String prefix = getPrefix(namespaceURI);
				return prefix == null ? Collections.<String> emptyIterator()
						: Collections.singletonList(prefix).iterator();
			}
		});
		return xpath;
	}

	private static boolean compiles(String expression, Element scope) {
		try {
			xpath(scope).compile(expression);
			return true;
		} catch (XPathExpressionException e) {
			return false;
		}
	}

	/** The first node the expression selects from the context node, or null. */
	private static Node evaluate(String expression, Node context, Element scope) {
		if (context == null)
			return null;
		try {
			NodeList list = (NodeList) xpath(scope).evaluate(expression, context, XPathConstants.NODESET);
			return list.getLength() > 0 ? list.item(0) : null;
		} catch (XPathExpressionException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
