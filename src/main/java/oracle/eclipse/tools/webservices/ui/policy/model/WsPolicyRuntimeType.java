/*
 * Chooses which family of policies the config edits. The & in each label marks the mnemonic
 * letter. Each serialized name equals its constant name, so the toString and valueOf calls in the
 * resource binding round-trip.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import org.eclipse.sapphire.modeling.annotations.EnumSerialization;
import org.eclipse.sapphire.modeling.annotations.Label;

public enum WsPolicyRuntimeType
{
	@Label( standard = "No Po&licies" )
	@EnumSerialization( primary = "NONE" )
	NONE,
    
    @Label( standard = "OW&SM Web Service Policies" )
    @EnumSerialization( primary = "OWSM" )
    OWSM,
    
   @Label( standard = "&WebLogic Web Service Policies" )
   @EnumSerialization( primary = "WEBLOGIC" )
   WEBLOGIC;
}
