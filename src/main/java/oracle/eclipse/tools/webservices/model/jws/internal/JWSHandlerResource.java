/*
 * Binds the properties of a handler element to its DOM. The name and class map to the text of
 * child elements. The initialization parameters, SOAP headers and SOAP roles map to lists of child
 * elements, each wrapped in its own resource. The handler type is kept in a plain field.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Arrays;
import java.util.List;

import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerParameter;
import oracle.eclipse.tools.webservices.model.jws.JWSString;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.w3c.dom.Element;

/**
 * A handler (<code>handler</code>): name, class, initialization parameters, SOAP headers and
 * roles. The handler type (SOAP or logical) is kept with the resource, not in the file.
 */
public class JWSHandlerResource extends JWSDomResource {

	/**
	 * Child element names in the order that childOrder hands to the superclass.
	 */
	static final List<String> ORDER = Arrays.asList("description", "display-name", "icon", "handler-name",
			"handler-class", "init-param", "soap-header", "soap-role", "port-name");

	/**
	 * Backing value for the handler type; it lasts only as long as this resource object, and
	 * nothing here writes it to the element.
	 */
	private String handlerType;

	public JWSHandlerResource(Resource parent, Element element) {
		super(parent, element);
	}

	@Override
	protected List<String> childOrder() {
		return ORDER;
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		PropertyDef def = property.definition();
		if (def == JWSHandler.PROP_NAME)
			return childText("handler-name");
		if (def == JWSHandler.PROP_CLASS_NAME)
			return childText("handler-class");
		if (def == JWSHandler.PROP_HANDLER_TYPE) {
			return new ValuePropertyBinding() {
				@Override
				public String read() {
					return handlerType;
				}

				@Override
				public void write(String value) {
					handlerType = value;
				}
			};
		}
		if (def == JWSHandler.PROP_PARAMETERS) {
			// Each "init-param" child becomes a parameter resource whose parent is this handler.
			return childList("init-param", JWSHandlerParameter.TYPE, new ResourceFactory() {
				public Resource create(Element element) {
					return new JWSHandlerParameterResource(JWSHandlerResource.this, element);
				}
			});
		}
		if (def == JWSHandler.PROP_SOAP_HEADERS) {
			// Headers and roles (below) share the string resource type and differ only in the
			// child element name.
			return childList("soap-header", JWSString.TYPE, new ResourceFactory() {
				public Resource create(Element element) {
					return new JWSStringResource(JWSHandlerResource.this, element);
				}
			});
		}
		if (def == JWSHandler.PROP_SOAP_ROLES) {
			return childList("soap-role", JWSString.TYPE, new ResourceFactory() {
				public Resource create(Element element) {
					return new JWSStringResource(JWSHandlerResource.this, element);
				}
			});
		}
		// Properties not matched above get no binding from this resource.
		return null;
	}
}
