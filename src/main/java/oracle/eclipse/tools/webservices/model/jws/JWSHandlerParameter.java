/*
 * Holds one name and value pair that JWSHandler keeps in its Parameters list as a handler
 * initialization parameter.
 */
package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * An initialization parameter of a handler (<code>init-param</code>).
 */
public interface JWSHandlerParameter extends Element {

	ElementType TYPE = new ElementType(JWSHandlerParameter.class);

	@Label(standard = "name")
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

	Value<String> getName();

	void setName(String value);

	/**
	 * Neither property has a default value service or a validation service, so both are plain
	 * strings as entered.
	 */
	@Label(standard = "value")
	ValueProperty PROP_VALUE = new ValueProperty(TYPE, "Value");

	Value<String> getValue();

	void setValue(String value);
}
