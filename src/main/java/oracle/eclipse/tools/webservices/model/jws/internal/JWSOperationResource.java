/*
 * Models one operation of a port type, keyed by a [port type, operation] target. Method name,
 * Javadoc and switches go through the bindings document at that target. The parameter list pairs
 * the WSDL parameters, mapped with the wrapper style in effect, with their customizations and then
 * adds the unmatched customizations. The fault list merges WSDL faults with customized ones.
 * Renaming and removal rewrite the bindings and then refresh the whole group, and switch defaults
 * chain from operation to port type to group.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Status;

/**
 * An operation of a port type (a {@link JWSOperation}): the method customization
 * (<code>jaxws:method</code>) and switches on the <code>wsdl:operation</code> node, its parameters
 * (as mapped with the wrapper style in effect, plus parameter customizations that match no
 * parameter) and its faults.
 */
public class JWSOperationResource extends JWSResource {

	private final BindingsTarget target;

	/** @param target the operation: [port type, operation] */
	public JWSOperationResource(Resource parent, BindingsTarget target) {
		super(parent);
		this.target = target;
	}

	public BindingsTarget getTarget() {
		return target;
	}

	/** The operation in the WSDL, or null when the WSDL does not define it. */
	LightweightWsdlModel.Operation operation() {
		LightweightWsdlModel wsdl = wsdl();
		// The port type is found by the target's first name, then the operation by the target's
		// name.
		LightweightWsdlModel.PortType portType = wsdl == null ? null : wsdl.getPortType(target.getNames().get(0));
		return portType == null ? null : portType.getOperation(target.getName());
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		PropertyDef def = property.definition();
		if (def == JWSOperation.PROP_OPERATION_NAME) {
			return value(new Accessor() {
				public String read() {
					return target.getName();
				}

				public void write(String value) {
					// A null or unchanged name writes nothing.
					if (value != null && !value.equals(target.getName()))
						setOperationNameOnBinding(value);
				}
			});
		} else if (def == JWSOperation.PROP_METHOD_NAME) {
			return value(new Accessor() {
				public String read() {
					return bindings().getCustomizationName(target, "method");
				}

				public void write(String value) {
					bindings().setCustomizationName(target, "method", value);
				}
			});
		} else if (def == JWSOperation.PROP_JAVA_DOC) {
			return value(new Accessor() {
				public String read() {
					return bindings().getCustomizationJavadoc(target, "method");
				}

				public void write(String value) {
					bindings().setCustomizationJavadoc(target, "method", value);
				}
			});
		} else if (def == JWSOperation.PROP_WRAPPER_STYLE_ENABLED) {
			return switchBinding(JaxwsBindingsDocument.ENABLE_WRAPPER_STYLE);
		} else if (def == JWSOperation.PROP_ASYNC_ENABLED) {
			return switchBinding(JaxwsBindingsDocument.ENABLE_ASYNC_MAPPING);
		} else if (def == JWSOperation.PROP_PARAMETERS) {
			return new KeyedListBinding<ParameterKey>() {
				@Override
				protected List<ParameterKey> keys() {
					return parameters();
				}

				@Override
				protected Resource create(ParameterKey key) {
					return new JWSOperationParameterResource(JWSOperationResource.this, key);
				}

				/** Removing a parameter removes its customization; the WSDL's parameter stays. */
				@Override
				public void remove(Resource resource) {
					// Only resources that map to a key are handled; a WSDL parameter keeps its
					// entry after the refresh, since parameters() still lists it.
					ParameterKey key = keyOf(resource);
					if (key != null) {
						key.removeCustomization(bindings(), target);
						group().modelChanged();
					}
				}
			};
		} else if (def == JWSOperation.PROP_FAULTS) {
			return new KeyedListBinding<BindingsTarget>() {
				@Override
				protected List<BindingsTarget> keys() {
					return faults();
				}

				@Override
				protected Resource create(BindingsTarget key) {
					return new JWSFaultResource(JWSOperationResource.this, key);
				}
			};
		}
		return null;
	}

	/**
	 * Reads and writes one named switch on this operation's node.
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

	/** True when the wrapper style is in effect for this operation (the setting of any level). */
	private boolean wrapperStyle() {
		// Without a model element the wrapper style is taken as on.
		Element element = element();
		if (element == null)
			return true;
		Value<Boolean> value = element.property(JWSOperation.PROP_WRAPPER_STYLE_ENABLED);
		Boolean enabled = value.content();
		// Null content counts as enabled, matching the group default of "true".
		return enabled == null || enabled.booleanValue();
	}

	private List<ParameterKey> parameters() {
		// Example: WSDL parameters a and b, with customizations for a and for a part "c". Adding a
		// drops a's customization from the working list, and b has none. "c" is left over, so the
		// keys are [a, b, dangling c].
		List<ParameterKey> keys = new ArrayList<ParameterKey>();
		LightweightWsdlModel.Operation operation = operation();
		List<org.w3c.dom.Element> customizations = bindings().getParameterCustomizations(target);
		if (operation != null) {
			// The parameter set depends on wrapperStyle(), so toggling the wrapper style can turn
			// matched customizations into dangling ones and back.
			for (LightweightWsdlModel.Parameter parameter : operation.getParameters(wrapperStyle())) {
				keys.add(new ParameterKey(parameter, null));
				for (java.util.Iterator<org.w3c.dom.Element> it = customizations.iterator(); it.hasNext();) {
					// Every customization matching this parameter is dropped from the leftovers,
					// not just the first.
					if (JaxwsBindingsDocument.matches(it.next(), parameter))
						it.remove();
				}
			}
		}
		// customizations of parameters the operation does not have (in the mapping in effect)
		for (org.w3c.dom.Element customization : customizations)
			keys.add(new ParameterKey(null, customization));
		return keys;
	}

	private List<BindingsTarget> faults() {
		// WSDL faults first, then valid fault bindings whose parent is this operation and that are
		// not yet listed.
		List<BindingsTarget> keys = new ArrayList<BindingsTarget>();
		LightweightWsdlModel.Operation operation = operation();
		if (operation != null) {
			for (LightweightWsdlModel.Fault fault : operation.getFaults())
				keys.add(BindingsTarget.fault(target.getNames().get(0), target.getName(), fault.getName()));
		}
		for (JaxwsBindingsDocument.Binding binding : bindings().getBindings()) {
			BindingsTarget t = binding.getTarget();
			if (t != null && binding.isValid() && t.getKind() == BindingsTarget.Kind.FAULT
					&& t.parent().equals(target) && !keys.contains(t))
				keys.add(t);
		}
		return keys;
	}

	/**
	 * Makes the customization of this operation (and of its faults) point at another operation of
	 * the port type.
	 */
	public void setOperationNameOnBinding(String operationName) {
		BindingsTarget renamed = target.rename(operationName);
		bindings().retarget(target, renamed);
		// target is unchanged here, so faults() lists the faults under the old operation name;
		// each moves under the new name and keeps its own fault name.
		for (BindingsTarget fault : faults())
			bindings().retarget(fault, BindingsTarget.fault(renamed.getNames().get(0), operationName, fault.getName()));
		group().modelChanged();
	}

	/** Removes the customization of this operation (its own jaxws:bindings elements). */
	public void removeOperationBinding() {
		bindings().remove(target);
		group().modelChanged();
	}

	@Override
	public String defaultValue(ValueProperty property) {
		if (property == JWSOperation.PROP_METHOD_NAME)
			return JavaNames.toMethodName(target.getName());
		// The switches take the port type element's current text; e.g. a group set to "false",
		// with no port type or operation setting, gives "false" here.
		Element portType = parentElement();
		if (property == JWSOperation.PROP_WRAPPER_STYLE_ENABLED)
			return text(portType, JWSModel.PROP_WRAPPER_STYLE_ENABLED);
		if (property == JWSOperation.PROP_ASYNC_ENABLED)
			return text(portType, JWSModel.PROP_ASYNC_ENABLED);
		return null;
	}

	@Override
	public Status validate(ValueProperty property) {
		if (property == JWSOperation.PROP_OPERATION_NAME) {
			// Only a loaded WSDL lacking the operation is an error.
			if (wsdl() != null && operation() == null)
				return notInWsdl("The WSDL does not define the operation \"" + target.getName()
						+ "\" of the port type \"" + target.getNames().get(0) + "\".");
		} else if (property == JWSOperation.PROP_METHOD_NAME) {
			return validateMethodName(text(element(), property), "Method name");
		}
		return Status.createOkStatus();
	}

	/** The element of the port type holding this operation. */
	private Element parentElement() {
		// Prefers the parent of the model element; falls back to the parent resource's element
		// when the model element or its parent is missing.
		Element element = element();
		if (element != null && element.parent() != null)
			return element.parent().element();
		return parent() != null ? parent().element() : null;
	}

	/** A parameter of the WSDL, or a parameter customization that matches none. */
	static final class ParameterKey {
		/**
		 * parameters() builds each key with exactly one of these two fields set and the other
		 * null.
		 */
		final LightweightWsdlModel.Parameter parameter;
		final org.w3c.dom.Element dangling;

		ParameterKey(LightweightWsdlModel.Parameter parameter, org.w3c.dom.Element dangling) {
			this.parameter = parameter;
			this.dangling = dangling;
		}

		void removeCustomization(JaxwsBindingsDocument bindings, BindingsTarget operation) {
			// A dangling element is deleted outright; a matched parameter only loses its name
			// customization.
			if (dangling != null)
				bindings.delete(dangling);
			else
				bindings.setParameterName(operation, parameter, null);
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ParameterKey))
				return false;
			ParameterKey other = (ParameterKey) obj;
			// A dangling key equals only a key holding the same DOM element instance.
			if (dangling != null || other.dangling != null)
				return dangling == other.dangling;
			// WSDL keys compare by name, message, part, child element (null-safe) and direction,
			// so keys built on separate reads for the same parameter are equal.
			return parameter.getName().equals(other.parameter.getName())
					&& parameter.getMessageName().equals(other.parameter.getMessageName())
					&& parameter.getPartName().equals(other.parameter.getPartName())
					&& (parameter.getChildElement() == null ? other.parameter.getChildElement() == null
							: parameter.getChildElement().equals(other.parameter.getChildElement()))
					&& parameter.isIn() == other.parameter.isIn() && parameter.isOut() == other.parameter.isOut();
		}

		@Override
		public int hashCode() {
			// Equal WSDL keys share a name, so hashing the name alone keeps hashCode consistent
			// with equals.
			return dangling != null ? System.identityHashCode(dangling) : parameter.getName().hashCode();
		}
	}
}
