/*
 * Base for web service actions: it tracks the structured selection and enables the action only
 * when all resources in it share one project and the subclass accepts that project. Subclasses
 * read the selection, the shell captured at construction and the first selected file, and open
 * wizards through a shared dialog helper.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IWorkbenchWindow;

public abstract class WebServiceDerivedAction implements IActionDelegate {

    private IStructuredSelection selection;
    private Shell shell;
    
    public WebServiceDerivedAction() {
        // Captures the active window's shell once, at construction; getShell returns this same
        // shell afterwards.
        final IWorkbenchWindow window = WebServicesUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
        this.shell = window.getShell();
    }

    public void selectionChanged(final IAction action, final ISelection selection) {
        boolean enabled = false;
        // A non-structured selection disables the action and leaves the previously stored
        // selection in place.
        if (selection instanceof IStructuredSelection) {
            this.selection = (IStructuredSelection) selection;
            boolean skipEnablement = false;
            IProject proj = null;
            for (final Object obj : this.selection.toList()) {
                // Elements that are not adaptable, or do not adapt to a resource, are skipped and
                // take no part in the project check.
                if (!(obj instanceof IAdaptable)) {
                    continue;
                }
                final IAdaptable adaptable = (IAdaptable) obj;
                final IResource rsrc = (IResource) adaptable.getAdapter(IResource.class);
                if (rsrc == null) {
                    continue;
                }
                if (proj == null) {
                    proj = rsrc.getProject();
                } else {
                    // Projects are compared by reference; for example, files from two different
                    // projects disable the action regardless of the subclass check.
                    if (proj != rsrc.getProject()) {
                        skipEnablement = true;
                        break;
                    }
                }
            }
            // shouldEnable runs only when every resource shares one project.
            enabled = !skipEnablement && this.shouldEnable();
        }
        action.setEnabled(enabled);
    }

    protected boolean shouldEnable() {
        final IFile file = getFile();
        // Looks only at the first selected element's file; a null file or a rejected project
        // disables the action.
        if ((file != null) && this.isFeatureEnabledOnProject(file.getProject())) {
            return true;
        }
        return false;
    }

    protected abstract boolean isFeatureEnabledOnProject(final IProject project);

    protected final IStructuredSelection getSelection() {
        return this.selection;
    }
    
    protected final Shell getShell() {
        return this.shell;
    }

    protected final IFile getFile() {
        if (this.selection != null) {
            final Object obj = this.selection.getFirstElement();
            if (obj instanceof IAdaptable) {
                final IAdaptable adaptable = (IAdaptable) obj;
                // Returns null when the first element does not adapt to a file.
                return (IFile) adaptable.getAdapter(IFile.class);
            }
        }
        return null;
    }
    
    protected void openWizard(final IWizard wizard) {
        final WizardDialog dialog = new WizardDialog(getShell(), wizard);
        // create must precede getShell, since the dialog's shell exists only after creation; the
        // minimum size is 300 wide by 400 high.
        dialog.create();
        dialog.getShell().setMinimumSize(300, 400);
        dialog.open();
    }
}
