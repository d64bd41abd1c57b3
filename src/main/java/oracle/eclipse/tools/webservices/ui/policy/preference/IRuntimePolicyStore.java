/*
 * Describes the policy-store settings of one server runtime as a Sapphire element. The runtime's
 * name and its default store path are shown read-only. The chosen store type decides whether an
 * override directory or a remote server applies. Values are read and written through
 * RuntimePolicyStoreModelResource, which keeps them in its parent's per-runtime maps. Attached
 * services check the override path and supply and check remote server names.
 */
package oracle.eclipse.tools.webservices.ui.policy.preference;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Path;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.Enablement;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IRuntimePolicyStore extends Element 
{    
    ElementType TYPE = new ElementType(IRuntimePolicyStore.class);
    
    @Label( standard = "runtime name" )
    @ReadOnly
    ValueProperty PROP_RUNTIME_NAME = new ValueProperty( TYPE, "RuntimeName" );
    
    Value<String> getRuntimeName();    
    
    /**
     * The "DEFAULT" fallback here matches what the resource binding returns when no type is stored
     * for the runtime.
     */
    @Type( base = PolicyStoreType.class )
    @Label( standard = "Policy Store Type" )
    @DefaultValue( text = "DEFAULT" )
    ValueProperty PROP_POLICY_STORE_TYPE = new ValueProperty( TYPE, "PolicyStoreType" );
    
    Value<PolicyStoreType> getPolicyStoreType();
    void setPolicyStoreType( String type );
    void setPolicyStoreType( PolicyStoreType type );
    
    @Label( standard = "&Default location" )
    @ReadOnly
    ValueProperty PROP_DEFAULT_STORE_LOCATION = new ValueProperty( TYPE, "DefaultStoreLocation" );  
        
    Value<String> getDefaultStoreLocation();
    
    /**
     * Editable only while the type is OVERRIDE; OverrideLocationValidator checks that the
     * directory and its policy subdirectory exist.
     */
    @Type( base = Path.class )
    @Label( standard = "&override location" )
    @Enablement(expr= "${ PolicyStoreType == 'OVERRIDE' }")
    @Service( impl = OverrideLocationValidator.class )    
    ValueProperty PROP_OVERRIDE_LOCATION = new ValueProperty( TYPE, "OverrideLocation" );
    
    Value<Path> getOverrideLocation();
    void setOverrideLocation( String path );
    void setOverrideLocation(Path location);
    
    /**
     * Choices come from RemoteServerValueProvider; RemoteWsPolicyStoreValidator rejects an empty
     * value only while the type is REMOTE, the only type that enables this field.
     */
    @Label( standard = "re&mote server" )
    @Services( {@Service( impl = RemoteServerValueProvider.class), 
    	@Service( impl = RemoteWsPolicyStoreValidator.class )} )
    @Enablement( expr="${ PolicyStoreType == 'REMOTE' }" )
    ValueProperty PROP_REMOTE_SERVER = new ValueProperty(TYPE, "RemoteServer");
    
    Value<String> getRemoteServer();
    void setRemoteServer( String name );
}
