/*
 * Supplies the OWSM reliability policy names offered for the reliability setting. compute resolves
 * the IWsPolicyConfig from either the config itself or an IOwsmPolicy entry in one of its lists.
 * It reads the server runtime from the config's WsPolicyConfigModelResource and creates a policy
 * query for the configured QueryType. It then adds the name of each RELIABILITY policy that query
 * returns.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import java.util.Set;

import oracle.eclipse.tools.webservices.policy.IOWSMWsPolicy;
import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.policy.PolicyType;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.wst.server.core.IRuntime;

public class OwsmReliabilityPolicyNameValueProvider extends PossibleValuesService
{
    @Override
    protected void compute( final Set<String> values )
    {
        IWsPolicyConfig policyCfg = null;
        final Element model = context( Element.class );
        
        if (model instanceof IOwsmPolicy)
        {
            IOwsmPolicy owsmPolicy = (IOwsmPolicy)model;
            // The entry's parent is its list property, and element() returns the IWsPolicyConfig
            // that holds the list.
            policyCfg = (IWsPolicyConfig) owsmPolicy.parent().element();
        }
        else if (model instanceof IWsPolicyConfig)
        {
            policyCfg = (IWsPolicyConfig) model;
        }
        if( policyCfg == null )
            return;
            
        final WsPolicyConfigModelResource res = (WsPolicyConfigModelResource) policyCfg.resource();
        final IRuntime wlsRt = res.getRuntime();
      
        // With no runtime there is nothing to query, and the value set stays empty.
        if( wlsRt == null )
            return;
        
        QueryType queryType = policyCfg.getQueryType().content();
        
        final IPolicyQuery pq = WeblogicPolicyUtil.createPolicyQuery( wlsRt, queryType );
        
        // If no query can be created, compute returns quietly with no names.
        if( pq == null )
            return;
        
        pq.setQueryType(queryType);
        
        // The lookup is synchronous, without a progress dialog, so compute blocks until the query
        // returns.
        for( IOWSMWsPolicy p : pq.getOWSMPoliciesForType( PolicyType.RELIABILITY ) )
                values.add( p.getName() );
    }

}
