package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.Status;

/**
 * Base of the resources of the JWS model: they read and write the bindings file through the
 * {@link JaxwsBindingsDocument} of the model group, and know the defaults and validation of their
 * values.
 */
public abstract class JWSResource extends Resource {

	/** The code of errors about a customization of a WSDL component the WSDL does not define. */
	public static final String NOT_IN_WSDL = "1002";

	protected JWSResource(Resource parent) {
		super(parent);
	}

	/** The resource of the model group at the root. */
	public JWSModelGroupResource group() {
		Resource r = this;
		while (!(r instanceof JWSModelGroupResource) && r.parent() != null)
			r = r.parent();
		return (JWSModelGroupResource) r;
	}

	protected JaxwsBindingsDocument bindings() {
		return group().getBindingsDocument();
	}

	/** The WSDL, or null when it can't be read. */
	protected LightweightWsdlModel wsdl() {
		return bindings().getWsdl();
	}

	/** The default text of a value property of the element, null when it has none. */
	public String defaultValue(ValueProperty property) {
		return null;
	}

	/** The validation of a value property of the element. */
	public Status validate(ValueProperty property) {
		return Status.createOkStatus();
	}

	/** A value binding that reads and writes through the given accessor. */
	protected static ValuePropertyBinding value(final Accessor accessor) {
		return new ValuePropertyBinding() {
			@Override
			public String read() {
				return accessor.read();
			}

			@Override
			public void write(String value) {
				accessor.write(value == null || value.length() == 0 ? null : value);
			}
		};
	}

	/** Read and write access to one value. */
	protected interface Accessor {
		String read();

		void write(String value);
	}

	/** A read-only value binding. */
	protected static ValuePropertyBinding constant(final String text) {
		return value(new Accessor() {
			public String read() {
				return text;
			}

			public void write(String value) {
				// read only
			}
		});
	}

	/** The text of a value property of an element, its default when it holds none. */
	protected static String text(Element element, ValueProperty property) {
		if (element == null)
			return null;
		Value<?> value = element.property(property);
		return value.text();
	}

	/** Re-reads a property of this resource's element, when there is one. */
	protected void refresh(PropertyDef property) {
		Element element = element();
		if (element != null && !element.disposed()) {
			Property p = element.property(property);
			if (p != null)
				p.refresh();
		}
	}

	/** The error for a customization of something the WSDL does not define. */
	protected static Status notInWsdl(String message) {
		return Status.createErrorStatus("[" + NOT_IN_WSDL + "] " + message);
	}

	protected static Status validateTypeName(String name, String what) {
		return check(JavaNames.checkQualifiedName(name), what, name);
	}

	protected static Status validateMethodName(String name, String what) {
		return check(JavaNames.checkIdentifier(name), what, name);
	}

	protected static Status validateIdentifier(String name, String what) {
		return check(JavaNames.checkIdentifier(name), what, name);
	}

	protected static Status validatePackageName(String name, String what) {
		return check(JavaNames.checkQualifiedName(name), what, name);
	}

	private static Status check(String problem, String what, String name) {
		if (problem == null)
			return Status.createOkStatus();
		return Status.createErrorStatus(what + " \"" + name + "\" " + problem);
	}
}
