/*
 * Adapts a JWSFault to the IFault editor element. init creates mappers for the fault name, class
 * name and Javadoc, but registers only the class name mapper. Bindings route through the getter
 * and setter pairs. Every read goes through a mapper, class name and Javadoc writes go through
 * their mappers, and fault name writes go straight to the JWSFault. removeBinding, from
 * IRemovableBinding, asks the underlying fault to drop its binding, and the two name hooks report
 * the class name as the Java name and the fault name as the WSDL name.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSFault;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFault;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IRemovableBinding;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.ValuePropertyBinding;

public class FaultResource extends AbstractBindingsModelResource<JWSFault> implements IRemovableBinding {

	/**
	 * Each mapper pairs a JWSFault property with the matching IFault property of this element; all
	 * three stay null until init runs.
	 */
	private ValuePropertyMapper<Value<String>> faultName;
	private ValuePropertyMapper<Value<String>> className;
	private ValuePropertyMapper<Value<String>> javaDoc;

	public FaultResource(Resource parent, JWSFault fault) {
		super(parent, fault);
	}

	@Override
	public void init(Element element) {
		super.init(element);

		this.faultName = new ValuePropertyMapper<Value<String>>(
				JWSFault.PROP_FAULT_NAME, (Element) getBase(),
				IFault.PROP_FAULT_NAME, element());

		this.className = new ValuePropertyMapper<Value<String>>(
				JWSFault.PROP_CLASS_NAME, (Element) getBase(),
				IFault.PROP_CLASS_NAME, element());

		this.javaDoc = new ValuePropertyMapper<Value<String>>(
				JWSFault.PROP_JAVA_DOC, (Element) getBase(),
				IFault.PROP_CLASS_JAVADOC, element());

		// Only className is registered; faultName and javaDoc are created but never passed to
		// registerMapper.
		registerMapper(this.className);
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		final PropertyDef p = property.definition();

		// Each value binding delegates to the public accessors below rather than to the mappers,
		// so any change to those accessors changes what the editor reads and writes.
		if (p == IFault.PROP_FAULT_NAME) {
			return new ValuePropertyBinding() {
				public String read() {
					return FaultResource.this.getFaultName();
				}

				public void write(String value) {
					FaultResource.this.setFaultName(value);
				}
			};
		} else if (p == IFault.PROP_CLASS_NAME) {
			return new ValuePropertyBinding() {
				public String read() {
					return FaultResource.this.getClassName();
				}

				public void write(String value) {
					FaultResource.this.setClassName(value);
				}
			};
		} else if (p == IFault.PROP_CLASS_JAVADOC) {
			return new ValuePropertyBinding() {
				public String read() {
					return FaultResource.this.getClassJavadoc();
				}

				public void write(String value) {
					FaultResource.this.setClassJavadoc(value);
				}
			};
		} else if (p == IFault.PROP_DISPLAY_NAME) {
			return new ValuePropertyBinding() {
				public String read() {
					return FaultResource.this.getDisplayName();
				}

				public void write(String value) {
					// Not Used
				}
			};
		} else if (p == IFault.PROP_DISPLAY_NAME_TYPE) {
			return new ValuePropertyBinding() {
				public String read() {
					return FaultResource.this.getDisplayNameTypeString();
				}

				public void write(String value) {
					FaultResource.this.setDisplayNameTypeString(value);
				}
			};
		}

		return null;
	}

	public String getFaultName() {
		return this.faultName.read();
	}

	/**
	 * Writes through JWSFault.setFaultName instead of the faultName mapper, so that mapper serves
	 * only reads.
	 */
	public void setFaultName(String faultName) {
		getBase().setFaultName(faultName);
	}

	public String getClassName() {
		return this.className.read();
	}

	public void setClassName(String className) {
		this.className.setValue(className);
	}

	public String getClassJavadoc() {
		return this.javaDoc.read();
	}

	public void setClassJavadoc(String classJavadoc) {
		this.javaDoc.setValue(classJavadoc);
	}

	/**
	 * Called through IRemovableBinding; the underlying JWSFault carries out the removal.
	 */
	public void removeBinding() {
		getBase().removeFaultBinding();
	}

	/**
	 * Hooks from the base class that name which IFault properties hold the Java-side and WSDL-side
	 * names.
	 */
	@Override
	protected ValueProperty getJavaNameValueProperty() {
		return IFault.PROP_CLASS_NAME;
	}

	@Override
	protected ValueProperty getWSDLNameValueProperty() {
		return IFault.PROP_FAULT_NAME;
	}

}
