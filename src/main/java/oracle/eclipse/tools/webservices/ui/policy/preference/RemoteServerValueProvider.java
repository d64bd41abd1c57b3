/*
 * Offers as remote-server choices the names of configured servers that share the element's runtime
 * and report themselves as remote. The runtime comes from the element's
 * RuntimePolicyStoreModelResource, so the element must be backed by that resource class.
 */
package oracle.eclipse.tools.webservices.ui.policy.preference;

import java.util.Set;

import oracle.eclipse.tools.weblogic.server.internal.WeblogicServer;

import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.sapphire.Value;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;

public class RemoteServerValueProvider extends PossibleValuesService {

    @Override
    protected void compute( Set<String> values ) 
    {
        Value<?> val = context( Value.class );        
        
        IRuntimePolicyStore policyStore = (IRuntimePolicyStore)val.element();
        RuntimePolicyStoreModelResource res = 
            (RuntimePolicyStoreModelResource)policyStore.resource(); 
        IRuntime wlsRt = res.getRuntime();
                                
        for( IServer server : ServerCore.getServers() )
        {
            IRuntime rt = server.getRuntime();
            
            // Runtimes are matched by object identity, not by id.
            if( rt == wlsRt )
            {
                WeblogicServer wls = (WeblogicServer)server.getAdapter( WeblogicServer.class );
                if( wls.isRemote() )
                {
                    // The server name, not its id, is what the binding later stores for the
                    // runtime.
                    values.add( server.getName() );
                }            	
            }
        }    
    }    
}
