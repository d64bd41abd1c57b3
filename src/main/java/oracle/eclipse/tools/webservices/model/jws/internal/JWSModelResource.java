/*
 * Models one port type of the bindings file, identified by a port type target. Its class name,
 * Javadoc and two switches are read and written through the bindings document at that target. Its
 * ports come only from the WSDL, while its operations merge the WSDL's with those the bindings
 * file customizes. Renaming or removal rewrites the bindings document and then refreshes the whole
 * group. Switch defaults are the group's current values.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Status;

/**
 * A port type (a {@link JWSModel}): the SEI customization (<code>jaxws:class</code>) and the
 * switches on the <code>wsdl:portType</code> node, the ports of the WSDL that implement it and its
 * operations (those of the WSDL and those that only the bindings file names).
 */
public class JWSModelResource extends JWSResource {

	/**
	 * Fixed for the life of the resource, even after setServiceNameOnBinding retargets the
	 * customization.
	 */
	private final BindingsTarget target;

	public JWSModelResource(Resource parent, BindingsTarget target) {
		super(parent);
		this.target = target;
	}

	public BindingsTarget getTarget() {
		return target;
	}

	/** The port type in the WSDL, or null when the WSDL does not define it. */
	LightweightWsdlModel.PortType portType() {
		LightweightWsdlModel wsdl = wsdl();
		// Looked up on each call rather than cached.
		return wsdl == null ? null : wsdl.getPortType(target.getName());
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		PropertyDef def = property.definition();
		if (def == JWSModel.PROP_SERVICE_NAME) {
			return value(new Accessor() {
				public String read() {
					return target.getName();
				}

				public void write(String value) {
					// A null or unchanged name writes nothing; any other name retargets the
					// customization.
					if (value != null && !value.equals(target.getName()))
						setServiceNameOnBinding(value);
				}
			});
		} else if (def == JWSModel.PROP_CLASS_NAME) {
			return customizationName("class");
		} else if (def == JWSModel.PROP_JAVA_DOC) {
			return customizationJavadoc("class");
		} else if (def == JWSModel.PROP_WRAPPER_STYLE_ENABLED) {
			return switchBinding(JaxwsBindingsDocument.ENABLE_WRAPPER_STYLE);
		} else if (def == JWSModel.PROP_ASYNC_ENABLED) {
			return switchBinding(JaxwsBindingsDocument.ENABLE_ASYNC_MAPPING);
		} else if (def == JWSModel.PROP_SERVICES) {
			return new KeyedListBinding<BindingsTarget>() {
				@Override
				protected List<BindingsTarget> keys() {
					// Ports are keyed [service name, port name]; with no WSDL, or no such port
					// type in it, the list is empty.
					List<BindingsTarget> keys = new ArrayList<BindingsTarget>();
					LightweightWsdlModel.PortType portType = portType();
					if (portType != null) {
						for (LightweightWsdlModel.Port port : portType.getPorts())
							keys.add(BindingsTarget.port(port.getService().getName(), port.getName()));
					}
					return keys;
				}

				@Override
				protected Resource create(BindingsTarget key) {
					return new JWSServiceResource(JWSModelResource.this, key);
				}
			};
		} else if (def == JWSModel.PROP_OPERATIONS) {
			return new KeyedListBinding<BindingsTarget>() {
				@Override
				protected List<BindingsTarget> keys() {
					return operations();
				}

				@Override
				protected Resource create(BindingsTarget key) {
					return new JWSOperationResource(JWSModelResource.this, key);
				}
			};
		}
		return null;
	}

	/** The operations of the WSDL, then those that only the bindings file names. */
	private List<BindingsTarget> operations() {
		// Example: for port type "A" with WSDL operation "get" and a valid binding on operation
		// [A, put], the keys are [A/get, A/put]; a fault binding [A, get, f1] adds nothing new.
		List<BindingsTarget> keys = new ArrayList<BindingsTarget>();
		String name = target.getName();
		LightweightWsdlModel.PortType portType = portType();
		if (portType != null) {
			for (LightweightWsdlModel.Operation operation : portType.getOperations())
				keys.add(BindingsTarget.operation(name, operation.getName()));
		}
		for (JaxwsBindingsDocument.Binding binding : bindings().getBindings()) {
			BindingsTarget t = binding.getTarget();
			// Skips bindings without a target, invalid ones, those of another port type, and those
			// with fewer than two names; the size check keeps get(1) in range.
			if (t == null || !binding.isValid() || t.getNames().size() < 2 || !name.equals(t.getNames().get(0)))
				continue;
			// A fault binding contributes its operation, so a customized fault of an operation
			// missing from the WSDL still gets an operation entry.
			if (t.getKind() == BindingsTarget.Kind.OPERATION || t.getKind() == BindingsTarget.Kind.FAULT) {
				BindingsTarget operation = BindingsTarget.operation(name, t.getNames().get(1));
				if (!keys.contains(operation))
					keys.add(operation);
			}
		}
		return keys;
	}

	/**
	 * Reads and writes the name of the given customization at this port type's target.
	 */
	private PropertyBinding customizationName(final String customization) {
		return value(new Accessor() {
			public String read() {
				return bindings().getCustomizationName(target, customization);
			}

			public void write(String value) {
				bindings().setCustomizationName(target, customization, value);
			}
		});
	}

	private PropertyBinding customizationJavadoc(final String customization) {
		return value(new Accessor() {
			public String read() {
				return bindings().getCustomizationJavadoc(target, customization);
			}

			public void write(String value) {
				bindings().setCustomizationJavadoc(target, customization, value);
			}
		});
	}

	/**
	 * Reads and writes one named switch on this port type's node.
	 */
	private PropertyBinding switchBinding(final String name) {
		return value(new Accessor() {
			public String read() {
				return bindings().getSwitch(target, name);
			}

			public void write(String value) {
				bindings().setSwitch(target, name, value);
			}
		});
	}

	/**
	 * Makes the customization of this port type (and of its operations and faults) point at
	 * another port type, e.g. to fix a name the WSDL does not define. The model is then re-read:
	 * the customization shows on the entry of that port type.
	 */
	public void setServiceNameOnBinding(String name) {
		BindingsTarget old = target;
		// The port type's own customization moves first, then each operation and fault binding
		// under the old name.
		BindingsTarget renamed = target.rename(name);
		bindings().retarget(old, renamed);
		for (JaxwsBindingsDocument.Binding binding : bindings().getBindings()) {
			BindingsTarget t = binding.getTarget();
			if (t != null && t.getNames().size() > 1 && old.getName().equals(t.getNames().get(0))
					&& (t.getKind() == BindingsTarget.Kind.OPERATION || t.getKind() == BindingsTarget.Kind.FAULT)) {
				// Example: renaming "A" to "B" turns fault target [A, op1, f1] into [B, op1, f1],
				// keeping every name after the first.
				String[] names = t.getNames().toArray(new String[0]);
				names[0] = name;
				bindings().retarget(t, new BindingsTarget(t.getKind(), names));
			}
		}
		// The group refresh rebuilds the lists from the rewritten bindings.
		group().modelChanged();
	}

	/** Removes the customization of this port type (its own jaxws:bindings elements). */
	public void removePortTypeBinding() {
		bindings().remove(target);
		group().modelChanged();
	}

	@Override
	public String defaultValue(ValueProperty property) {
		if (property == JWSModel.PROP_CLASS_NAME)
			return JavaNames.toClassName(target.getName());
		if (property == JWSModel.PROP_WRAPPER_STYLE_ENABLED)
			return text(groupElement(), JWSModelGroup.PROP_WRAPPER_STYLE_ENABLED);
		if (property == JWSModel.PROP_ASYNC_ENABLED)
			return text(groupElement(), JWSModelGroup.PROP_ASYNC_ENABLED);
		return null;
	}

	@Override
	public Status validate(ValueProperty property) {
		if (property == JWSModel.PROP_SERVICE_NAME) {
			// With no WSDL loaded nothing can be checked, so only a loaded WSDL lacking the port
			// type is an error.
			if (wsdl() != null && portType() == null)
				return notInWsdl("The WSDL does not define the port type \"" + target.getName() + "\".");
		} else if (property == JWSModel.PROP_CLASS_NAME) {
			return validateTypeName(text(element(), property), "Interface name");
		}
		return Status.createOkStatus();
	}

	private Element groupElement() {
		return group().element();
	}
}
