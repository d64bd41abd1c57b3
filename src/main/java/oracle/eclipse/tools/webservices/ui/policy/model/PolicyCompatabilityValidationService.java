/*
 * Checks a list of OWSM policy elements for compatibility with the server runtime. It takes the
 * runtime and query type from the enclosing policy config's resource and builds a policy query for
 * them. It passes the query the policy names in list order and turns each message it returns into
 * an error in one combined status. An empty list, a missing runtime or a runtime for which no
 * query can be built all yield an OK status.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;
import org.eclipse.wst.server.core.IRuntime;

public class PolicyCompatabilityValidationService extends ValidationService {

	@SuppressWarnings("unchecked")
	protected Status compute() {
		ElementList<IOwsmPolicy> list = context(ElementList.of(IOwsmPolicy.class));
		// The list's owning element is treated as the policy config, and its resource supplies the
		// runtime and the query type.
		IWsPolicyConfig policyCfg = (IWsPolicyConfig) list.element();
		// An empty list has nothing to check against the runtime.
		if (list.size() == 0) {
			return Status.createOkStatus();
		}		

		WsPolicyConfigModelResource res =
			(WsPolicyConfigModelResource) policyCfg.resource();
		IRuntime wlsRt = res.getRuntime();
		// Without a runtime no query can be built, so the list passes unchecked.
		if (wlsRt == null) {
			return Status.createOkStatus();
		}

		QueryType queryType = (QueryType) policyCfg.getQueryType().content();
		IPolicyQuery pq =
			WeblogicPolicyUtil.createPolicyQuery(wlsRt, queryType);
		
		if (pq == null) {
			return Status.createOkStatus();
		}
		
		pq.setQueryType(queryType);
		List<String> policies = new ArrayList<String>();
		for (IOwsmPolicy p : list) {
			policies.add((String) p.getPolicyName().content());
		}
		
		Status.CompositeStatusFactory factory =
			Status.factoryForComposite();
		
		Collection<String> errors =
			pq.validatePoliciesFromName(policies);
		// A null or empty result means the names are compatible; two messages, for example, merge
		// into one composite status that holds two errors.
		if (errors != null && errors.size() > 0) {
			Iterator<String> iterator = errors.iterator();
			while (iterator.hasNext()) {
				String error = iterator.next();
				factory.merge(Status.createErrorStatus(error));				
			}
			return factory.create();
			}

		return Status.createOkStatus();
	}

}
