/*
 * Models the service-mode annotation as an element with one property, Value, typed to
 * ServiceModeValueEnum. DefaultAnnotationValueProvider and AnnotationValidator are attached to
 * that property.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.ServiceModeValueEnum;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.valueproviders.DefaultAnnotationValueProvider;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IServiceMode extends IJwsAnnotation
{
    ElementType TYPE = new ElementType( IServiceMode.class );

    // *** Value ***

    @Type( base = ServiceModeValueEnum.class )
    @Label( standard = "Value" )
    @Services( 
    {
        // @Type(base = ServiceModeValueEnum.class) makes Sapphire convert the stored text into
        // that enum.
        @Service( impl = DefaultAnnotationValueProvider.class ),
        @Service( impl = AnnotationValidator.class )
    } )
    ValueProperty PROP_VALUE = new ValueProperty( TYPE, "Value" );

    /**
     * The String setter can store text that matches no ServiceModeValueEnum constant, while the
     * enum setter always writes a valid constant.
     */
    Value< ServiceModeValueEnum > getValue();
    void setValue( String value );
    void setValue( ServiceModeValueEnum value );
}
