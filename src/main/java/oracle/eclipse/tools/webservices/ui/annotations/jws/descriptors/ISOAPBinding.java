/*
 * Models the SOAP-binding annotation as an element with three enum-typed properties: Style, Use
 * and ParameterStyle. Each has DefaultAnnotationValueProvider and AnnotationValidator attached in
 * that order, and each offers a String setter and an enum setter. Sapphire converts between the
 * stored text and the enum types in the types package.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.SOAPBindingParameterStyleEnum;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.SOAPBindingStyleEnum;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.SOAPBindingUseEnum;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.valueproviders.DefaultAnnotationValueProvider;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface ISOAPBinding extends IJwsAnnotation 
{
    /**
     * Declared before the three properties so that it is already set when their initializers run.
     */
    ElementType TYPE = new ElementType( ISOAPBinding.class );
    
    // *** Style ***

    @Type( base = SOAPBindingStyleEnum.class )
    @Label( standard = "Style" )
    @Services( 
    {
        // @Type(base = SOAPBindingStyleEnum.class) makes Sapphire convert the stored text to a
        // SOAPBindingStyleEnum constant, and the two services below apply to this property alone.
        @Service( impl = DefaultAnnotationValueProvider.class ),
        @Service( impl = AnnotationValidator.class )
    } )
    ValueProperty PROP_STYLE = new ValueProperty( TYPE, "Style" );

    /**
     * The getter returns the converted enum; if text was written through the String setter and
     * matches no constant, it cannot be converted to SOAPBindingStyleEnum.
     */
    Value< SOAPBindingStyleEnum > getStyle();
    void setStyle( String value );
    /**
     * The enum overload writes a constant directly, which avoids the conversion problem that the
     * String form can hit.
     */
    void setStyle( SOAPBindingStyleEnum value );

    // *** Use ***

    @Type( base = SOAPBindingUseEnum.class )
    @Label( standard = "Use" )
    @Services( 
    {
        @Service( impl = DefaultAnnotationValueProvider.class ),
        @Service( impl = AnnotationValidator.class )
    } )
    ValueProperty PROP_USE = new ValueProperty( TYPE, "Use" );

    /**
     * Uses the same pattern as Style, converting to SOAPBindingUseEnum; both setters write the
     * same underlying property.
     */
    Value< SOAPBindingUseEnum > getUse();
    void setUse( String value );
    void setUse( SOAPBindingUseEnum value );

    // *** ParameterStyle ***

    @Type( base = SOAPBindingParameterStyleEnum.class )
    @Label( standard = "Parameter Style" )
    @Services( 
    {
        @Service( impl = DefaultAnnotationValueProvider.class ),
        @Service( impl = AnnotationValidator.class )
    } )
    ValueProperty PROP_PARAMETER_STYLE = new ValueProperty( TYPE, "ParameterStyle" );

    /**
     * Converts to SOAPBindingParameterStyleEnum in the same way, with one String setter and one
     * enum setter.
     */
    Value< SOAPBindingParameterStyleEnum > getParameterStyle();
    void setParameterStyle( String value );
    void setParameterStyle( SOAPBindingParameterStyleEnum value );
}
