package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The WSDL component a <code>jaxws:bindings</code> element customizes, as named by its
 * <code>node</code> XPath: the definitions, a port type, an operation or fault of a port type, a
 * service, a port of a service or a binding. Any other node is {@link Kind#OTHER}.
 */
public final class BindingsTarget {

	public enum Kind {
		DEFINITIONS, PORT_TYPE, OPERATION, FAULT, SERVICE, PORT, BINDING, OTHER
	}

	public static final BindingsTarget DEFINITIONS = new BindingsTarget(Kind.DEFINITIONS);

	private final Kind kind;
	private final List<String> names;

	public BindingsTarget(Kind kind, String... names) {
		this.kind = kind;
		this.names = Collections.unmodifiableList(Arrays.asList(names));
	}

	public static BindingsTarget portType(String portType) {
		return new BindingsTarget(Kind.PORT_TYPE, portType);
	}

	public static BindingsTarget operation(String portType, String operation) {
		return new BindingsTarget(Kind.OPERATION, portType, operation);
	}

	public static BindingsTarget fault(String portType, String operation, String fault) {
		return new BindingsTarget(Kind.FAULT, portType, operation, fault);
	}

	public static BindingsTarget service(String service) {
		return new BindingsTarget(Kind.SERVICE, service);
	}

	public static BindingsTarget port(String service, String port) {
		return new BindingsTarget(Kind.PORT, service, port);
	}

	public static BindingsTarget binding(String binding) {
		return new BindingsTarget(Kind.BINDING, binding);
	}

	public Kind getKind() {
		return kind;
	}

	/** The names along the path: [portType], [portType, operation], [service, port], ... */
	public List<String> getNames() {
		return names;
	}

	/** The last name: the name of the customized component itself. */
	public String getName() {
		return names.isEmpty() ? null : names.get(names.size() - 1);
	}

	/** The same kind of target with the last name replaced. */
	public BindingsTarget rename(String name) {
		String[] copy = names.toArray(new String[names.size()]);
		copy[copy.length - 1] = name;
		return new BindingsTarget(kind, copy);
	}

	/** The target one level up: the port type of an operation, the operation of a fault, ... */
	public BindingsTarget parent() {
		switch (kind) {
		case OPERATION:
			return portType(names.get(0));
		case FAULT:
			return operation(names.get(0), names.get(1));
		case PORT:
			return service(names.get(0));
		default:
			return DEFINITIONS;
		}
	}

	/** The node expression, from the document node, using the given prefix for the WSDL namespace. */
	public String toXPath(String wsdlPrefix) {
		String p = wsdlPrefix == null || wsdlPrefix.length() == 0 ? "" : wsdlPrefix + ":";
		StringBuilder sb = new StringBuilder(p).append("definitions");
		switch (kind) {
		case PORT_TYPE:
		case OPERATION:
		case FAULT:
			step(sb, p, "portType", names.get(0));
			if (names.size() > 1)
				step(sb, p, "operation", names.get(1));
			if (names.size() > 2)
				step(sb, p, "fault", names.get(2));
			break;
		case SERVICE:
		case PORT:
			step(sb, p, "service", names.get(0));
			if (names.size() > 1)
				step(sb, p, "port", names.get(1));
			break;
		case BINDING:
			step(sb, p, "binding", names.get(0));
			break;
		default:
			break;
		}
		return sb.toString();
	}

	private static void step(StringBuilder sb, String prefix, String local, String name) {
		char quote = name.indexOf('\'') >= 0 ? '"' : '\'';
		sb.append('/').append(prefix).append(local).append("[@name=").append(quote).append(name).append(quote)
				.append(']');
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BindingsTarget))
			return false;
		BindingsTarget other = (BindingsTarget) obj;
		return kind == other.kind && names.equals(other.names);
	}

	@Override
	public int hashCode() {
		return kind.hashCode() * 31 + names.hashCode();
	}

	@Override
	public String toString() {
		return kind + names.toString();
	}
}
