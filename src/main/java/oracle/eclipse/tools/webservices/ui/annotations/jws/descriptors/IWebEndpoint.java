/*
 * Models the web-endpoint annotation as an element with a single string Name property that
 * AnnotationValidator checks.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;

public interface IWebEndpoint extends IJwsAnnotation
{
    ElementType TYPE = new ElementType( IWebEndpoint.class );
    
    // *** Name ***

    @Label( standard = "Name" )
    @Service( impl = AnnotationValidator.class )
    ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

    Value< String > getName();
    void setName( String value );
}
