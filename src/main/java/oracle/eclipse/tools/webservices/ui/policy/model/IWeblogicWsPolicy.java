/*
 * Defines the model element for one WebLogic policy entry, holding a single PolicyName value
 * labelled as a policy URI. IWsPolicyConfig keeps a WeblogicPolicies list of these entries, and
 * WeblogicPolicyNameValueProvider supplies the choices for them.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Unique;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;

public interface IWeblogicWsPolicy extends Element 
{
    ElementType TYPE = new ElementType( IWeblogicWsPolicy.class );
    
    @Label( standard = "Policy URI" )
    @Unique
    ValueProperty PROP_POLICY_NAME = new ValueProperty( TYPE, "PolicyName" );

    Value<String> getPolicyName();

    void setPolicyName( final String value );
    
}
