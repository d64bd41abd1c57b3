/*
 * Binds the properties of a JWSService element to the bindings document of the model group. The
 * port name comes from the target itself. The class name and javadoc go to the jaxws:class
 * customization of the enclosing wsdl:service. The MIME content switch goes to the wsdl:binding
 * that the port references in the WSDL. The port is looked up in the WSDL again on each call, so
 * switch reads and writes do nothing while the WSDL can't be read or lacks the port. Port renames
 * and removals also call group().modelChanged().
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.JWSService;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Status;

/**
 * A port implementing a port type (a {@link JWSService}): the service class customization of its
 * <code>wsdl:service</code> and the MIME content switch of its <code>wsdl:binding</code>.
 */
public class JWSServiceResource extends JWSResource {

	/**
	 * Index 0 of the names is the service name, and getName() is read as the port name.
	 */
	private final BindingsTarget target;

	/** @param target the port: [service, port] */
	public JWSServiceResource(Resource parent, BindingsTarget target) {
		super(parent);
		this.target = target;
	}

	private String serviceName() {
		return target.getNames().get(0);
	}

	private BindingsTarget serviceTarget() {
		return BindingsTarget.service(serviceName());
	}

	/**
	 * Not cached: each call scans the services with a matching name and returns the first port
	 * whose name equals target.getName(). It returns null when the WSDL is unreadable or nothing
	 * matches.
	 */
	private LightweightWsdlModel.Port port() {
		LightweightWsdlModel wsdl = wsdl();
		if (wsdl == null)
			return null;
		for (LightweightWsdlModel.Service service : wsdl.getServiceList()) {
			if (!service.getName().equals(serviceName()))
				continue;
			for (LightweightWsdlModel.Port port : service.getPorts()) {
				if (port.getName().equals(target.getName()))
					return port;
			}
		}
		return null;
	}

	/** The wsdl:binding of the port, null when it is unknown. */
	private BindingsTarget bindingTarget() {
		LightweightWsdlModel.Port port = port();
		if (port == null || port.getBinding() == null)
			return null;
		// The binding is named by the "name" attribute of the element that port.getBinding()
		// returns.
		return BindingsTarget.binding(port.getBinding().getAttribute("name"));
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		PropertyDef def = property.definition();
		if (def == JWSService.PROP_PORT_NAME) {
			return value(new Accessor() {
				public String read() {
					return target.getName();
				}

				public void write(String value) {
					// A null value, which value() also gives for a cleared field, is ignored, so
					// the port can only be retargeted and never blanked. Writing the current name
					// again changes nothing.
					if (value != null && !value.equals(target.getName()))
						setPortNameOnBinding(value);
				}
			});
		} else if (def == JWSService.PROP_CLASS_NAME) {
			return value(new Accessor() {
				public String read() {
					return bindings().getCustomizationName(serviceTarget(), "class");
				}

				public void write(String value) {
					bindings().setCustomizationName(serviceTarget(), "class", value);
				}
			});
		} else if (def == JWSService.PROP_JAVA_DOC) {
			return value(new Accessor() {
				public String read() {
					return bindings().getCustomizationJavadoc(serviceTarget(), "class");
				}

				public void write(String value) {
					bindings().setCustomizationJavadoc(serviceTarget(), "class", value);
				}
			});
		} else if (def == JWSService.PROP_MIME_CONTENT_ENABLED) {
			return value(new Accessor() {
				public String read() {
					BindingsTarget binding = bindingTarget();
					// With no known binding the read gives null, and defaultValue falls back to
					// the group's own MIME setting.
					return binding == null ? null
							: bindings().getSwitch(binding, JaxwsBindingsDocument.ENABLE_MIME_CONTENT);
				}

				public void write(String value) {
					BindingsTarget binding = bindingTarget();
					if (binding != null)
						bindings().setSwitch(binding, JaxwsBindingsDocument.ENABLE_MIME_CONTENT, value);
				}
			});
		}
		return null;
	}

	/** Makes the customization of this port point at another port of the same service. */
	public void setPortNameOnBinding(String portName) {
		// retarget moves nested bindings elements below the root before rewriting their node.
		// modelChanged() then lets the group rebuild its entries for the new port.
		bindings().retarget(target, target.rename(portName));
		group().modelChanged();
	}

	/**
	 * Removes the customizations shown for this port: those of the port, the MIME content switch of
	 * its binding, and the service class when the service has no other port.
	 */
	public void removePortBinding() {
		bindings().remove(target);
		BindingsTarget binding = bindingTarget();
		if (binding != null)
			bindings().setSwitch(binding, JaxwsBindingsDocument.ENABLE_MIME_CONTENT, null);
		LightweightWsdlModel.Port port = port();
		// The class customization belongs to the whole service, so it is only dropped when this is
		// the sole port or the port is unknown. For example, a service with two ports keeps its
		// class name.
		if (port == null || port.getService().getPorts().size() <= 1) {
			bindings().setCustomizationName(serviceTarget(), "class", null);
			bindings().setCustomizationJavadoc(serviceTarget(), "class", null);
		}
		group().modelChanged();
	}

	@Override
	public String defaultValue(ValueProperty property) {
		// Default derived from the service name, e.g. "hello_service" gives "HelloService".
		if (property == JWSService.PROP_CLASS_NAME)
			return JavaNames.toClassName(serviceName());
		if (property == JWSService.PROP_MIME_CONTENT_ENABLED)
			return text(group().element(), JWSModelGroup.PROP_MIME_CONTENT_ENABLED);
		return null;
	}

	@Override
	public Status validate(ValueProperty property) {
		if (property == JWSService.PROP_PORT_NAME) {
			// Checked only when the WSDL can be read; an unreadable WSDL leaves the port name
			// valid.
			if (wsdl() != null && port() == null)
				return notInWsdl("The WSDL does not define the port \"" + target.getName() + "\" of the service \""
						+ serviceName() + "\".");
		} else if (property == JWSService.PROP_CLASS_NAME) {
			// Null or empty names pass; each dotted segment must be a Java identifier that is not
			// a keyword.
			return validateTypeName(text(element(), property), "Service class name");
		}
		return Status.createOkStatus();
	}
}
