package oracle.eclipse.tools.webservices.model.jws.internal;

import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ValueProperty;

/**
 * The default of a JWS model value: what JAX-WS uses when the bindings file does not customize it
 * (a Java name derived from the WSDL name, the value of the enclosing level for a switch). The
 * resource of the element computes it.
 */
public class JWSDefaultValueService extends DefaultValueService {

	@Override
	protected String compute() {
		Element element = context(Element.class);
		ValueProperty property = context(ValueProperty.class);
		if (element != null && element.resource() instanceof JWSResource)
			return ((JWSResource) element.resource()).defaultValue(property);
		return null;
	}

	/**
	 * Computed on each use: the default follows the bindings file, the WSDL and the enclosing
	 * levels, which change without notice to this service.
	 */
	@Override
	public String data() {
		return compute();
	}
}
