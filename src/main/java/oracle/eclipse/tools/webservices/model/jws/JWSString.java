package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * A string entry of a list, e.g. a SOAP header or a SOAP role of a SOAP handler.
 */
public interface JWSString extends Element {

	ElementType TYPE = new ElementType(JWSString.class);

	@Label(standard = "value")
	ValueProperty PROP_VALUE = new ValueProperty(TYPE, "Value");

	Value<String> getValue();

	void setValue(String value);
}
