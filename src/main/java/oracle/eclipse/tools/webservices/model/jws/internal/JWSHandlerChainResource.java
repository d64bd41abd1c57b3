/*
 * Binds a JWSHandlerChain to its handler-chain DOM element. Three properties map to the text of
 * child elements, and the handler list maps to the handler children, each wrapped in a
 * JWSHandlerResource. ORDER is handed to the DOM helpers, so that inserted children are placed in
 * schema order.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Arrays;
import java.util.List;

import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerChain;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.w3c.dom.Element;

/**
 * A handler chain (<code>handler-chain</code>): its service name pattern, port name pattern or
 * protocol bindings, and its handlers.
 */
public class JWSHandlerChainResource extends JWSDomResource {

	/**
	 * Schema order of handler-chain children, used to place a new child; a new handler, for
	 * example, goes after any patterns and protocol bindings.
	 */
	static final List<String> ORDER = Arrays.asList("service-name-pattern", "port-name-pattern",
			"protocol-bindings", "handler");

	public JWSHandlerChainResource(Resource parent, Element element) {
		super(parent, element);
	}

	@Override
	protected List<String> childOrder() {
		return ORDER;
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		PropertyDef def = property.definition();
		if (def == JWSHandlerChain.PROP_SERVICE_NAME)
			return childText("service-name-pattern");
		if (def == JWSHandlerChain.PROP_PORT_NAME)
			return childText("port-name-pattern");
		if (def == JWSHandlerChain.PROP_PROTOCOL)
			return childText("protocol-bindings");
		if (def == JWSHandlerChain.PROP_HANDLERS) {
			return childList("handler", JWSHandler.TYPE, new ResourceFactory() {
				public Resource create(Element element) {
					return new JWSHandlerResource(JWSHandlerChainResource.this, element);
				}
			});
		}
		// Any other property of the chain gets no binding here.
		return null;
	}
}
