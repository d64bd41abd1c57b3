package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * A handler of a handler chain (<code>handler</code>): its name, class, initialization parameters
 * and, for SOAP handlers, the SOAP headers and roles it processes. The handler type is not written
 * to the file: it is decided from the handler class.
 */
public interface JWSHandler extends Element {

	ElementType TYPE = new ElementType(JWSHandler.class);

	@Label(standard = "handler name")
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

	Value<String> getName();

	void setName(String value);

	@Label(standard = "handler class")
	ValueProperty PROP_CLASS_NAME = new ValueProperty(TYPE, "ClassName");

	Value<String> getClassName();

	void setClassName(String value);

	@Type(base = JWSHandlerType.class)
	@Label(standard = "handler type")
	ValueProperty PROP_HANDLER_TYPE = new ValueProperty(TYPE, "HandlerType");

	Value<JWSHandlerType> getHandlerType();

	void setHandlerType(JWSHandlerType value);

	@Type(base = JWSHandlerParameter.class)
	@Label(standard = "initialization parameters")
	ListProperty PROP_PARAMETERS = new ListProperty(TYPE, "Parameters");

	ElementList<JWSHandlerParameter> getParameters();

	@Type(base = JWSString.class)
	@Label(standard = "SOAP headers")
	ListProperty PROP_SOAP_HEADERS = new ListProperty(TYPE, "SoapHeaders");

	ElementList<JWSString> getSoapHeaders();

	@Type(base = JWSString.class)
	@Label(standard = "SOAP roles")
	ListProperty PROP_SOAP_ROLES = new ListProperty(TYPE, "SoapRoles");

	ElementList<JWSString> getSoapRoles();
}
