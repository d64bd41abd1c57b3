/*
 * Logical handler kind: adds nothing to IHandler but its own label, icon and TYPE, letting
 * IHandlerChain's Handlers list offer it as a choice.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.modeling.annotations.Image;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * <p>
 * ILogicalHandler Model 
 * </p>
 *
 */

@Label(standard= "Logical Handler")
@Image(path="images/icons/bindings/logical-handler-icon.png")
public interface ILogicalHandler extends IHandler {
	
	ElementType TYPE = new ElementType(ILogicalHandler.class);

}
