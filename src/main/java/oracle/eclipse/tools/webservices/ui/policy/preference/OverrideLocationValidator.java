/*
 * Checks the override store location, but only while the element's type is OVERRIDE; for DEFAULT
 * or REMOTE it returns OK, so a leftover path never blocks the page.
 */
package oracle.eclipse.tools.webservices.ui.policy.preference;

import java.io.File;

import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

public class OverrideLocationValidator extends ValidationService 
{    
    @Override
    protected Status compute() 
    {        
        Value<?> val = context( Value.class );

        // text(true) includes any default, so null means no path was entered.
        String storePath = val.text(true);

        IRuntimePolicyStore policyStore = (IRuntimePolicyStore)val.element();

        if ( policyStore.getPolicyStoreType().content() == PolicyStoreType.OVERRIDE )
        {
            if ( storePath == null )
            {
                return Status.createErrorStatus("Override WS policy store location cannot be null.");
            }

            File storeRoot = new File( storePath );

            if( !storeRoot.exists() )
            {
                return Status.createErrorStatus( "Invalid WS policy store location: direcotry not exists");
            }

            // For example, a location of /opt/store requires /opt/store/owsm/policies/oracle to
            // exist; the root directory alone is not enough.
            File policyDir = new File( storeRoot, "/owsm/policies/oracle" );

            if ( !policyDir.exists() )
            {
                return Status.createErrorStatus( "Invalid WS policy store location. Direcotry  found : "
                                                                   + policyDir.getAbsolutePath() );
            }
        }
        return Status.createOkStatus();
    }
}
