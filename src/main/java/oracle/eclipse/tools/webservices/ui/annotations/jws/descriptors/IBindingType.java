/*
 * Models the binding-type annotation as a Sapphire element that adds one string property, Value,
 * to the members inherited from IJwsAnnotation. Sapphire attaches two services to that property
 * and finds them through the property.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.valueproviders.DefaultAnnotationValueProvider;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.PossibleValues;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IBindingType extends IJwsAnnotation
{
    /**
     * Sapphire creates instances of this interface from this element type, and every property
     * below is registered against it. It must stay above those properties, because Java
     * initializes interface fields in textual order and TYPE would still be null when they are
     * built.
     */
    ElementType TYPE = new ElementType( IBindingType.class );

    // *** Value ***

    @Label( standard = "Value" )
    @PossibleValues( values = {
        "SOAP11HTTP_BINDING", "SOAP12HTTP_BINDING", "SOAP11HTTP_MTOM_BINDING",
        "SOAP12HTTP_MTOM_BINDING", "HTTP_BINDING"
    }, invalidValueSeverity = Status.Severity.OK )
    @Services( 
    {
        // Because invalidValueSeverity is OK, a value outside the five listed constants raises no
        // validation problem; the list only supplies the choices offered for the property.
        @Service( impl = DefaultAnnotationValueProvider.class ),
        @Service( impl = AnnotationValidator.class )
    } )
    ValueProperty PROP_VALUE = new ValueProperty( TYPE, "Value" );

    /**
     * The setter takes any string, so the stored text is not limited to the listed constants.
     */
    Value< String > getValue();
    void setValue( String value );
    
}
