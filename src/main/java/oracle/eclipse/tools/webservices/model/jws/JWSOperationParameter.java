package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.jws.internal.JWSDefaultValueService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSValidationService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

/**
 * A parameter of an operation: a message part or, with the wrapper style, an element of the
 * wrapper element. Its Java name comes from <code>jaxws:parameter</code>, else from the WSDL name.
 */
public interface JWSOperationParameter extends Element {

	ElementType TYPE = new ElementType(JWSOperationParameter.class);

	@Label(standard = "parameter name")
	@Services({ @Service(impl = JWSDefaultValueService.class), @Service(impl = JWSValidationService.class) })
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

	Value<String> getName();

	void setName(String value);

	/** The XML schema type (or element) of the parameter. */
	@Label(standard = "type")
	@ReadOnly
	ValueProperty PROP_TYPE = new ValueProperty(TYPE, "Type");

	Value<String> getType();

	@Type(base = Boolean.class)
	@Label(standard = "in")
	@ReadOnly
	ValueProperty PROP_IN = new ValueProperty(TYPE, "In");

	Value<Boolean> isIn();

	@Type(base = Boolean.class)
	@Label(standard = "out")
	@ReadOnly
	ValueProperty PROP_OUT = new ValueProperty(TYPE, "Out");

	Value<Boolean> isOut();
}
