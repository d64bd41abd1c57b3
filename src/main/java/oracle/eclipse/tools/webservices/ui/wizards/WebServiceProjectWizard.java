/*
 * Customises the web project wizard for web service projects with its own title, image, faceted
 * project template, data model provider and first page. The first page rejects project names
 * containing whitespace or listed punctuation before deferring to the inherited checks, and
 * reports the web service feature as the module facet. After the inherited finish, the new project
 * is refreshed to full depth so files made during creation show up in the workspace.
 */
package oracle.eclipse.tools.webservices.ui.wizards;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.features.WebServiceFacetProjectCreationDataModelProvider;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jst.servlet.ui.project.facet.WebProjectFirstPage;
import org.eclipse.jst.servlet.ui.project.facet.WebProjectWizard;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectTemplate;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class WebServiceProjectWizard extends WebProjectWizard {

    public WebServiceProjectWizard(IDataModel model) {
        super(model);
        setWindowTitle(Messages.webservice_project_wizard_window_title);
    }

    public WebServiceProjectWizard() {
        setWindowTitle(Messages.webservice_project_wizard_window_title);
    }

    protected ImageDescriptor getDefaultPageImageDescriptor() {
        return WebServicesUIPlugin.Images.WEB_PROJ_WIZ
           .getImageDescriptor();
    }

    protected IWizardPage createFirstPage() {
        IWizardPage firstPage = new WebServicesFirstPage(model);
        firstPage
            .setDescription(Messages.webservice_project_wizard_page_description);
        firstPage.setTitle(Messages.webservice_project_wizard_page_title);
        return firstPage;
    }

    /**
     * The faceted project template is looked up by its fixed id in ProjectFacetsManager.
     */
    protected IFacetedProjectTemplate getTemplate() {
        return ProjectFacetsManager
            .getTemplate("template.wls.webservices");
    }

    /**
     * The refresh follows super.performFinish so resources written by project creation are picked
     * up, and it reuses the same monitor.
     */
    protected void performFinish(IProgressMonitor monitor)
        throws CoreException {
        monitor.setTaskName(Messages.webservice_project_wizard_page_title);
        super.performFinish(monitor);
        getFacetedProject().getProject().refreshLocal(
                IResource.DEPTH_INFINITE, monitor);
    }

    private class WebServicesFirstPage extends WebProjectFirstPage {

        private WebServicesFirstPage(IDataModel model) {
            super(model, Messages.webservice_project_wizard_page_title);
            setImageDescriptor(WebServiceProjectWizard.this.getDefaultPageImageDescriptor());

        }


        public boolean isPageComplete() {
            final String name = this.projectNameGroup.projectNameField.getText();
            // Any whitespace or any listed character anywhere fails: "my ws" and "ws.1" are
            // rejected, while "my_ws-1" passes because underscore and hyphen are not listed.
            if(name.matches(".*[\\s!@#$%^&*(),.<>\"'~`?;:\\+{}\\[\\]]+.*")){
              setErrorMessage(Messages.incorrect_characters);
              return false;
            }else{
              return super.isPageComplete();
            }
            
        }

        @Override
        protected String getModuleFacetID() {
            // The module facet is the id of the web service feature instead of the plain web
            // module facet.
            return JAXVersion.ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE.getId();
        }

      }

    /**
     * Creates the data model from a <code>WebServiceFacetProjectCreationDataModelProvider</code>.
     */
    protected IDataModel createDataModel() {

        // Any exception while building the model is logged and null is returned as the data model.
        try {
            return DataModelFactory
                .createDataModel(new WebServiceFacetProjectCreationDataModelProvider());
        } catch (Exception e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
            return null;
        }

    }
}
