/*
 * Wizard that creates a web service file through a file page and a policy page. Both pages are
 * built with the same WebServiceTemplateBean, so they edit one shared set of arguments. On finish,
 * the policy page first copies its fields into that bean, and then the base wizard does its own
 * finish. After that, updatePerspective tries to open the web service properties view.
 */
package oracle.eclipse.tools.webservices.ui.wizards;

import oracle.eclipse.tools.common.ui.wizards.NewFileWizard;
import oracle.eclipse.tools.common.ui.wizards.NewFileWizardPage;
import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;

/**
 * Creates a new web service file, with an additional policy page
 */
public class NewWebServiceFileWizard extends NewFileWizard
{
    private WebServiceTemplateBean arguments;

    private PolicyWizardPage _policyPage;

    public NewWebServiceFileWizard()
    {
        setDialogSettings(WebServicesUIPlugin.getDefault().getDialogSettings());
        setWindowTitle(WebServicesUIMessages.getString("NewWebServiceFileWizard.title")); //$NON-NLS-1$
        setDefaultPageImageDescriptor(WebServicesUIPlugin.Images.NEW_WS_WIZ.getImageDescriptor());
        // This single bean is handed to both the file page and the policy page. It must exist
        // before addPages or createFilePage run.
        this.arguments = new WebServiceTemplateBean();
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.eclipse.tools.common.ui.wizards.NewFileWizard#addPages()
     */
    @Override
    public void addPages()
    {
        super.addPages();

        // Added after the base wizard's pages, so it follows them in page order.
        _policyPage = new PolicyWizardPage("PolicyPage", getSelection(), arguments); //$NON-NLS-1$
        addPage(_policyPage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.eclipse.tools.common.ui.wizards.NewFileWizard#performFinish()
     */
    @Override
    public boolean performFinish()
    {
        // Policy fields that are not data-bound are copied into the shared bean first, so the base
        // finish sees their current values.
        _policyPage.updateArguments();
        return super.performFinish();
    }

    @Override
    public void setInitialContainerFullPath(IPath path)
    {
        super.setInitialContainerFullPath(path);

        // The policy page exists only after addPages has run. Calls made before that set only the
        // base wizard's path.
        if (_policyPage != null)
        {
            _policyPage.setContainerFullPath(path);
        }
    }

    public NewFileWizardPage createFilePage()
    {
        NewFileWizardPage page = new NewWebServiceFileWizardPage("FilePage", getSelection(), this.arguments); //$NON-NLS-1$
        page.setTitle(WebServicesUIMessages.getString("NewWebServiceFileWizardPage.title")); //$NON-NLS-1$
        page.setDescription(WebServicesUIMessages.getString("NewWebServiceFileWizardPage.description")); //$NON-NLS-1$
        return page;
    }

    @Override
    protected void updatePerspective()
    {
        super.updatePerspective();
        try 
        {
            IWorkbench workbench = WebServicesUIPlugin.getDefault().getWorkbench();
            // If the view cannot be opened, the PartInitException is ignored and the wizard
            // carries on.
            workbench.getActiveWorkbenchWindow().getActivePage().showView("oracle.eclipse.tools.webservices.ui.properties.jws.view.WebServicePropertiesView"); //$NON-NLS-1$
        }
        catch (PartInitException e)  {/*Nothing to do here, the view was not available*/}
    }
}
