/*
 * Common base of every bindings model element, giving each a display-name mode and a read-only
 * display name that subtypes redeclare with their own dependencies.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;

public interface IBindingsModel extends Element
{
    ElementType TYPE = new ElementType( IBindingsModel.class );
	
	// *** Display Name type ***
	
    String DISPLAY_NAME_PROPERTY = "DisplayName";

    /**
     * Holds a DisplayNameType; the String setter takes its serialized forms, "wsdl" or "java".
     */
    @Type( base = DisplayNameType.class )
    ValueProperty PROP_DISPLAY_NAME_TYPE = new ValueProperty( TYPE, "DisplayNameType" );

    void setDisplayNameType( DisplayNameType value );
    void setDisplayNameType( String value );
    Value<DisplayNameType> getDisplayNameType();



	// *** Display Name***
	
    @ReadOnly
    ValueProperty PROP_DISPLAY_NAME = new ValueProperty( TYPE, DISPLAY_NAME_PROPERTY );

    Value<String> getDisplayName();
}
