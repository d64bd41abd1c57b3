/*
 * Models the handler-chain annotation as an element with one string property, FileName, which the
 * UI labels File and which AnnotationValidator checks.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;

public interface IHandlerChain extends IJwsAnnotation
{
    ElementType TYPE = new ElementType( IHandlerChain.class );

    // *** FileName ***

    @Label( standard = "File" )
    @Service( impl = AnnotationValidator.class )
    ValueProperty PROP_FILE_NAME = new ValueProperty( TYPE, "FileName" );

    Value< String > getFileName();
    void setFileName( String value );
}
