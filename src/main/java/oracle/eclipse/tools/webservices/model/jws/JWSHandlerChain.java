/*
 * Describes one handler chain as a Sapphire element: three strings say which services, ports or
 * protocol bindings it applies to, and a list holds its JWSHandler entries. JWSModelGroup keeps
 * the chains in its HandlerChains list.
 */
package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * A handler chain of the bindings file (<code>jws:handler-chain</code>): the service name
 * pattern, port name pattern or protocol bindings it applies to, and its handlers.
 */
public interface JWSHandlerChain extends Element {

	ElementType TYPE = new ElementType(JWSHandlerChain.class);

	/**
	 * None of the three scope values has a default value service or a validation service, unlike
	 * the package and class names elsewhere in this package, so each one is kept as a free string.
	 */
	@Label(standard = "service name pattern")
	ValueProperty PROP_SERVICE_NAME = new ValueProperty(TYPE, "ServiceName");

	Value<String> getServiceName();

	void setServiceName(String value);

	@Label(standard = "port name pattern")
	ValueProperty PROP_PORT_NAME = new ValueProperty(TYPE, "PortName");

	Value<String> getPortName();

	void setPortName(String value);

	@Label(standard = "protocol bindings")
	ValueProperty PROP_PROTOCOL = new ValueProperty(TYPE, "Protocol");

	Value<String> getProtocol();

	void setProtocol(String value);

	@Type(base = JWSHandler.class)
	@Label(standard = "handlers")
	ListProperty PROP_HANDLERS = new ListProperty(TYPE, "Handlers");

	ElementList<JWSHandler> getHandlers();
}
