package oracle.eclipse.tools.webservices.policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * WS-Policy normal form and compatibility (WS-Policy 1.5, sections 4.3 and 4.5), for the 1.5 and
 * the 1.2 (2004/09) namespaces.
 * <p>
 * A policy is normalized into a list of alternatives; an alternative is a list of assertions. An
 * assertion is its qualified name, whether it is ignorable, and the normalized alternatives of its
 * nested policy (null if it has none). Two policies are compatible when some alternative of the one
 * is compatible with some alternative of the other, that is when each (non-ignorable) assertion of
 * either has an assertion of the same name in the other whose nested policies are compatible too.
 * </p>
 */
public final class PolicyNormalizer {

	public static final String WSP_15 = "http://www.w3.org/ns/ws-policy"; //$NON-NLS-1$
	public static final String WSP_12 = "http://schemas.xmlsoap.org/ws/2004/09/policy"; //$NON-NLS-1$

	/** Upper bound of alternatives kept while multiplying out; guards against huge cross products. */
	private static final int MAX_ALTERNATIVES = 1024;

	/** Upper bound of nested references followed, against reference cycles. */
	private static final int MAX_DEPTH = 32;

	/**
	 * Resolves a <code>wsp:PolicyReference</code> URI to the policy element it names.
	 */
	public interface ReferenceResolver {
		/**
		 * @return the referenced <code>wsp:Policy</code> element, or null if it cannot be found
		 */
		Element resolve(String uri);
	}

	/**
	 * One assertion of a normalized alternative.
	 */
	public static final class Assertion {
		final QName name;
		final boolean ignorable;
		final List<List<Assertion>> nested;

		Assertion(QName name, boolean ignorable, List<List<Assertion>> nested) {
			this.name = name;
			this.ignorable = ignorable;
			this.nested = nested;
		}

		@Override
		public String toString() {
			return this.name + (this.nested != null ? this.nested.toString() : ""); //$NON-NLS-1$
		}
	}

	private PolicyNormalizer() {
	}

	public static boolean isPolicyNamespace(String ns) {
		return WSP_15.equals(ns) || WSP_12.equals(ns);
	}

	/**
	 * @return true if the element is a <code>wsp:Policy</code> of either namespace
	 */
	public static boolean isPolicyElement(Element e) {
		return e != null && isPolicyNamespace(e.getNamespaceURI()) && "Policy".equals(e.getLocalName()); //$NON-NLS-1$
	}

	/**
	 * Normalizes a <code>wsp:Policy</code> element.
	 * 
	 * @param resolver resolves nested references; may be null, then references are skipped
	 * @return the alternatives; an empty list is a policy that no alternative satisfies
	 */
	public static List<List<Assertion>> normalize(Element policy, ReferenceResolver resolver) {
		return all(policy, resolver, 0);
	}

	private static List<List<Assertion>> all(Element operator, ReferenceResolver resolver, int depth) {
		List<List<Assertion>> result = new ArrayList<List<Assertion>>();
		result.add(new ArrayList<Assertion>());
		for (Element child : children(operator)) {
			List<List<Assertion>> term = term(child, resolver, depth);
			if (term == null) {
				continue;
			}
			List<List<Assertion>> product = new ArrayList<List<Assertion>>();
			for (List<Assertion> left : result) {
				for (List<Assertion> right : term) {
					if (product.size() >= MAX_ALTERNATIVES) {
						break;
					}
					List<Assertion> alt = new ArrayList<Assertion>(left);
					alt.addAll(right);
					product.add(alt);
				}
			}
			result = product;
		}
		return result;
	}

	private static List<List<Assertion>> exactlyOne(Element operator, ReferenceResolver resolver, int depth) {
		List<List<Assertion>> result = new ArrayList<List<Assertion>>();
		for (Element child : children(operator)) {
			List<List<Assertion>> term = term(child, resolver, depth);
			if (term != null) {
				for (List<Assertion> alt : term) {
					if (result.size() < MAX_ALTERNATIVES) {
						result.add(alt);
					}
				}
			}
		}
		return result;
	}

	/**
	 * @return the alternatives of one child of an operator, or null for a child to skip
	 */
	private static List<List<Assertion>> term(Element e, ReferenceResolver resolver, int depth) {
		String ns = e.getNamespaceURI();
		String local = e.getLocalName();
		if (isPolicyNamespace(ns)) {
			if ("Policy".equals(local) || "All".equals(local)) { //$NON-NLS-1$ //$NON-NLS-2$
				return all(e, resolver, depth);
			}
			if ("ExactlyOne".equals(local)) { //$NON-NLS-1$
				return exactlyOne(e, resolver, depth);
			}
			if ("PolicyReference".equals(local)) { //$NON-NLS-1$
				if (resolver == null || depth >= MAX_DEPTH) {
					return null;
				}
				Element referenced = resolver.resolve(e.getAttribute("URI")); //$NON-NLS-1$
				return referenced == null ? null : all(referenced, resolver, depth + 1);
			}
			// other elements of the policy language (e.g. PolicyAttachment) carry no assertions
			return null;
		}
		if (ns == null && local == null) {
			return null;
		}
		List<List<Assertion>> nested = null;
		for (Element child : children(e)) {
			if (isPolicyElement(child)) {
				nested = all(child, resolver, depth);
				break;
			}
		}
		Assertion a = new Assertion(new QName(ns == null ? "" : ns, local), //$NON-NLS-1$
				isTrue(policyAttribute(e, "Ignorable")), nested); //$NON-NLS-1$
		List<List<Assertion>> result = new ArrayList<List<Assertion>>();
		result.add(Collections.singletonList(a));
		if (isTrue(policyAttribute(e, "Optional"))) { //$NON-NLS-1$
			result.add(new ArrayList<Assertion>());
		}
		return result;
	}

	private static String policyAttribute(Element e, String name) {
		String v = e.getAttributeNS(WSP_15, name);
		if (v == null || v.length() == 0) {
			v = e.getAttributeNS(WSP_12, name);
		}
		return v;
	}

	private static boolean isTrue(String v) {
		return v != null && ("true".equals(v.trim()) || "1".equals(v.trim())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/**
	 * Merges policies: the alternatives of all of them together (the cross product).
	 */
	public static List<List<Assertion>> merge(List<List<List<Assertion>>> policies) {
		List<List<Assertion>> result = new ArrayList<List<Assertion>>();
		result.add(new ArrayList<Assertion>());
		for (List<List<Assertion>> policy : policies) {
			List<List<Assertion>> product = new ArrayList<List<Assertion>>();
			for (List<Assertion> left : result) {
				for (List<Assertion> right : policy) {
					if (product.size() < MAX_ALTERNATIVES) {
						List<Assertion> alt = new ArrayList<Assertion>(left);
						alt.addAll(right);
						product.add(alt);
					}
				}
			}
			result = product;
		}
		return result;
	}

	/**
	 * Keeps, in each alternative, only the top-level assertions of one policy type.
	 */
	public static List<List<Assertion>> restrictTo(List<List<Assertion>> policy, PolicyType type) {
		List<List<Assertion>> result = new ArrayList<List<Assertion>>();
		for (List<Assertion> alt : policy) {
			List<Assertion> kept = new ArrayList<Assertion>();
			for (Assertion a : alt) {
				if (PolicyType.forAssertionNamespace(a.name.getNamespaceURI()) == type) {
					kept.add(a);
				}
			}
			result.add(kept);
		}
		return result;
	}

	/**
	 * @return true if some alternative holds an assertion that is not ignorable
	 */
	public static boolean hasAssertions(List<List<Assertion>> policy) {
		for (List<Assertion> alt : policy) {
			for (Assertion a : alt) {
				if (!a.ignorable) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return the names of all non-ignorable top-level assertions of all alternatives
	 */
	public static Set<QName> vocabulary(List<List<Assertion>> policy) {
		Set<QName> names = new HashSet<QName>();
		for (List<Assertion> alt : policy) {
			for (Assertion a : alt) {
				if (!a.ignorable) {
					names.add(a.name);
				}
			}
		}
		return names;
	}

	/**
	 * @return true if the two normalized policies have a compatible pair of alternatives (lax
	 *         intersection: ignorable assertions need no partner)
	 */
	public static boolean compatible(List<List<Assertion>> p1, List<List<Assertion>> p2) {
		for (List<Assertion> a1 : p1) {
			for (List<Assertion> a2 : p2) {
				if (compatibleAlternatives(a1, a2)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean compatibleAlternatives(List<Assertion> a1, List<Assertion> a2) {
		return covered(a1, a2) && covered(a2, a1);
	}

	private static boolean covered(List<Assertion> from, List<Assertion> in) {
		for (Assertion a : from) {
			if (a.ignorable) {
				continue;
			}
			boolean found = false;
			for (Assertion b : in) {
				if (a.name.equals(b.name) && compatibleNested(a, b)) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	private static boolean compatibleNested(Assertion a, Assertion b) {
		if (a.nested == null && b.nested == null) {
			return true;
		}
		// an assertion without a nested policy counts as one with an empty nested policy
		List<List<Assertion>> n1 = a.nested != null ? a.nested : emptyPolicy();
		List<List<Assertion>> n2 = b.nested != null ? b.nested : emptyPolicy();
		return compatible(n1, n2);
	}

	private static List<List<Assertion>> emptyPolicy() {
		List<List<Assertion>> p = new ArrayList<List<Assertion>>();
		p.add(new ArrayList<Assertion>());
		return p;
	}
}
