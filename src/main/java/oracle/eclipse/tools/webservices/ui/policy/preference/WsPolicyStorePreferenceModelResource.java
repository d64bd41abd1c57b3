/*
 * Holds the policy-store preferences for all runtimes and serves as the root resource of the
 * preference model. The constructor loads three preference strings into maps keyed by runtime id:
 * store type, override location and remote server name. Child RuntimePolicyStoreModelResource
 * instances read and write those maps, and setStoreType keeps them consistent. Save writes the
 * maps back to the store, dropping ids of runtimes no longer known. Until save runs, every change
 * lives only in memory.
 */
package oracle.eclipse.tools.webservices.ui.policy.preference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.eclipse.tools.weblogic.JRFRuntimeUtil;
import oracle.eclipse.tools.weblogic.WebLogicServerUtil;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.Resource;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

public class WsPolicyStorePreferenceModelResource extends Resource 
{
    /**
     * Each of the three keys holds entries of the form id=value joined by semicolons, for example
     * rt1=OVERRIDE;rt2=DEFAULT;
     */
    public static final String WS_FILESTORE_TYPE_PREFERENCE = "WS_FILESTORE_TYPE_PREFERENCE";
    public static final String WS_OVERRIDE_FILESTORE_PREFERENCE = "WS_OVERRIDE_FILESTORE_PREFERENCE";
    public static final String WS_REMOTE_POLICY_STORE_PREFERENCE = "WS_REMOTE_POLICY_STORE_PREFERENCE";

    /**
     * All three maps are keyed by runtime id; the first holds type names, the others a directory
     * path and a server name.
     */
    private Map<String,String> policyStoreTypeMap = new HashMap<String,String>(); 
    private Map<String,String> overridePolicyStoreLocMap = new HashMap<String,String>();
    private Map<String,String> remotePolicyStoreMap = new HashMap<String,String>();
    
    private IPreferenceStore prefStore;
    
    public WsPolicyStorePreferenceModelResource( final IPreferenceStore store )
    {
        super( null );
        
        prefStore = store;
        initPolicyStorePrefMaps();
    }

    private void initPolicyStorePrefMaps() 
    {
        List<IRuntime> wlsRuntimeList = new ArrayList<IRuntime>();

        Set<IRuntime> rts = WebLogicServerUtil.getWebLogicRuntimes();
        for ( IRuntime rt : rts )
        {
            File path = rt.getLocation().toFile();
            if ( JRFRuntimeUtil.isJRFRuntimeInstalled( path ) )
            {
                wlsRuntimeList.add( rt );
            }
        }

        // With no runtimes from getWebLogicRuntimes or no store, the maps stay empty, so every
        // type reads as DEFAULT.
        if (rts.size() <= 0 || prefStore == null )
            return;
        
        String isUsingFileStore = prefStore.getString(WS_FILESTORE_TYPE_PREFERENCE);
        
        if (isUsingFileStore.length() > 0 ) {
            // For "rt1=OVERRIDE;", String.split drops the trailing empty piece, leaving
            // "rt1=OVERRIDE", which splits into key rt1 and value OVERRIDE.
            for (String s : isUsingFileStore.split(";")) {
                String[] kv = s.split("=");
                policyStoreTypeMap.put(kv[0], kv[1]);
            }
        } 
        
        String overrideFileStore = prefStore.getString(WS_OVERRIDE_FILESTORE_PREFERENCE);
        if (overrideFileStore.length() > 0) {
            // Values here are directory paths as entered in the override field.
            for( String s : overrideFileStore.split( ";" ) )
            {
                String[] kv = s.split( "=" );
                overridePolicyStoreLocMap.put( kv[0], kv[1] );
            }
        }
        
        String remotePolicyStore = prefStore.getString(WS_REMOTE_POLICY_STORE_PREFERENCE);
        if (remotePolicyStore.length() > 0) {
            for( String s : remotePolicyStore.split( ";" ) )
            {
                String[] kv = s.split( "=" );
                remotePolicyStoreMap.put( kv[0], kv[1] );
            }
        }
    }
    
    /**
     * Returns null when no type was stored for the runtime; the child binding turns that into
     * DEFAULT.
     */
    String getStoreType( IRuntime rt )
    {
        return policyStoreTypeMap.get( rt.getId() );
    }

    void setStoreType( IRuntime rt, String type )
    {
        policyStoreTypeMap.put( rt.getId(), type != null ? type : "DEFAULT" );
        
        // Refreshes the runtime list property so the model re-reads it after the type change.
        element().property(IWsPolicyStorePreference.PROP_RUNTIME_POLICY_STORE).refresh();
        
        // Only the remote and override maps are trimmed, so a runtime keeps just the extra setting
        // its current type uses; for example, switching from REMOTE to DEFAULT removes its remote
        // server entry.
        if ( type == null || ! type.equals( PolicyStoreType.REMOTE.toString()  ) )
        {
            remotePolicyStoreMap.remove( rt.getId() );
        }
        
        if ( type == null || !type.equals( PolicyStoreType.OVERRIDE.toString() ) )
        {
        	overridePolicyStoreLocMap.remove( rt.getId() );	
        }
        // Refreshed again so the model also sees the removed entries.
        element().property(IWsPolicyStorePreference.PROP_RUNTIME_POLICY_STORE).refresh();
    }
    
    String getOverrideLocation( IRuntime rt )
    {
        return overridePolicyStoreLocMap.get( rt.getId() );
    }
    
    void setOverrideLocation( IRuntime rt, String location )
    {
        overridePolicyStoreLocMap.put( rt.getId(), location );
    }    
    
    /**
     * Creates a resource under a parent with no preference store; its maps start empty.
     */
    WsPolicyStorePreferenceModelResource( final Resource parent )
    {        
        super( parent );
    }
    
    String getRemoteServerName( IRuntime rt )
    {
    	return remotePolicyStoreMap.get( rt.getId() );
    }
    
    void setRemoteServerName( IRuntime rt, String id )
    {
    	// Stores the server name; setStoreType clears it when the type leaves REMOTE.
    	remotePolicyStoreMap.put( rt.getId(), id );
    }

    @Override
    protected PropertyBinding createBinding( Property property ) 
    {
        // Only the runtime list property is bound; every other property gets no binding.
        if ( property.definition() == IWsPolicyStorePreference.PROP_RUNTIME_POLICY_STORE )
        {
            return createRuntimePolicyStorePrefList( property );
        }

        return null;
    }
    
    
    private ListPropertyBinding createRuntimePolicyStorePrefList( Property property )
    {
        final ListPropertyBinding listBinding = new LayeredListPropertyBinding()
        {
            // Re-read on each call, so added or removed runtimes show up; a runtime is listed only
            // when JRFRuntimeUtil.isJRFRuntimeInstalled is true for its location.
            protected List<?> readUnderlyingList()
            {                
                List<IRuntime> wlsRuntimeList = new ArrayList<IRuntime>();

                Set<IRuntime> rts = WebLogicServerUtil.getWebLogicRuntimes();
                for ( IRuntime rt : rts )
                {
                    File path = rt.getLocation().toFile();
                    if ( JRFRuntimeUtil.isJRFRuntimeInstalled( path ) )
                    {
                        wlsRuntimeList.add( rt );
                    }
                }
                
                List<IRuntime> runtimes = new ArrayList<IRuntime>();
                
                for( IRuntime r : wlsRuntimeList )
                {
                    runtimes.add( r );                    
                }

                return runtimes;
            }

            protected Resource resource( final Object obj )
            {
                // Each runtime object becomes the key of its own child resource, which reads the
                // maps above through this parent.
                return new RuntimePolicyStoreModelResource( 
                        WsPolicyStorePreferenceModelResource.this, obj );
            }

            public ElementType type( final Resource obj )
            {
                return IRuntimePolicyStore.TYPE;
            }
        };
        
        return listBinding;    
    }
    
    @Override
    public void save()
    {
        // Collects the ids of every runtime ServerCore knows, not only the listed ones, so entries
        // for deleted runtimes are dropped on save.
        Set<String> runtimeIds = new HashSet<String>();
        for( IRuntime rt : ServerCore.getRuntimes() )
        {
            runtimeIds.add( rt.getId() );
        }
        
        StringBuilder sb = new StringBuilder();
        for (String k : policyStoreTypeMap.keySet() ) {
        	if( runtimeIds.contains( k ) )
        	{
                // For example, a type map of {rt1=OVERRIDE, old=REMOTE} with only rt1 still
                // present writes rt1=OVERRIDE;
                sb.append( k + '=' + policyStoreTypeMap.get(k) + ';' );
        	}            
        }
        
        // Each preference is overwritten in full, so an empty map writes an empty string.
        prefStore.setValue(WS_FILESTORE_TYPE_PREFERENCE, sb.toString());
        
        sb = new StringBuilder();
        for (String k : overridePolicyStoreLocMap.keySet() ) {
            if( runtimeIds.contains( k ) )
            {
                sb.append( k + '=' + overridePolicyStoreLocMap.get( k ) + ';' );
            }
        }
        
        prefStore.setValue(WS_OVERRIDE_FILESTORE_PREFERENCE, sb.toString());
        
        sb = new StringBuilder();
        for (String k : remotePolicyStoreMap.keySet() ) {
        	if( runtimeIds.contains( k ) )
        	{
        		sb.append( k + '=' + remotePolicyStoreMap.get( k ) + ';' );
        	}
        }
        
        prefStore.setValue( WS_REMOTE_POLICY_STORE_PREFERENCE, sb.toString() );
    }
}
