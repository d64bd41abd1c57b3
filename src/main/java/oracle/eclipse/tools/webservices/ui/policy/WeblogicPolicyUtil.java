/*
 * Builds and caches policy query objects for WebLogic runtimes, and uses them to look up OWSM
 * security policy descriptions. createPolicyQuery(IRuntime, QueryType) first checks a per-runtime
 * cache kept apart for server and client queries, then reads the runtime's store setting from the
 * plugin preferences and binds a new query either to a started remote server or to a local file
 * store, seeding that store when it is missing. Both query builders fetch the query on a worker
 * thread inside a progress dialog and pass the result back through a one-element array.
 * getPolicyDescription fills a second pair of caches from those queries, and resetPolicyQueryCache
 * clears all four caches.
 */
package oracle.eclipse.tools.webservices.ui.policy;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.common.wtp.core.RuntimeBridgeUtil;
import oracle.eclipse.tools.weblogic.WebLogicServerUtil;
import oracle.eclipse.tools.weblogic.server.internal.WeblogicServer;
import oracle.eclipse.tools.webservices.policy.IOWSMWsPolicy;
import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.policy.PolicyType;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.policy.preference.IRuntimePolicyStore;
import oracle.eclipse.tools.webservices.ui.policy.preference.IWsPolicyStorePreference;
import oracle.eclipse.tools.webservices.ui.policy.preference.PolicyStoreType;
import oracle.eclipse.tools.webservices.ui.policy.preference.WsPolicyStorePreferenceModelFactory;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.modeling.Path;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;

public class WeblogicPolicyUtil {
    /**
     * Keyed by runtime. A null query can be stored here, but because lookups test the result for
     * null, a cached null acts like a miss and the query is rebuilt.
     */
    private static HashMap<IRuntime, IPolicyQuery> policyQueryCache = new HashMap<IRuntime, IPolicyQuery>();
    private static HashMap<IRuntime, IPolicyQuery> clientPolicyQueryCache = new HashMap<IRuntime, IPolicyQuery>();
    /**
     * Maps policy name to description for each runtime. A map is kept once created, even if it
     * stayed empty, so a failed lookup is not retried until resetPolicyQueryCache runs.
     */
    private static Map<IRuntime, Map<String, String>> policyDescriptionCache = new HashMap<IRuntime, Map<String, String>>();
    private static Map<IRuntime, Map<String, String>> clientPolicyDescriptionCache = new HashMap<IRuntime, Map<String, String>>();
    
    /**
     * Gives the workspace path WsPolicy/oracle/store/gmds/<runtime id>, creating only the shared
     * gmds root when it is absent.
     */
    public static File getDefaultOWSMPolicyStoreLocation(IRuntime wlsRt) {
        IPath root = ResourcesPlugin.getWorkspace().getRoot().getLocation();
        File storeRoot = root.append("WsPolicy/oracle/store/gmds")
            .toFile();
        if (!storeRoot.exists())
            storeRoot.mkdirs();
        // Spaces become hyphens in the folder name, so an id of "My Server 1" maps to the folder
        // "My-Server-1".
        String normalizedId = wlsRt.getId().replace(' ', '-');
        File storePath = new File(storeRoot, normalizedId);
        // The runtime's own folder is left to the seeding, which creates it on first use.
        return storePath;
    }
    
    /**
     * After this, the next query or description request rebuilds from the current preferences and
     * shows its progress dialog again.
     */
    public static void resetPolicyQueryCache() {
      policyQueryCache.clear();
      clientPolicyQueryCache.clear();
      policyDescriptionCache.clear();
      clientPolicyDescriptionCache.clear();
    }
    
    /**
     * A fresh preference model is built on each call. Stores are matched by runtime display name,
     * not id, the first match is returned, and null means the runtime has no store setting.
     */
    private static IRuntimePolicyStore findPolicyStore(final IRuntime wlsRt) {
        IPreferenceStore preferenceStore = WebServicesUIPlugin.getDefault().getPreferenceStore();
        IWsPolicyStorePreference wsPolicyPref = WsPolicyStorePreferenceModelFactory.create(preferenceStore);
                
        ElementList<IRuntimePolicyStore> policyStores = wsPolicyPref.getRuntimePolicyStore();
        //find the store for this runtime
        Iterator<IRuntimePolicyStore> iterator = policyStores.iterator();
        while(iterator.hasNext()) {
            IRuntimePolicyStore store = (IRuntimePolicyStore)iterator.next();
            String name = store.getRuntimeName().content();
            if(name.equals(wlsRt.getName())) {
                return store;
            }
        }
        
        return null;
    }
    
    /**
     * Returns a cached query when one exists for this runtime and type; otherwise it builds one,
     * caches it and returns it. Null means no store is configured, a remote server is not started,
     * or the runtime gave no query.
     */
    public static IPolicyQuery createPolicyQuery(final IRuntime wlsRt, QueryType type) {
        IPolicyQuery policyQuery = null;

        if (QueryType.CLIENT.equals(type)) {
            policyQuery = clientPolicyQueryCache.get(wlsRt);
        }
        else {
            policyQuery = policyQueryCache.get(wlsRt);
        }
        if (policyQuery != null)
            return policyQuery;

        // This runs before the store lookup, so the shared store root is created even when no
        // store is configured and null is returned.
        File owsmStorePath = getDefaultOWSMPolicyStoreLocation(wlsRt);
        // Always true, so both the default and the override store get seeded when their folder
        // does not yet exist.
        final boolean seedOwsmStore = true;
        
        IRuntimePolicyStore policyStore = findPolicyStore(wlsRt);
        
        // Returns without caching, so the preference lookup is repeated on the next call.
        if(policyStore == null) {
            return null;
        }
        
        //check for the source of the policy store
        if(policyStore.getPolicyStoreType().content() == PolicyStoreType.REMOTE) {
            // For a remote store, the query is tied to a configured server whose name ends with
            // this stored name.
            String remoteWlsName = policyStore.getRemoteServer().content();
            
            //find the server for the name
            for (IServer s2 : WebLogicServerUtil.getWebLogicServers()) {
                        // The match is by suffix, so several servers can match. Each started match
                        // builds a new query and later ones overwrite earlier ones, while a match
                        // that is not started ends the method with null and nothing cached.
                        if(s2.getName().endsWith(remoteWlsName)) {
                            if(s2.getServerState() != IServer.STATE_STARTED) {
                                return null;
                            }
                            final WeblogicServer weblogic = (WeblogicServer)s2.getAdapter(WeblogicServer.class);
            
                            policyQuery = WeblogicPolicyUtil.createRemotePolicyQuery(wlsRt, owsmStorePath, weblogic, type);
                        }
            }
            
        }
        else {
            
            // The override path is used only if it exists on disk; otherwise the default runtime
            // path from above is kept.
            File file;
            //check for the over ride location
            if(policyStore.getPolicyStoreType().content() == PolicyStoreType.OVERRIDE) {
                //get the store location
                file = ((Path)policyStore.getOverrideLocation().content()).toFile();
                if (file.exists())
                    owsmStorePath = file;
            }
            
            //create query for default location
            policyQuery = createPolicyQuery(wlsRt, owsmStorePath, seedOwsmStore);
        }
        
        // The local branch does not depend on the type, yet the result is cached per type, so
        // server and client requests for one runtime each build their own query.
        if (QueryType.CLIENT.equals(type)) {
            clientPolicyQueryCache.put(wlsRt, policyQuery);
        }
        else {
            policyQueryCache.put(wlsRt, policyQuery);
        }
        return policyQuery;
    }
    
    /**
     * The server-side query is only bound to the remote server; the store path is set only for
     * CLIENT queries.
     */
    public static IPolicyQuery createRemotePolicyQuery(final IRuntime wlsRt, final File defaultStorePath, final WeblogicServer weblogic, final QueryType type) {
        // The inner thread cannot assign a local variable, so it writes the result into this
        // array, which is read after the dialog returns.
        final IPolicyQuery[] policyQuery = new IPolicyQuery[1];
        policyQuery[0] = null;
        
        IRunnableWithProgress op = new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                monitor.beginTask(WebServicesUIMessages.getString("creatingOwsmPolicy"), 100);
                org.eclipse.wst.common.project.facet.core.runtime.IRuntime frt = RuntimeBridgeUtil.bridge(wlsRt);
                final WSRuntime wsRt = (WSRuntime) frt.getAdapter(WSRuntime.class);
                monitor.worked(20);
                // The query is fetched on its own thread while the dialog's operation polls it
                // every 100 ms, adding one progress unit per poll. With 20 of the 100 units
                // already used, the units run out after about 80 polls, roughly 8 seconds.
                Thread t = new Thread() {
                    public void run() {
                        policyQuery[0] = wsRt.getPolicyQuery(wlsRt);
                        if(policyQuery[0] == null) {
                            return;
                        }
                        policyQuery[0].setRemoteWeblogicServer(weblogic);
                        if (QueryType.CLIENT.equals(type))
                        {
                           policyQuery[0].setStorePath(defaultStorePath.getAbsolutePath());
                        }
                    }
                };
                t.start();
                while (t.isAlive()) {
                    monitor.worked(1);
                    Thread.sleep(100);
                }
                monitor.done();
            }
        };
        try {
            // fork=true runs the operation off the UI thread, and cancelable=false hides the
            // cancel button. Display.getDefault() assumes a UI context.
            new ProgressMonitorDialog(Display.getDefault().getActiveShell()).run(true, false, op);
        } 
        catch (InvocationTargetException e) {
            // Failures are logged only; the caller gets whatever the thread stored, which may be
            // null.
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }
        catch (InterruptedException e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }
        return policyQuery[0];
    }
    
    /**
     * Local-store builder. When the flag is set and the folder does not exist, it seeds policies
     * there first, then points the query at the store's absolute path.
     */
    public static IPolicyQuery createPolicyQuery(final IRuntime wlsRt, final File storePath, final boolean seedPolicyStore) {
        final IPolicyQuery[] policyQuery = new IPolicyQuery[1];
        policyQuery[0] = null;
        
        IRunnableWithProgress op = new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                monitor.beginTask(WebServicesUIMessages.getString("creatingOwsmPolicy"), 100);
                org.eclipse.wst.common.project.facet.core.runtime.IRuntime frt = RuntimeBridgeUtil.bridge(wlsRt);
                final WSRuntime wsRt = (WSRuntime) frt.getAdapter(WSRuntime.class);
                monitor.worked(20);
                Thread t = new Thread() {
                    public void run() {
                        policyQuery[0] = wsRt.getPolicyQuery(wlsRt);
                        if(policyQuery[0] == null) {
                            return;
                        }
                        // With a null path the query is returned without any store binding.
                        if (storePath != null) {
                            try {
                                // If seeding throws, setStorePath is skipped and the exception is
                                // logged, but the unbound query is still returned.
                                if (seedPolicyStore && !storePath.exists())
                                    policyQuery[0].seedOwsmPoliciesAtFileStore(storePath);
                                policyQuery[0].setStorePath(storePath.getAbsolutePath());
                            }
                            catch(Exception e) {
                                LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
                            }
                        }
                    }
                };
                t.start();
                while (t.isAlive()) {
                    monitor.worked(1);
                    Thread.sleep(100);
                }
                monitor.done();
            }
        };
        try {
            new ProgressMonitorDialog(Display.getDefault().getActiveShell()).run(true, false, op);
        } 
        catch (InvocationTargetException e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }
        catch (InterruptedException e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }
        return policyQuery[0];
    }
    
    /**
     * Seeds synchronously on the calling thread, with no dialog and no caching. It throws when the
     * runtime yields no query and passes on any error from the seeding itself.
     */
    public static void seedOwsmPoliciesAtFileStore(IRuntime wlsRt, File storeLocation) throws Exception {
        org.eclipse.wst.common.project.facet.core.runtime.IRuntime frt = RuntimeBridgeUtil.bridge(wlsRt);
        WSRuntime wsRt = (WSRuntime) frt.getAdapter(WSRuntime.class);
        IPolicyQuery pq = wsRt.getPolicyQuery(wlsRt);
        if(pq == null) {
            throw new Exception("Failed to create OWSM policy query");
        }
        pq.seedOwsmPoliciesAtFileStore(storeLocation);
    }
      
    /**
     * Returns the description of an OWSM security policy, or null if it is not known
     * @param rt
     * @param policyName
     * @param type
     * @return
     */
    public static String getPolicyDescription(IRuntime rt, String policyName, QueryType type) {
      // Only SERVER uses the server caches; any other type, including null, takes the client
      // branch.
      if(QueryType.SERVER.equals(type)) {
        Map<String, String> policyDescriptions = policyDescriptionCache.get(rt);
        if(policyDescriptions == null) {
          policyDescriptions = new HashMap<String, String>();
          // The empty map is cached before it is filled, so if no query can be built, later calls
          // return null for every name without trying again.
          policyDescriptionCache.put(rt, policyDescriptions);
          IPolicyQuery pq = WeblogicPolicyUtil.createPolicyQuery(rt, QueryType.SERVER);
          if (pq != null) {
            List<IOWSMWsPolicy> policies = pq.getOWSMPoliciesForType(PolicyType.SECURITY);
            for (IOWSMWsPolicy p: policies) {
              // If two policies share a name, the one listed later sets the description.
              policyDescriptions.put(p.getName(), p.getDescription());
            }
          }
        }
        // Null when the policy name is not among the runtime's security policies.
        return policyDescriptions.get(policyName);
      }
      else{    
        Map<String, String> policyDescriptions = clientPolicyDescriptionCache.get(rt);
        if(policyDescriptions == null) {
          policyDescriptions = new HashMap<String, String>();
          clientPolicyDescriptionCache.put(rt, policyDescriptions);
          IPolicyQuery pq = WeblogicPolicyUtil.createPolicyQuery(rt, QueryType.CLIENT);
          if (pq != null) {
            List<IOWSMWsPolicy> policies = pq.getOWSMPoliciesForType(PolicyType.SECURITY);
            for (IOWSMWsPolicy p: policies) {
              policyDescriptions.put(p.getName(), p.getDescription());
            }
          }
        }
        return policyDescriptions.get(policyName);
      }
    }    
}
