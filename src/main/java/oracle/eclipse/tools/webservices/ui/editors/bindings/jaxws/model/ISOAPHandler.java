/*
 * SOAP handler kind: extends IHandler with a list of SOAP header entries and a list of SOAP role
 * entries. Its own label and icon let IHandlerChain's Handlers list offer it beside the logical
 * kind.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.annotations.Image;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * <p>
 * ISOAPHandler Model 
 * </p>
 *
 */

@Label(standard= "SOAP Handler")
@Image(path="images/icons/bindings/soap-handler-icon.png")
public interface ISOAPHandler extends IHandler {
	
	ElementType TYPE = new ElementType(ISOAPHandler.class);

	/**
	 * Each entry is an ISoapHeader holding one required header string.
	 */
	@Label(standard="SOAP Headers")
	@Type(base = ISoapHeader.class)
    ListProperty PROP_SOAP_HEADERS  = new ListProperty(TYPE, "SoapHeaders");

	ElementList<ISoapHeader> getSoapHeaders();
	
	
	/**
	 * Each entry is an ISoapRole holding one required role string.
	 */
	@Label(standard="SOAP Roles")
	@Type(base = ISoapRole.class)
    ListProperty PROP_SOAP_ROLES  = new ListProperty(TYPE,"SoapRoles");

	ElementList<ISoapRole> getSoapRoles();
}
