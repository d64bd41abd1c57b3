package oracle.eclipse.tools.webservices.model.jws.internal;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

/**
 * Validates a JWS model value against the WSDL and the Java naming rules: a customization of a
 * WSDL component the WSDL does not define gives error 1002; a Java name that is not valid gives an
 * error. The resource of the element does the checking.
 */
public class JWSValidationService extends ValidationService {

	@Override
	protected Status compute() {
		Element element = context(Element.class);
		ValueProperty property = context(ValueProperty.class);
		if (element != null && element.resource() instanceof JWSResource)
			return ((JWSResource) element.resource()).validate(property);
		return Status.createOkStatus();
	}

	/** Computed on each use, like the defaults: the WSDL and the file change without notice. */
	@Override
	public Status data() {
		return compute();
	}
}
