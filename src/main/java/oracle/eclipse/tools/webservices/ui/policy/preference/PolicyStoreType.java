/*
 * Lists the three store kinds a runtime may use; the constant names are the text saved in
 * preferences.
 */
package oracle.eclipse.tools.webservices.ui.policy.preference;

import org.eclipse.sapphire.modeling.annotations.Label;

public enum PolicyStoreType 
{
    @Label( standard = "&File Store" )
    DEFAULT,
    
    @Label( standard = "O&verride" )
    OVERRIDE,
    
    @Label( standard = "&Remote WebLogic" )
    REMOTE
}
