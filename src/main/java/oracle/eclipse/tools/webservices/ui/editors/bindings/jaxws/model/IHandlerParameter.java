/*
 * Models one handler initialization parameter as a required name and a required value, both plain
 * strings; IHandler lists these under Parameters.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Image;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Required;

/**
 * <p>
 * IHandlerParameter Model 
 * </p>
 *
 */

@Image(path ="images/icons/bindings/parameter-input-icon.png")
public interface IHandlerParameter extends IBindingsModel {
	
	ElementType TYPE = new ElementType(IHandlerParameter.class);


	/**
	 * Required makes an empty name a validation error; no rule here compares names across
	 * parameters of the same handler.
	 */
	@Label(standard = "Name")
	@Required
	ValueProperty PROP_PARAMETER_NAME = new ValueProperty(TYPE, "ParameterName");

	Value<String> getParameterName();

	void setParameterName(String value);
	
	@Label(standard = "Value")
	@Required
	ValueProperty PROP_PARAMETER_VALUE = new ValueProperty(TYPE, "ParameterValue");

	Value<String> getParameterValue();

	void setParameterValue(String value);

}
