/*
 * Builds a policy config model from plain lists of policy names. Each name is wrapped in a new
 * WsPolicy. The two lists, the runtime, the project and the runtime type go into a new
 * WsPolicyConfigModelResource, and the config element type is instantiated over that resource.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.server.core.IRuntime;

public class WsPolicyConfigModelFactory {
	/**
	 * Holds the last model created; each call to create replaces it.
	 */
	private static IWsPolicyConfig model = null;
	public static IWsPolicyConfig create( IRuntime runtime, IProject proj, WsPolicyRuntimeType type,
			List<String> owsmPolicies, List<String> wlsPolicies)
	{
		List<WsPolicy> existingOwsmPolicyList = 
		    new ArrayList<WsPolicy> ();
		List<WsPolicy> existingWlsPolicyList = 
			    new ArrayList<WsPolicy> ();
		
		// A null name list becomes an empty list, so the resource always receives lists.
		if (owsmPolicies != null) {
			for (String s : owsmPolicies) {
				existingOwsmPolicyList.add(new WsPolicy(s));
			}
		}
		
		if (wlsPolicies != null) {
			for (String s : wlsPolicies) {
				existingWlsPolicyList.add(new WsPolicy(s));
			}
		}
		
		WsPolicyConfigModelResource resource = new WsPolicyConfigModelResource(runtime, proj, 
				type, existingOwsmPolicyList, existingWlsPolicyList);
		model = (IWsPolicyConfig) IWsPolicyConfig.TYPE.instantiate(resource);
		
		return model;
	} 

}
