/*
 * Models one SOAP header entry of an ISOAPHandler as a single required string; the Required rule
 * flags it when empty.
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
 * ISoapHeader Model 
 * </p>
 *
 */

@Image(path = "images/icons/bindings/soap-header-icon.png")
public interface ISoapHeader extends IBindingsModel {
	
	ElementType TYPE = new ElementType(ISoapHeader.class);
	
	/**
	 * Holds text only; no type conversion or format check is declared.
	 */
	@Label(standard= "SOAP Header")
	@Required
	ValueProperty PROP_HEADER  = new ValueProperty(TYPE, "Header");

	Value<String> getHeader();

	void setHeader(String value);
	
}
