/*
 * Marker resolution that opens the project properties dialog on the facet runtimes page. It
 * gathers the id of that page plus every page contributed from JDT UI namespaces, which limits the
 * pages the dialog shows. It then opens the dialog asynchronously on the active workbench window's
 * display.
 */
package oracle.eclipse.tools.webservices.ui.util;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.PreferencesUtil;

class RuntimeQuickFix implements IMarkerResolution {
    /**
     * This page id is both preselected in the dialog and placed first in the list of displayed
     * pages.
     */
    private final static String TARGET_RUNTIME = "org.eclipse.wst.common.project.facet.ui.RuntimesPropertyPage";
    String label;
    
    RuntimeQuickFix ( String label ) {
        this.label = label;
    }
    
    @Override
    public String getLabel() {
        // label holds the project name passed in by RuntimeProblemQuickFixer, giving for example
        // "Update runtime for MyService".
        return "Update runtime for " + label;
    }

    @Override
    public void run(IMarker marker) {
        // Uses the marker's own project rather than the stored label.
        showPropertiesOn(marker.getResource().getProject(), new NullProgressMonitor());  
    }
    
    private void showPropertiesOn(final IProject project, IProgressMonitor monitor) {
        // setup properties pages
        
        // get all page extensions for property pages
        IExtension[] extensions = Platform.getExtensionRegistry().getExtensionPoint("org.eclipse.ui.propertyPages") //$NON-NLS-1$
                .getExtensions();

        // match pages to java project to select fall-back properties pages, and the one that should be selected
        // and expanded
        final List<String> pageIds = new ArrayList<String>(8);
        pageIds.add(TARGET_RUNTIME);

        for (int i = 0; i < extensions.length; i++) {
            // Only extensions whose namespace begins with org.eclipse.jdt.ui. contribute, and only
            // the id attributes of their page elements are added.
            if (extensions[i].getNamespaceIdentifier().startsWith("org.eclipse.jdt.ui.")) { //$NON-NLS-1$
                IConfigurationElement[] configurationElements = extensions[i].getConfigurationElements();
                for (int j = 0; j < configurationElements.length; j++) {
                    if ("page".equals(configurationElements[j].getName())) //$NON-NLS-1$
                        pageIds.add(configurationElements[j].getAttribute("id")); //$NON-NLS-1$
                }
            }
        }
        
        
        
        // open dialog
        final Shell shell;
        IWorkbenchWindow activeWorkbenchWindow = WebServicesUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
        
        // Without an active workbench window there is no shell, and the method returns without
        // opening anything.
        if (activeWorkbenchWindow != null)
            shell = activeWorkbenchWindow.getShell();
        else
            shell = null;
        
        if (shell != null) {
            // asyncExec queues the dialog on the UI thread, so run returns before the dialog
            // appears.
            shell.getDisplay().asyncExec(new Runnable() {
                public void run() {
                    // The final null is the data argument; the pageIds array limits which property
                    // pages the dialog lists.
                    PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(
                            shell,
                            project,
                            TARGET_RUNTIME,
                            pageIds.toArray(new String[pageIds.size()]),
                            null);
                    dialog.open();
                }
            });
        }
    }


}
