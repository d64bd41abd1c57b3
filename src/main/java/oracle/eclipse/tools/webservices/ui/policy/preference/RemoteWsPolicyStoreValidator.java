/*
 * Reports an error when the store type is REMOTE and no remote server is chosen; for any other
 * type, or once a name is set, it returns OK.
 */
package oracle.eclipse.tools.webservices.ui.policy.preference;

import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

public class RemoteWsPolicyStoreValidator extends ValidationService
{    
	@Override
	protected Status compute() 
	{
		Value<?> remoteServer = context( Value.class );
        // text(true) includes any default, so null means nothing is set.
        String remoteServerVal = (String)remoteServer.text(true);
        IRuntimePolicyStore policyStore = (IRuntimePolicyStore)remoteServer.element();
        if( policyStore.getPolicyStoreType().content() == PolicyStoreType.REMOTE )
        {
        	if( remoteServerVal == null ) 
        		return Status.createErrorStatus("Remote server cannot be null."); 
        }
        return  Status.createOkStatus();
	}
}
