/*
 * Supplies the possible values for a security policy URI: the names of the SECURITY-type OWSM
 * policies known to the server runtime behind the edited resource. compute builds a server policy
 * query from that resource's runtime. If no query can be built, it shows an error dialog once and
 * leaves the set empty. Cached policies are read directly. Otherwise a worker thread fetches them
 * while a non-cancelable progress dialog polls it. The names of whatever policies were collected
 * are then added to the set.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.policy.IOWSMWsPolicy;
import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.policy.PolicyType;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.server.core.IRuntime;

@SuppressWarnings("rawtypes")
public class SecurityPolicyUriValueProvider extends PossibleValuesService
{
    /**
     * Static, so the missing-query dialog appears at most once while the class is loaded, across
     * all provider instances; later misses return silently and add no values.
     */
    private static boolean showOnce = false;
    
    @Override
    protected void compute(final Set<String> values)
    {

      final Element model = context(Element.class);
      // The cast requires the model element to be backed by a JwsAnnotationResource, which
      // supplies the runtime used for the query.
      final JwsAnnotationResource res = (JwsAnnotationResource)model.resource();
      
      final IRuntime wlsRt = res.getRuntime();
      final IPolicyQuery pq = WeblogicPolicyUtil.createPolicyQuery(wlsRt, QueryType.SERVER);
      
      if (pq == null) {
          // Report the missing policy query only once
          if (showOnce) {
              return;
          }
          
          showOnce = true;
          
          IStatus sts = new Status(IStatus.ERROR, "oracle.eclipse.tools.webservices.ui",
                           WebServicesUIMessages.getString("OwsmPolicyNameValueProvider_0"));

          ErrorDialog.openError(Display.getDefault().getActiveShell(),
                                WebServicesUIMessages.getString("OwsmPolicyNameValueProvider_1"),
                                WebServicesUIMessages.getString("OwsmPolicyNameValueProvider_2"),
                                sts);
        return;
      }
      
      pq.setQueryType(QueryType.SERVER);

      final List<IOWSMWsPolicy> policies = new ArrayList<IOWSMWsPolicy>();
      
      // Policies already cached for SECURITY are taken without starting a thread or showing the
      // progress dialog.
      if (pq.isOWSMPoliciesCachedFor(PolicyType.SECURITY)) {
          policies.addAll(pq.getOWSMPoliciesForType(PolicyType.SECURITY));
      }
      else {
      
          IRunnableWithProgress op = new IRunnableWithProgress() {
            
            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
              monitor.beginTask(WebServicesUIMessages.getString("OwsmPolicyNameValueProvider_3"), 100);

              // The worker fills the policies list declared above; the polling loop waits until it
              // ends before the dialog finishes.
              Thread t = new Thread()
              {
                @Override
                public void run()
                {
                  policies.addAll(pq.getOWSMPoliciesForType(PolicyType.SECURITY));
                }
              };

              t.start();

              // Loop while the thread is alive
              while (t.isAlive())
              {
                // One tick per 200 ms poll against a total of 100, so the 100 units are used up
                // after about 20 seconds of fetching.
                monitor.worked(1);
                // Sleep for some time
                Thread.sleep(200);
              }

              monitor.done();
            }
          };
      
          try {     
            // fork=false runs the operation on the calling thread, and cancelable=false leaves the
            // user no way to stop it.
            new ProgressMonitorDialog(Display.getDefault().getActiveShell()).run(false, false,
                                                                                 op);
          }
          catch (InvocationTargetException ite) {
            // Failures are only logged; the method still goes on to add whatever policies the list
            // holds.
            LoggingService.logException(WebServicesUIPlugin.getDefault(), ite);
          }
          catch (InterruptedException ie) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), ie);
          }
      }

      for (IOWSMWsPolicy p : policies) {
        values.add(p.getName());
      }
    }
}
