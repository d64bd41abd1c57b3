/*
 * Checks the security policies listed on a policies model against the runtime that its resource
 * reports. It collects each policy URI and asks a server-scoped policy query to validate the
 * names. Any errors come back together as one composite error; otherwise each repeated name
 * produces a warning. An empty list, a runtime for which no query is created, or a list whose URIs
 * are all unset yields OK.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISecurityPolicies;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISecurityPolicy;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.SecurityPoliciesResource;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;
import org.eclipse.wst.server.core.IRuntime;

public class PolicyCompatibilityValidator extends ValidationService {

	@SuppressWarnings("unchecked")
	@Override
	protected Status compute() {
		final ElementList<ISecurityPolicy> list = (ElementList<ISecurityPolicy>) context(
				ElementList.of(ISecurityPolicy.class));
		ISecurityPolicies policyModel = (ISecurityPolicies) list.element();
		if (list.size() == 0) {
			return Status.createOkStatus();
		}
		// The cast requires the policies model to be backed by a SecurityPoliciesResource, which
		// supplies the runtime for the query.
		SecurityPoliciesResource res = ((SecurityPoliciesResource) policyModel.resource());
		IRuntime wlsRt = res.getRuntime();
		IPolicyQuery pq = WeblogicPolicyUtil.createPolicyQuery(wlsRt,
				QueryType.SERVER);
		
		if (pq==null) {
		  return Status.createOkStatus();
		}
		
		pq.setQueryType(QueryType.SERVER);
		List<String> policies = new ArrayList<String>();
		for (ISecurityPolicy p : list) {
			String name = p.getUri().content();
			// Unset URIs are skipped, so a list holding only unset entries reaches the empty check
			// below and returns OK.
			if (name != null) {
				policies.add(p.getUri().content());
			}
		}
		if (policies.size() == 0) {
			return Status.createOkStatus();
		}
		
		Status.CompositeStatusFactory factory = Status.factoryForComposite();
		// When the query reports errors, the method returns straight away and the duplicate check
		// is not run.
		Collection<String> errors = pq.validatePoliciesFromName(policies);
		if (errors != null && errors.size() > 0) {
			Iterator<String> iterator = errors.iterator();
			while (iterator.hasNext()) {
				factory.merge(Status.createErrorStatus(iterator.next()));
			}
			return factory.create();
		}
		// The set rejects a name it already holds; for URIs a, b, a, the second a fails to add and
		// produces one warning naming a. Empty names are neither counted nor warned about.
		HashSet<String> noDuplicates = new HashSet<String>();
		Iterator<String> pIterator = policies.iterator();
		while (pIterator.hasNext()) {
			String policy = pIterator.next();
			if (policy != null && !policy.isEmpty()) {
				boolean notDup = noDuplicates.add(policy);
				if (!notDup) {
					factory.merge(Status.createWarningStatus(Messages.bind( Messages.jws_properties_annotatotion_duplicate_policy,policy)));
				}
					
			}
		}
		return factory.create();
	}
}
