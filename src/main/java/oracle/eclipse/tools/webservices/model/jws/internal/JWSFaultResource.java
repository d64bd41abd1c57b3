/*
 * Binds the properties of a JWSFault to the bindings file and the WSDL for one fault, named by a
 * target of port type, operation and fault. The fault name is read straight from the target, and
 * writing a different name moves the customization to another fault node. Class name and javadoc
 * read and write the jaxws:class customization on that target. Renaming or removing tells the
 * group that the model changed, and defaults and validation look the fault up in the WSDL through
 * fault().
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.jws.JWSFault;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Status;

/**
 * A fault of an operation (a {@link JWSFault}): the exception class customization
 * (<code>jaxws:class</code>) on the <code>wsdl:fault</code> node.
 */
public class JWSFaultResource extends JWSResource {

	private final BindingsTarget target;

	/** @param target the fault: [port type, operation, fault] */
	public JWSFaultResource(Resource parent, BindingsTarget target) {
		super(parent);
		this.target = target;
	}

	/** The fault in the WSDL, or null when the WSDL does not define it. */
	LightweightWsdlModel.Fault fault() {
		LightweightWsdlModel wsdl = wsdl();
		// Each step yields null once a level is missing, such as no WSDL or a port type without
		// the named operation, and the loop is then skipped.
		LightweightWsdlModel.PortType portType = wsdl == null ? null : wsdl.getPortType(target.getNames().get(0));
		LightweightWsdlModel.Operation operation = portType == null ? null
				: portType.getOperation(target.getNames().get(1));
		if (operation != null) {
			// Matches by exact name against the target's last name, so the target [PT, op, F1]
			// finds the fault F1 of op.
			for (LightweightWsdlModel.Fault fault : operation.getFaults()) {
				if (fault.getName().equals(target.getName()))
					return fault;
			}
		}
		return null;
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		PropertyDef def = property.definition();
		if (def == JWSFault.PROP_FAULT_NAME) {
			return value(new Accessor() {
				public String read() {
					return target.getName();
				}

				public void write(String value) {
					// Null or the current name writes nothing, so clearing the field or
					// re-entering the same name leaves the bindings file as it is.
					if (value != null && !value.equals(target.getName()))
						setFaultNameOnBinding(value);
				}
			});
		} else if (def == JWSFault.PROP_CLASS_NAME) {
			return value(new Accessor() {
				public String read() {
					// Reads only what the bindings file holds; with no customization, the class
					// name shown comes from defaultValue below.
					return bindings().getCustomizationName(target, "class");
				}

				public void write(String value) {
					bindings().setCustomizationName(target, "class", value);
				}
			});
		} else if (def == JWSFault.PROP_JAVA_DOC) {
			return value(new Accessor() {
				public String read() {
					return bindings().getCustomizationJavadoc(target, "class");
				}

				public void write(String value) {
					bindings().setCustomizationJavadoc(target, "class", value);
				}
			});
		}
		return null;
	}

	/** Makes the customization of this fault point at another fault of the operation. */
	public void setFaultNameOnBinding(String faultName) {
		// Moves the customization from this fault's node to the fault of the new name in the same
		// operation, e.g. from [PT, op, F1] to [PT, op, F2].
		bindings().retarget(target, target.rename(faultName));
		// Called after each edit of the bindings file, so the group learns that the model changed.
		group().modelChanged();
	}

	/** Removes the customization of this fault. */
	public void removeFaultBinding() {
		bindings().remove(target);
		group().modelChanged();
	}

	/** Implementation of {@link JWSFault#removeFaultBinding()}. */
	public static void removeFaultBinding(JWSFault fault) {
		((JWSFaultResource) fault.resource()).removeFaultBinding();
	}

	/** JAX-WS names the exception class after the fault's message. */
	@Override
	public String defaultValue(ValueProperty property) {
		if (property == JWSFault.PROP_CLASS_NAME) {
			LightweightWsdlModel.Fault fault = fault();
			// Takes the fault's message name, falling back to the fault's own name when the WSDL
			// lacks the fault or the message name is empty.
			String name = fault != null && fault.getMessageName().length() > 0 ? fault.getMessageName()
					: target.getName();
			return JavaNames.toClassName(name);
		}
		return null;
	}

	@Override
	public Status validate(ValueProperty property) {
		if (property == JWSFault.PROP_FAULT_NAME) {
			// Reported only when a WSDL is loaded; without one the fault name can't be checked and
			// passes.
			if (wsdl() != null && fault() == null)
				return notInWsdl("The WSDL does not define the fault \"" + target.getName() + "\" of the operation \""
						+ target.getNames().get(1) + "\" of the port type \"" + target.getNames().get(0) + "\".");
		} else if (property == JWSFault.PROP_CLASS_NAME) {
			return validateTypeName(text(element(), property), "Exception class name");
		}
		return Status.createOkStatus();
	}
}
