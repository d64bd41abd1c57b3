/*
 * Defines the root preference element, whose read-only list holds one IRuntimePolicyStore per
 * runtime.
 */
package oracle.eclipse.tools.webservices.ui.policy.preference;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;

public interface IWsPolicyStorePreference extends Element 
{    
    ElementType TYPE = new ElementType(IWsPolicyStorePreference.class);
    
    @Label( standard = "Web Service Policy Store" )    
   
    @Type( base = IRuntimePolicyStore.class )
    @ReadOnly
    ListProperty PROP_RUNTIME_POLICY_STORE = new ListProperty( TYPE, "RuntimePolicyStore" );
    
    ElementList<IRuntimePolicyStore> getRuntimePolicyStore();       
}
