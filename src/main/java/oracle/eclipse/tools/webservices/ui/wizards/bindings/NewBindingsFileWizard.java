/*
 * Wizard that creates a custom bindings file, with all its pages sharing one BindingsArguments. If
 * the arguments already name a WSDL file, folder choices are limited to that file's project and no
 * WSDL page is added. Otherwise a second page lets the user choose the WSDL. Picking a file on the
 * first page stores it in the arguments and refreshes the WSDL page from the arguments' project.
 */
package oracle.eclipse.tools.webservices.ui.wizards.bindings;

import oracle.eclipse.tools.common.ui.wizards.NewFileWizard;
import oracle.eclipse.tools.common.ui.wizards.NewFileWizardPage;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.bindings.BindingsArguments;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFileSelectionChangedListener;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public final class NewBindingsFileWizard extends NewFileWizard {

	private static final String HELP_CONTEXT_ID = "oracle.eclipse.tools.webservices.ui.NewBindingsFileWizard"; //$NON-NLS-1$
	
	private final BindingsArguments arguments;

	private NewBindingsFileLocationPage bindingPage = null;
	/**
	 * Stays null when a WSDL file was supplied in advance, in which case updatePages does nothing.
	 */
	private WsdlLocationTablePage wsdlPage = null;

	public NewBindingsFileWizard() {
		// A fresh arguments object carries no WSDL file, so the WSDL page is added.
		this(new BindingsArguments());
	}

	public NewBindingsFileWizard(BindingsArguments arguments) {
		this.arguments = arguments;
		this.setDialogSettings(WebServicesUIPlugin.getDefault().getDialogSettings());
		this.setWindowTitle(Messages.jaxws_custom_bindings_file_wizard_title);
		this.setDefaultPageImageDescriptor(WebServicesUIPlugin.Images.JAXWS_BINDINGS_BANNER.getImageDescriptor());
	}

	@Override
	public void addPages() {
		super.addPages();
		// The WSDL page is added only when the arguments carry no WSDL file.
		if (getArguments().getWsdlIFile() == null) {
			wsdlPage = createWsdlLocationPage();
			addPage(wsdlPage);
		}
	}

	@Override
	public NewFileWizardPage createFilePage() {
		BindingsFileLocatorContentProvider bindingLocatorContentProvider = null;
		// With a known WSDL file the folder tree shows only that file's project; otherwise it
		// shows every open, enabled project.
		if (getArguments().getWsdlIFile() != null)
			bindingLocatorContentProvider = new BindingsFileLocatorContentProvider(getArguments().getWsdlIFile().getProject());
		else	
			bindingLocatorContentProvider = new BindingsFileLocatorContentProvider();
		bindingPage = new NewBindingsFileLocationPage(getArguments(), 
													  bindingLocatorContentProvider, 
													  new FileSelectionChangedListenerImpl(),
													  getSelection(),
													  HELP_CONTEXT_ID);
		
		bindingPage.setTitle(Messages.jaxws_custom_bindings_file_wizard_page_title);
		bindingPage.setDescription(Messages.jaxws_custom_bindings_file_wizard_page_description);
		return bindingPage;
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		// Runs after super.createPageControls so the WSDL page's composite, which updateContent
		// uses, already exists.
		if (arguments.getWsdlURI() != null)
			updatePages();
		IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
		help.setHelp(getShell(), HELP_CONTEXT_ID);
	}
	
	private BindingsArguments getArguments() {
		return arguments;
	}
	
	private void updatePages() {
		if (wsdlPage != null)
			wsdlPage.updateContent();
	}
	
	private WsdlLocationTablePage createWsdlLocationPage() {
		return new WsdlLocationTablePage(getArguments(), HELP_CONTEXT_ID);
	}
	
	/**
	 * The file page calls this when it becomes complete; it records the bindings file and
	 * refreshes the WSDL page. A null file returns false and leaves the arguments unchanged.
	 */
	private class FileSelectionChangedListenerImpl implements IFileSelectionChangedListener {
		public boolean fileSelectionChanged(IStructuredSelection selection, IFile file) {
			if (file == null)
				return false;
			IProject project = file.getProject();
			// This is checked only when assertions are enabled; otherwise a file from any project
			// is stored.
			assert (WebServiceProject.isWebServiceProject(project)) : "Not allowing selection for non-webservice project";
			arguments.setBindingFile(file);
			updatePages();
			return true;
		}
	}
	
}
