/*
 * Models one SOAP role entry of an ISOAPHandler as a single required string; the Required rule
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
 * ISoapRole Model 
 * </p>
 *
 */

@Image(path ="images/icons/bindings/soap-role-icon.png")
public interface ISoapRole extends IBindingsModel {
	
	ElementType TYPE = new ElementType(ISoapRole.class);
	
	/**
	 * No type or format check is declared, so any non-empty text satisfies the Required rule.
	 */
	@Label(standard="SOAP Role")
	@Required
    ValueProperty PROP_ROLE  = new ValueProperty(TYPE, "Role");

	Value<String> getRole();

	void setRole(String value);
	
}
