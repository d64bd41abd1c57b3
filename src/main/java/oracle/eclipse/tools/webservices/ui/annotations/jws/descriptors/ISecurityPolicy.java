/*
 * Models one security-policy entry, as an element with an editable Uri and a read-only
 * Description. Description is @Derived, so DescriptionDerivedValueService computes it instead of
 * it being stored, and it has no setter.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.DescriptionDerivedValueService;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.SecurityPolicyUriValueProvider;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Derived;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.MustExist;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface ISecurityPolicy extends IJwsAnnotation
{
    ElementType TYPE = new ElementType( ISecurityPolicy.class );

    // *** Uri ***

    @Label( standard = "Uri" )
    @Services( 
    {
        // SecurityPolicyUriValueProvider and AnnotationValidator serve Uri, and @MustExist makes
        // validation require that the referenced entity exists.
        @Service( impl = SecurityPolicyUriValueProvider.class ),
        @Service( impl = AnnotationValidator.class )
    } )
    @MustExist
    ValueProperty PROP_URI = new ValueProperty( TYPE, "Uri" );

    Value< String > getUri();
    void setUri( String uri );

    // *** Description ***

    @Label( standard = "description" )
    @Derived
    @Service( impl = DescriptionDerivedValueService.class )
    ValueProperty PROP_DESCRIPTION = new ValueProperty( TYPE, "Description" );

    /**
     * Only a getter exists, because the value is always computed by DescriptionDerivedValueService
     * and cannot be written.
     */
    Value< String > getDescription();
}
