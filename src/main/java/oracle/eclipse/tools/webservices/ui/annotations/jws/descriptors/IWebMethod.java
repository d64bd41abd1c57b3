/*
 * Models the web-method annotation as an element with an operation name, an action and a Boolean
 * exclude flag. AnnotationValidator checks all three properties, and Exclude alone also has
 * DefaultAnnotationValueProvider.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.valueproviders.DefaultAnnotationValueProvider;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IWebMethod extends IJwsAnnotation
{
    ElementType TYPE = new ElementType( IWebMethod.class );

    // *** OperationName ***

    @Label( standard = "Operation Name" )
    @Service( impl = AnnotationValidator.class )
    ValueProperty PROP_OPERATION_NAME = new ValueProperty( TYPE, "OperationName" );

    Value< String > getOperationName();
    void setOperationName( String value );

    // *** Action ***

    @Label( standard = "Action" )
    @Service( impl = AnnotationValidator.class )
    ValueProperty PROP_ACTION = new ValueProperty( TYPE, "Action" );

    Value< String > getAction();
    void setAction( String value );

    // *** Exclude ***

    @Type(base = Boolean.class)
    @Label( standard = "Exclude" )
    @Services( 
    {
        // Exclude is the only property in this interface with DefaultAnnotationValueProvider,
        // listed before AnnotationValidator.
        @Service( impl = DefaultAnnotationValueProvider.class ),
        @Service( impl = AnnotationValidator.class )
    } )
    ValueProperty PROP_EXCLUDE = new ValueProperty( TYPE, "Exclude" );

    Value< Boolean > getExclude();
    void setExclude( String value );
    void setExclude( Boolean value );
}
