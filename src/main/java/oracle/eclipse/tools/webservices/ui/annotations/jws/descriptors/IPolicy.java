/*
 * Models one policy entry in an IPolicies list, as an element with a single string Uri property.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.PolicyUriValueProvider;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.MustExist;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IPolicy extends IJwsAnnotation
{
    ElementType TYPE = new ElementType( IPolicy.class );

    // *** Uri ***

    @Label( standard = "Uri" )
    @Services( 
    {
        // PolicyUriValueProvider and AnnotationValidator are both attached to Uri, and @MustExist
        // makes Sapphire validation require that the referenced entity exists.
        @Service( impl = PolicyUriValueProvider.class ),
        @Service( impl = AnnotationValidator.class )
    } )
    @MustExist
    ValueProperty PROP_URI = new ValueProperty( TYPE, "Uri" );

    /**
     * The setter accepts any string; checks happen afterwards through the attached services, not
     * in setUri itself.
     */
    Value< String > getUri();
    void setUri( String uri );
}
