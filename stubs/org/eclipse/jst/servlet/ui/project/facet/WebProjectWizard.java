/* Stand-in for Eclipse WTP JST servlet UI (org.eclipse.jst.servlet.ui): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.jst.servlet.ui.project.facet;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;
import org.eclipse.wst.common.componentcore.datamodel.FacetProjectCreationDataModelProvider;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetProjectCreationDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectTemplate;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * New dynamic web project wizard: creates a faceted project from a faceted project template
 * ({@link #getTemplate()}) through a data model ({@link #createDataModel()}) whose default operation
 * commits the facet working copy. Pages: {@link #createFirstPage()}.
 */
public class WebProjectWizard extends Wizard implements INewWizard {

	/** The template of plain dynamic web projects. */
	private static final String WEB_TEMPLATE_ID = "template.jst.web";

	/** The data model of this wizard. */
	protected IDataModel model;

	private IWorkbench workbench;
	private IFacetedProject facetedProject;

	public WebProjectWizard() {
		this(null);
	}

	public WebProjectWizard(IDataModel model) {
		this.model = model != null ? model : createDataModel();
		setWindowTitle("New Dynamic Web Project");
		setNeedsProgressMonitor(true);
		setForcePreviousAndNextButtons(false);
	}

	/**
	 * @return the data model of a new project; here one creating a plain faceted project
	 */
	protected IDataModel createDataModel() {
		return DataModelFactory.createDataModel(new FacetProjectCreationDataModelProvider());
	}

	/**
	 * @return the template whose facets the project gets, or null
	 */
	protected IFacetedProjectTemplate getTemplate() {
		return ProjectFacetsManager.isTemplateDefined(WEB_TEMPLATE_ID) ? ProjectFacetsManager.getTemplate(WEB_TEMPLATE_ID) : null;
	}

	/**
	 * @return the first page
	 */
	protected IWizardPage createFirstPage() {
		return new WebProjectFirstPage(model, "first.page");
	}

	/**
	 * @return the image of the wizard's pages, or null
	 */
	protected ImageDescriptor getDefaultPageImageDescriptor() {
		return null;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
	}

	@Override
	public void addPages() {
		if (model == null) {
			return;
		}
		final IFacetedProjectWorkingCopy wc = getWorkingCopy();
		final IFacetedProjectTemplate template = getTemplate();
		if (wc != null && template != null) {
			FacetProjectCreationDataModelProvider.applyTemplate(wc, template);
		}
		final ImageDescriptor image = getDefaultPageImageDescriptor();
		if (image != null) {
			setDefaultPageImageDescriptor(image);
		}
		addPage(createFirstPage());
	}

	@Override
	public boolean canFinish() {
		return model != null && super.canFinish();
	}

	@Override
	public boolean performFinish() {
		final WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
			@Override
			protected void execute(IProgressMonitor monitor) throws CoreException {
				performFinish(monitor);
			}
		};
		try {
			getContainer().run(true, false, operation);
		} catch (InvocationTargetException e) {
			final Throwable cause = e.getCause();
			final IStatus status = cause instanceof CoreException ? ((CoreException) cause).getStatus()
					: new Status(IStatus.ERROR, "org.eclipse.jst.servlet.ui", String.valueOf(cause), cause);
			ErrorDialog.openError(getShell(), getWindowTitle(), "The project could not be created.", status);
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		if (facetedProject != null && workbench != null) {
			final IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			if (window != null) {
				BasicNewResourceWizard.selectAndReveal(facetedProject.getProject(), window);
			}
		}
		return true;
	}

	/**
	 * Creates the project: runs the data model's default operation.
	 */
	protected void performFinish(IProgressMonitor monitor) throws CoreException {
		final IStatus status;
		try {
			status = model.getDefaultOperation().execute(monitor, null);
		} catch (org.eclipse.core.commands.ExecutionException e) {
			if (e.getCause() instanceof CoreException) {
				throw (CoreException) e.getCause();
			}
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.jst.servlet.ui", e.getMessage(), e));
		}
		if (status.getSeverity() == IStatus.ERROR) {
			throw new CoreException(status);
		}
		final IFacetedProjectWorkingCopy wc = getWorkingCopy();
		IFacetedProject project = wc == null ? null : wc.getFacetedProject();
		if (project == null) {
			final String name = model.getStringProperty(IFacetProjectCreationDataModelProperties.FACET_PROJECT_NAME);
			final IProject handle = org.eclipse.core.resources.ResourcesPlugin.getWorkspace().getRoot().getProject(name.trim());
			project = ProjectFacetsManager.create(handle);
		}
		facetedProject = project;
	}

	/**
	 * @return the created project; null before finish
	 */
	public IFacetedProject getFacetedProject() {
		return facetedProject;
	}

	private IFacetedProjectWorkingCopy getWorkingCopy() {
		return (IFacetedProjectWorkingCopy) model.getProperty(IFacetProjectCreationDataModelProperties.FACETED_PROJECT_WORKING_COPY);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (model != null) {
			model.dispose();
		}
	}
}
