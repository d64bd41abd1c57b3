/*
 * Marks the policy config element invalid when its resource has no server runtime, using the
 * "PolicyNoRuntime" message; otherwise it reports OK.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;
import org.eclipse.wst.server.core.IRuntime;

public class PolicyRuntimeValidationService extends ValidationService {

	public PolicyRuntimeValidationService() {
	}

	protected Status compute() {
		// The context element must be an IWsPolicyConfig whose resource is a
		// WsPolicyConfigModelResource, or these casts throw.
		IWsPolicyConfig policyCfg = (IWsPolicyConfig)context(Element.class);
		
		WsPolicyConfigModelResource res =
			(WsPolicyConfigModelResource) policyCfg.resource();
		IRuntime wlsRt = res.getRuntime();
		if (wlsRt == null) {
			return Status.createErrorStatus(WebServicesUIMessages
					.getString("PolicyNoRuntime"));
		}

		return Status.createOkStatus();
	}

}
