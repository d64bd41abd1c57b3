/*
 * Opens the web service test client in a workbench browser and serves both as a command handler
 * and as a window action delegate. Both entry points end in run, which asks a new
 * WebServiceLaunchableAdapter for the test client URL. If a URL exists it opens it in a browser;
 * otherwise it shows an information dialog. No state is kept, so selection changes, init and
 * dispose do nothing.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import java.net.URL;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.publish.WebServiceLaunchableAdapter;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 * Launches a WS test client in a browser.
 */
public final class LaunchTestClientAction extends AbstractHandler implements IWorkbenchWindowActionDelegate {

    /** Creates a new instance of LaunchTestClientAction. */
    public LaunchTestClientAction() {
        super();
    }

    public void run(final IAction arg0) {
        final WebServiceLaunchableAdapter adapter = new WebServiceLaunchableAdapter();
        // A null URL means no test client address is known, which leads to the information dialog
        // rather than a browser.
        final URL url = adapter.getTestClientURL();
        if (url != null) {
            try {
                final IWorkbenchBrowserSupport browserSupport =
                    PlatformUI.getWorkbench().getBrowserSupport();
                // The style combines the location bar and navigation bar flags with bitwise OR;
                // the localized name and tool tip label the browser.
                browserSupport.createBrowser(IWorkbenchBrowserSupport.LOCATION_BAR |
                          IWorkbenchBrowserSupport.NAVIGATION_BAR,
                          null,
                          Messages.launch_test_client_action_browser_name,
                          Messages.launch_test_client_action_tool_tip).openURL(url);
            } catch (final CoreException ce) {
                // Browser creation or open failures are only logged; the user sees no dialog in
                // this case.
                LoggingService.logException(WebServicesUIPlugin.getDefault(), ce);
            }
        } else {
            // could not find URL, tell the user
            DialogService.showInfoDialog(Messages.launch_test_client_action_no_url_title,
                                    Messages.launch_test_client_action_no_url_content);
        }
    }

    public void selectionChanged(final IAction action, final ISelection selection) {
    }

    public void dispose() {
    }

    public void init(final IWorkbenchWindow window) {
    }

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        // Passes null because run never reads its action argument; the handler result is always
        // null.
        run(null);
        return null;
    }

}
