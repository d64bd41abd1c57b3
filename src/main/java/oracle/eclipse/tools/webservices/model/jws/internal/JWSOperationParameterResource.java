/*
 * Models one parameter entry of an operation, keyed either by a WSDL parameter or by a dangling
 * customization element that matches none. The Java name is read and written through the parameter
 * customization. Type and direction are fixed values taken from the WSDL parameter. A dangling
 * entry is edited in place on its DOM element, and its name reports the not-in-WSDL error whenever
 * a WSDL is loaded.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSOperationParameter;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Status;
import org.w3c.dom.Element;

/**
 * A parameter of an operation (a {@link JWSOperationParameter}): its Java name from the
 * <code>jaxws:parameter</code> customization, its type and direction from the WSDL. A
 * customization that matches no parameter of the operation is shown with error 1002.
 */
public class JWSOperationParameterResource extends JWSResource {

	private final JWSOperationResource operation;
	private final JWSOperationResource.ParameterKey key;

	JWSOperationParameterResource(JWSOperationResource operation, JWSOperationResource.ParameterKey key) {
		super(operation);
		this.operation = operation;
		this.key = key;
	}

	private Element customization() {
		// A dangling entry holds its own element; otherwise the customization is looked up from
		// the operation target and the parameter on each call.
		if (key.dangling != null)
			return key.dangling;
		return bindings().getParameterCustomization(operation.getTarget(), key.parameter);
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		PropertyDef def = property.definition();
		if (def == JWSOperationParameter.PROP_NAME) {
			return value(new Accessor() {
				public String read() {
					Element c = customization();
					// No customization, or no name attribute, reads as null: no explicit name.
					return c == null || !c.hasAttribute("name") ? null : c.getAttribute("name");
				}

				public void write(String value) {
					if (key.dangling != null) {
						// Null removes the attribute rather than writing an empty name.
						if (value == null)
							key.dangling.removeAttribute("name");
						else
							key.dangling.setAttribute("name", value);
						// The direct DOM edit is followed by a group refresh done here.
						group().modelChanged();
					} else {
						bindings().setParameterName(operation.getTarget(), key.parameter, value);
					}
				}
			});
		} else if (def == JWSOperationParameter.PROP_TYPE) {
			// Dangling entries have no type and are neither in nor out.
			return constant(key.parameter != null ? key.parameter.getType() : null);
		} else if (def == JWSOperationParameter.PROP_IN) {
			return constant(key.parameter != null ? String.valueOf(key.parameter.isIn()) : "false");
		} else if (def == JWSOperationParameter.PROP_OUT) {
			return constant(key.parameter != null ? String.valueOf(key.parameter.isOut()) : "false");
		}
		return null;
	}

	@Override
	public String defaultValue(ValueProperty property) {
		if (property == JWSOperationParameter.PROP_NAME) {
			if (key.parameter != null)
				return JavaNames.toMethodName(key.parameter.getName());
			// A key without a parameter always holds a dangling element. Example: "tns:orderId"
			// has ':' at index 3, giving "orderId". With no colon, indexOf returns -1 and the
			// whole name is used. An absent attribute reads as "" and gives no default.
			String child = key.dangling.getAttribute("childElementName");
			return child.length() > 0 ? JavaNames.toMethodName(child.substring(child.indexOf(':') + 1)) : null;
		}
		return null;
	}

	@Override
	public Status validate(ValueProperty property) {
		if (property == JWSOperationParameter.PROP_NAME) {
			// With no WSDL loaded, a dangling entry falls through to the identifier check like any
			// other.
			if (key.dangling != null && wsdl() != null) {
				String child = key.dangling.getAttribute("childElementName");
				return notInWsdl("The parameter customization of the part \"" + key.dangling.getAttribute("part")
						+ "\"" + (child.length() > 0 ? " and the element \"" + child + "\"" : "")
						+ " matches no parameter of the operation \"" + operation.getTarget().getName() + "\".");
			}
			return validateIdentifier(text(element(), property), "Parameter name");
		}
		return Status.createOkStatus();
	}
}
