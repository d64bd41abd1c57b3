/*
 * Models the security-policies annotation as an element that holds a fixed-order list of
 * ISecurityPolicy children. PolicyCompatibilityValidator validates the list as a whole, not each
 * entry on its own.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.PolicyCompatibilityValidator;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.FixedOrderList;
import org.eclipse.sapphire.modeling.annotations.Service;

public interface ISecurityPolicies extends IJwsAnnotation
{
    /**
     * Kept before PROP_SECURITY_POLICIES so that it is initialized when that list property is
     * built.
     */
    ElementType TYPE = new ElementType( ISecurityPolicies.class );

    // *** SecurityPolicies ***

    @Type( base = ISecurityPolicy.class )
    @DependsOn( "SecurityPolicies/Uri" )
    @FixedOrderList
    @Service( impl = PolicyCompatibilityValidator.class )
    ListProperty PROP_SECURITY_POLICIES = new ListProperty( TYPE, "SecurityPolicies" );

    ElementList< ISecurityPolicy > getSecurityPolicies();
}
