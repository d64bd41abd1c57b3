package oracle.eclipse.tools.common.ui.wizards;

import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * A wizard that creates one file: its first page ({@link #createFilePage()}) names the file and
 * writes it; on finish the file is selected and opened in its editor, and the perspective named by
 * the wizard's extension ("finalPerspective") is offered.
 */
public abstract class NewFileWizard extends Wizard implements INewWizard, IExecutableExtension {

	private IWorkbench workbench;

	private IStructuredSelection selection = StructuredSelection.EMPTY;

	private NewFileWizardPage filePage;

	private IPath initialContainerFullPath;

	private IConfigurationElement configuration;

	public NewFileWizard() {
		setNeedsProgressMonitor(true);
	}

	public void init(final IWorkbench workbench, final IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection != null ? selection : StructuredSelection.EMPTY;
	}

	public void setInitializationData(final IConfigurationElement config, final String propertyName, final Object data) {
		this.configuration = config;
	}

	/**
	 * Makes the page that names and writes the file.
	 */
	public abstract NewFileWizardPage createFilePage();

	@Override
	public void addPages() {
		this.filePage = createFilePage();
		if (this.initialContainerFullPath != null) {
			this.filePage.setContainerFullPath(this.initialContainerFullPath);
		}
		addPage(this.filePage);
	}

	/**
	 * The selection the wizard was started on; never null.
	 */
	public IStructuredSelection getSelection() {
		return this.selection;
	}

	/**
	 * Sets the container the file page starts with, instead of the selection's.
	 */
	public void setInitialContainerFullPath(final IPath path) {
		this.initialContainerFullPath = path;
		if (this.filePage != null) {
			this.filePage.setContainerFullPath(path);
		}
	}

	/**
	 * Writes the file through the file page, then selects and opens it.
	 * 
	 * @return false (the wizard stays open) when the file could not be written
	 */
	@Override
	public boolean performFinish() {
		final IFile file = this.filePage.createNewFile();
		if (file == null) {
			return false;
		}
		final IWorkbench bench = this.workbench != null ? this.workbench : PlatformUI.getWorkbench();
		final IWorkbenchWindow window = bench.getActiveWorkbenchWindow();
		if (window != null) {
			BasicNewResourceWizard.selectAndReveal(file, window);
			final IWorkbenchPage page = window.getActivePage();
			if (page != null) {
				try {
					IDE.openEditor(page, file, true);
				}
				catch (PartInitException e) {
					final Bundle bundle = FrameworkUtil.getBundle(NewFileWizard.class);
					LoggingService.logException(bundle != null ? bundle.getSymbolicName() : null, e);
				}
			}
		}
		updatePerspective();
		return true;
	}

	/**
	 * Switches to (or offers) the perspective named in the wizard's extension, if any.
	 */
	protected void updatePerspective() {
		if (this.configuration != null) {
			BasicNewProjectResourceWizard.updatePerspective(this.configuration);
		}
	}
}
