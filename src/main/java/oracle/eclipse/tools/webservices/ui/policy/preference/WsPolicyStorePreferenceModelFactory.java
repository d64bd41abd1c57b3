/*
 * Builds the preference model: a new resource over the given store, with the root element
 * instantiated on it. Each call replaces the static model field with the newest element.
 */
package oracle.eclipse.tools.webservices.ui.policy.preference;

import org.eclipse.jface.preference.IPreferenceStore;

public class WsPolicyStorePreferenceModelFactory 
{    
    private static IWsPolicyStorePreference model = null;
    
    public static IWsPolicyStorePreference create( IPreferenceStore prefStore )
    {
        WsPolicyStorePreferenceModelResource resource = new WsPolicyStorePreferenceModelResource( prefStore );
        model = (IWsPolicyStorePreference)IWsPolicyStorePreference.TYPE.instantiate( resource );
        return model;
    }    
}
