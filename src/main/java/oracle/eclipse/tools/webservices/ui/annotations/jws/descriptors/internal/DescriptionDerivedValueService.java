/*
 * Keeps a security policy's description in step with its URI. Initialisation attaches a listener
 * to the URI property that forces a recompute on every content change. compute then asks the
 * WebLogic policy utility, with a server query, for the description of that URI on the project's
 * primary runtime.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISecurityPolicy;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;

import org.eclipse.sapphire.DerivedValueService;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.wst.server.core.IRuntime;

/** 
 *  Derives the policy description from the security policy URI.
 */

public final class DescriptionDerivedValueService extends DerivedValueService
{

    @Override
    protected void initDerivedValueService()
    {
        ((ISecurityPolicy) context(ISecurityPolicy.class)).getUri()
                .attach(new FilteredListener<PropertyContentEvent>()
                {
                    @Override
                    protected void handleTypedEvent(PropertyContentEvent event)
                    {
                        DescriptionDerivedValueService.this.refresh();
                    }

                });

    }

    @Override
    protected String compute()
    {
        ISecurityPolicy model = context(ISecurityPolicy.class);
        // Null URI text gives an empty description without querying any runtime.
        String uri = model.getUri().text();
        if (null != uri)
        {
            StringBuilder buf = new StringBuilder();
            // The cast requires the policy element to be backed by a JwsAnnotationResource; the
            // runtime it returns may be null when the project is not faceted or the lookup failed.
            JwsAnnotationResource res = (JwsAnnotationResource) model.resource();
            IRuntime wlsRt = res.getRuntime();
            String text = WeblogicPolicyUtil.getPolicyDescription(wlsRt, uri,
                    QueryType.SERVER);
            buf.append(text);
            return buf.toString();
        }
        else
        {
            return "";
        }
    }

}
