/*
 * Supplies the policy URIs known to the project's server runtime as possible values for a policy
 * URI property. It builds a server query from the runtime of the annotation's resource and adds
 * the URI of every policy returned for the source file's project. When no query can be created, it
 * shows an error dialog the first time and leaves the set empty.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.net.MalformedURLException;
import java.util.Set;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.policy.IWlsWsPolicy;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.server.core.IRuntime;

public class PolicyUriValueProvider extends PossibleValuesService

{

    /**
     * Static, so this flag is shared by all instances and is never reset once it is set.
     */
    private static boolean showOnce = false;

    @Override
    protected void compute(final Set<String> values)
    {
        Element model = (Element) context(Element.class);
        JwsAnnotationResource res = (JwsAnnotationResource) model.resource();
        IAnnotationElement annotationElement = res.getAnnotationElement();

        IFile sourceFile = annotationElement.getSourceFile();
        IRuntime wlsRt = res.getRuntime();
        IPolicyQuery pq = WeblogicPolicyUtil.createPolicyQuery(wlsRt,
                QueryType.SERVER);
        // Without a query there are no values. The first time this happens an error dialog opens
        // on the active shell; later calls return silently with the set empty.
        if (pq == null)
        {
            /*
             * Show the error dialog only once.
             */
            if (showOnce)
            {
                return;
            }
            showOnce = true;

            IStatus sts = new Status(IStatus.ERROR,
                    "oracle.eclipse.tools.webservices.ui", //$NON-NLS-1$
                    WebServicesUIMessages
                            .getString("WlsPolicyNameValueProvider_0")); //$NON-NLS-1$
            ErrorDialog.openError(
                    Display.getDefault().getActiveShell(),
                    WebServicesUIMessages
                            .getString("WlsPolicyNameValueProvider_1"), //$NON-NLS-1$
                    WebServicesUIMessages
                            .getString("WlsPolicyNameValueProvider_2"), sts); //$NON-NLS-1$
            return;
        }

        pq.setQueryType(QueryType.SERVER);

        try
        {
            // A MalformedURLException from the query is only logged, and the set keeps whatever
            // was added before it.
            for (IWlsWsPolicy p : pq.getWlsPolicies(sourceFile.getProject()))
            {
                values.add(p.getUri());
            }
        }
        catch (MalformedURLException e)
        {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }
    }

}
