/*
 * Binds the Java package customization at the WSDL definitions level. Name and Javadoc are read
 * from and written to the bindings document under the "package" customization. The default name is
 * derived from the loaded WSDL, and a set name is checked as a package name.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.jws.JWSJavaPackage;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Status;

/**
 * The package customization (<code>jaxws:package</code> at the definitions level).
 */
public class JWSJavaPackageResource extends JWSResource {

	public JWSJavaPackageResource(JWSModelGroupResource parent) {
		super(parent);
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		PropertyDef def = property.definition();
		if (def == JWSJavaPackage.PROP_NAME) {
			// The accessors call bindings() at each read and write rather than holding on to a
			// document.
			return value(new Accessor() {
				public String read() {
					return bindings().getCustomizationName(BindingsTarget.DEFINITIONS, "package");
				}

				public void write(String value) {
					bindings().setCustomizationName(BindingsTarget.DEFINITIONS, "package", value);
				}
			});
		} else if (def == JWSJavaPackage.PROP_JAVA_DOC) {
			return value(new Accessor() {
				public String read() {
					return bindings().getCustomizationJavadoc(BindingsTarget.DEFINITIONS, "package");
				}

				public void write(String value) {
					bindings().setCustomizationJavadoc(BindingsTarget.DEFINITIONS, "package", value);
				}
			});
		}
		return null;
	}

	/** The package JAXB derives from the WSDL's target namespace. */
	@Override
	public String defaultValue(ValueProperty property) {
		if (property == JWSJavaPackage.PROP_NAME) {
			LightweightWsdlModel wsdl = wsdl();
			// With no WSDL loaded there is no namespace to derive from, so no default is offered.
			return wsdl == null ? null : JavaNames.toPackageName(wsdl.getTargetNamespace());
		}
		return null;
	}

	@Override
	public Status validate(ValueProperty property) {
		if (property == JWSJavaPackage.PROP_NAME)
			return validatePackageName(text(element(), property), "Package name");
		return Status.createOkStatus();
	}
}
