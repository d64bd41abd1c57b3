/*
 * Adapts a WsPolicy object to the Sapphire IOwsmPolicy element. The constructor takes the object
 * under a parent resource. createBinding then maps reads and writes of PolicyName straight to the
 * object's getName and setName, so edits change the WsPolicy immediately.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;

public class OwsmPolicyModelResource extends Resource
{
    WsPolicy wsPolicy = null;  // the model object being configured
    
    String type = "SECURITY";

    // Constructor
    public OwsmPolicyModelResource( Resource parent, Object object )
    {
        super( parent );
        
        // The cast means that passing anything other than a WsPolicy fails with ClassCastException
        // at construction.
        wsPolicy = (WsPolicy) object;
    }

    public WsPolicy getPolicyObject()
    {
        return wsPolicy;
    }
    
    @Override
    protected PropertyBinding createBinding( final Property property )
    {
        if( property.definition() == IOwsmPolicy.PROP_POLICY_NAME )
        {
            return new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return wsPolicy.getName();
                }
    
                @Override
                public void write( final String value )
                {
                    wsPolicy.setName( value );
                }
            };
        }
        
        // No other property gets a binding from this resource.
        return null;
    }
    
  
}
