/*
 * Defines the model element for one OWSM policy entry, holding a single unique PolicyName value.
 * IWsPolicyConfig keeps lists of these entries, and OwsmPolicyModelResource binds the name to a
 * WsPolicy object.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Unique;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;

public interface IOwsmPolicy extends Element 
{
    ElementType TYPE = new ElementType( IOwsmPolicy.class );
    
    @Label( standard = "policy name" )
    @Unique
    ValueProperty PROP_POLICY_NAME = new ValueProperty( TYPE, "PolicyName" );

    Value<String> getPolicyName();

    void setPolicyName( final String value );
    
}
