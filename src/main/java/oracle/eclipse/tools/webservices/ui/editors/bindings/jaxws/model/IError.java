/*
 * Model element for one invalid node in the bindings file, listed in the Errors of an IErrorNode
 * and shown with the error icon. Both properties are read-only, carry the "Invalid Node" label and
 * are checked by UnparsableNodeValidator.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.UnparsableNodeValidator;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Image;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;

/**
 * Bindings error
 */

@Image( path = "images/icons/bindings/error-icon.png" )
public interface IError extends IBindingsModel {
    ElementType TYPE = new ElementType( IError.class );

    // *** Node ***

    @Label( standard = "Invalid Node" )
    @ReadOnly
    @Service( impl = UnparsableNodeValidator.class )
    ValueProperty PROP_NODE = new ValueProperty( TYPE, "Node" );

    Value<String> getNode();

    // *** Node for display ***

    @Label( standard = "Invalid Node" )
    @ReadOnly
    @Service( impl = UnparsableNodeValidator.class )
    ValueProperty PROP_NODE_FOR_DISPLAY = new ValueProperty( TYPE, "NodeForDisplay" );

    /**
     * Shares the label and validator of Node, so either value appears to the user as "Invalid
     * Node".
     */
    Value<String> getNodeForDisplay();
}
