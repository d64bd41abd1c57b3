/*
 * Models the policies annotation as an element that holds an ordered list of IPolicy children.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.annotations.FixedOrderList;

public interface IPolicies extends IJwsAnnotation
{
    ElementType TYPE = new ElementType( IPolicies.class );

    // *** Policies ***

    @Type( base = IPolicy.class )
    @FixedOrderList
    ListProperty PROP_POLICIES = new ListProperty( TYPE, "Policies" );

    ElementList< IPolicy > getPolicies();
}
