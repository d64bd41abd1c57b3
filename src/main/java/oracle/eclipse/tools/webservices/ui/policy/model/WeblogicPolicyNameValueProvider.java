/*
 * Fills the possible values of a WebLogic policy name with policy URIs from the server. The policy
 * config is either the context element itself or the parent of an IWeblogicWsPolicy element. A
 * policy query is built from that config's runtime and query type, and every WebLogic policy it
 * lists for the resource's project adds its URI to the set. With no config or no runtime the set
 * stays empty; when no query can be built, an error dialog appears the first time and no values
 * are offered.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import java.net.MalformedURLException;
import java.util.Set;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.policy.IWlsWsPolicy;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.server.core.IRuntime;

public class WeblogicPolicyNameValueProvider extends PossibleValuesService {
	
	/**
	 * Static, so it is shared by every instance: after one dialog, later query failures anywhere
	 * stay silent until the class is reloaded.
	 */
	private static boolean showOnce = false;
	
	@Override
	protected void compute( final Set<String> values ) {
		IWsPolicyConfig policyCfg = null;
		
		final Element model = context( Element.class );
		
		if (model instanceof IWsPolicyConfig) {
			policyCfg = ( IWsPolicyConfig )model;
		} else if (model instanceof IWeblogicWsPolicy) {
			// The policy element sits in a list property of the config, so the list's owning
			// element is the config.
			IWeblogicWsPolicy owsmPolicy = (IWeblogicWsPolicy) model;
			policyCfg =
				(IWsPolicyConfig) owsmPolicy.parent().element();
		}
		
		if (policyCfg == null) {
			return;
		}
		
		WsPolicyConfigModelResource res =
			(WsPolicyConfigModelResource) policyCfg.resource();
		IRuntime wlsRt = res.getRuntime();
		if (wlsRt == null) {
			return;
		}

		QueryType queryType = (QueryType) policyCfg.getQueryType().content();
		IPolicyQuery pq =
			WeblogicPolicyUtil.createPolicyQuery(wlsRt, queryType);
		
		if (pq == null) {
			// Avoids showing the same dialog again each time the values are recomputed.
			if (showOnce) {
				return;
			}
			showOnce = true;
			IStatus sts =
				new Status(IStatus.ERROR, "oracle.eclipse.tools.webservices.ui",
						WebServicesUIMessages.getString("WlsPolicyNameValueProvider_0"));
			ErrorDialog.openError(Display.getDefault().getActiveShell(), WebServicesUIMessages
					.getString("WlsPolicyNameValueProvider_1"),
					WebServicesUIMessages.getString("WlsPolicyNameValueProvider_2"),
					sts);
			return; //no list will be shown
		}
		
		pq.setQueryType(queryType);

		
		// On a malformed URL the error is only logged, and values keeps any URIs added before the
		// exception.
		try {
        	for (IWlsWsPolicy p : pq.getWlsPolicies(res.getProject())) {
        		values.add(p.getUri());
        	}
		} catch (MalformedURLException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(),
					e);
		}
	}
}
