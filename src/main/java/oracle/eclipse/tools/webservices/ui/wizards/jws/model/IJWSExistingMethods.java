/*
 * One row of the wizard's method list. The required name holds the rendered signature that keys
 * the resource's method map, and the enable flag defaults to true.
 */
package oracle.eclipse.tools.webservices.ui.wizards.jws.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Required;

/**
 * abstract interface for IJWSExistingMethods.
 *
 */

public interface IJWSExistingMethods

    extends Element {
    
    ElementType TYPE = new ElementType( IJWSExistingMethods.class );
    
    // *** Method Description ***
    
    @Label(standard = "Method Name" ) 
    @Required
    
    ValueProperty PROP_METHOD_NAME = new ValueProperty(TYPE, "MethodName");

    /**
     * This must equal a key of JWSFromExistingModelResource's method map, for example "add(int a,
     * int b)", or the row cannot be matched to its IMethod.
     */
    Value<String> getMethodName();
    void setMethodName( String methodName );
    
    @Type( base = Boolean.class )
    @Label(standard = "Enable" )
    @DefaultValue(text = "true")
    
    ValueProperty PROP_ENABLE = new ValueProperty( TYPE, "enable" );

    /**
     * Typed read of the flag. The String setter overload accepts text such as "false".
     */
    Value<Boolean> isEnable();
    void setEnable( Boolean enable );
    void setEnable( String enable );

}
