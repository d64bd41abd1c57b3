/*
 * Binds one runtime's IRuntimePolicyStore properties to data held by the parent preference
 * resource, keyed by that runtime. Each property gets its own ValuePropertyBinding. Name and
 * default location are computed from the runtime and ignore writes. Type, override location and
 * remote server read and write the parent's in-memory maps. Nothing is saved here; changes reach
 * the preference store only when the parent's save runs, and the parent's list binding creates one
 * instance per runtime.
 */
package oracle.eclipse.tools.webservices.ui.policy.preference;

import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.wst.server.core.IRuntime;

public class RuntimePolicyStoreModelResource extends Resource 
{    
    private IRuntime runtime = null;
    private WsPolicyStorePreferenceModelResource policyStorePref = null;
    
    /**
     * Parent must be a WsPolicyStorePreferenceModelResource and key an IRuntime, as the parent's
     * list binding supplies; the casts below rely on this.
     */
    public RuntimePolicyStoreModelResource( final Resource parent, final Object key )
    {
        super( parent );
        policyStorePref = (WsPolicyStorePreferenceModelResource)parent;
        runtime = (IRuntime)key;
    }

    @Override
    protected PropertyBinding createBinding( Property property ) 
    {   
        PropertyDef p = property.definition();
        
        // Definitions are compared by identity against the static constants in
        // IRuntimePolicyStore.
        if( p == IRuntimePolicyStore.PROP_RUNTIME_NAME )
        {
            return new ValuePropertyBinding()
            {                
                public String read() 
                {                    
                    return runtime.getName();
                }
                                
                // Empty because the name is read-only; writes are dropped.
                public void write( String value ) 
                {                    
                    
                }                
            };
        }
        else if( p == IRuntimePolicyStore.PROP_POLICY_STORE_TYPE )
        {
            return new ValuePropertyBinding()
            {                
                public String read() 
                {                    
                    String value = policyStorePref.getStoreType( runtime );
                    // With no stored entry the type reads as "DEFAULT", matching the property's
                    // declared default.
                    return value != null ? value : "DEFAULT";
                }
                                
                public void write( String value ) 
                {                    
                    // The parent also drops the runtime's remote or override entry when the new
                    // type no longer uses it.
                    policyStorePref.setStoreType(runtime, value);
                }                
            };
        }
        else if( p == IRuntimePolicyStore.PROP_DEFAULT_STORE_LOCATION )
        {
            return new ValuePropertyBinding()
            {                
                public String read() 
                {                    
                    String name = readDefaultLocation();
                    return name;
                }
                                
                // The default location is derived, so writes are ignored.
                public void write( String value ) 
                {                    
                    
                }                
            }; 
        }
        else if( p == IRuntimePolicyStore.PROP_OVERRIDE_LOCATION )
        {
            return new ValuePropertyBinding()
            {                
                public String read() 
                {                    
                    String name = readOverrideLocation();
                    return name;
                }
                                
                public void write( String value ) 
                {                    
                	// Stored as given; the path is checked by OverrideLocationValidator, not here.
                	policyStorePref.setOverrideLocation(runtime, value);
                }                
            };
        }
        else if( p == IRuntimePolicyStore.PROP_REMOTE_SERVER )
        {
            return new ValuePropertyBinding()
            {                
                public String read() 
                {                    
                    String name = readRemoteServerName();
                    return name;
                }
                                
                public void write( String value ) 
                {                    
                	policyStorePref.setRemoteServerName(runtime, value);                    
                }                
            };
        }
        
        // Any other property gets no binding from this resource.
        return null;
    }

    protected String readRemoteServerName() 
    {
        return policyStorePref.getRemoteServerName( runtime );
    }

    protected String readOverrideLocation() 
    {        
        return policyStorePref.getOverrideLocation( runtime );
    }

    private String readDefaultLocation() 
    {
        // Computed on each read by WeblogicPolicyUtil for this runtime and returned as an absolute
        // path.
        String defaultStorePath = WeblogicPolicyUtil.getDefaultOWSMPolicyStoreLocation( runtime ).getAbsolutePath(); 
        return defaultStorePath;
    }
    
    /**
     * Used by RemoteServerValueProvider and ViewPolicyStorePart to reach the runtime behind an
     * element.
     */
    public IRuntime getRuntime()
    {
        return runtime;
    }
}
