package oracle.eclipse.tools.webservices.ui.policy.preference;

import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;

import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.ui.def.DefinitionLoader;
import org.eclipse.sapphire.ui.forms.swt.SapphirePreferencePage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeLifecycleListener;
import org.eclipse.wst.server.core.ServerCore;

/**
 * The WsPolicyStorePreferencePage is used for updating the ws policy store
 * preferences, which are persisted in the web services UI plugin's
 * preference store.
 */
public final class WsPolicyStorePreferencePage extends SapphirePreferencePage {

    IRuntimeLifecycleListener listener = null;

    public WsPolicyStorePreferencePage() {
        super();
        setPreferenceStore(WebServicesUIPlugin.getDefault().getPreferenceStore());
        this.init(WsPolicyStorePreferenceModelFactory.create(getPreferenceStore()),
            DefinitionLoader.sdef(WsPolicyStorePreferencePage.class).form());

        // The listener is registered for the page's lifetime and removed in dispose(). Add and
        // remove refresh the element, while change only clears the policy cache.
        this.listener = new IRuntimeLifecycleListener() {

            // when a runtime was removed from the Servers view,
            // it should be removed from the Runtime list in the Preferences

            @Override
            public void runtimeRemoved(IRuntime runtime) {
                // asyncExec queues the refresh on the UI thread, so the element is not touched
                // from the thread that delivers the runtime event.
                Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        // update the element model when the runtime removed
                        element().refresh();
                        try {
                            // Saving right after the refresh writes the updated runtime list back
                            // to the preference store. A failed save is only printed.
                            element().resource().save();
                        } catch (ResourceStoreException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // A changed runtime does not refresh the runtime list. Only cached policy query
            // results are discarded.
            @Override
            public void runtimeChanged(IRuntime runtime) {
                // clear the policies list cache
                WeblogicPolicyUtil.resetPolicyQueryCache();
            }

            // when a runtime was added to the Servers view,
            // it should be added to the Runtime list in the Preferences

            @Override
            public void runtimeAdded(IRuntime runtime) {
                // Same refresh-then-save sequence as runtimeRemoved, also run later on the UI
                // thread.
                Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        // update the element model when the runtime added
                        element().refresh();
                        try {
                            element().resource().save();
                        } catch (ResourceStoreException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        ServerCore.addRuntimeLifecycleListener(this.listener);
    }

    @Override
    public void init(IWorkbench workbench) {
        // Binds this page to the web services UI plugin's preference store.
        setPreferenceStore(WebServicesUIPlugin.getDefault().getPreferenceStore());
    }

    @Override
    public void dispose() {
        super.dispose();
        // Unregistering stops runtime events from reaching a listener that refers to this disposed
        // page's element.
        ServerCore.removeRuntimeLifecycleListener(this.listener);
    }

    @Override
    public boolean performOk() {
        boolean okToLeave = super.performOk();

        // The cache is reset only when the superclass accepted the changes, so a refused OK keeps
        // the cached policy queries.
        if (okToLeave) {
            // clear the policies list cache
            WeblogicPolicyUtil.resetPolicyQueryCache();
        }

        return okToLeave;
    }
}
