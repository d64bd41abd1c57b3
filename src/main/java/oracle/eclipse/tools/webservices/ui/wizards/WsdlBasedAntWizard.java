/*
 * Keeps a typed arguments object whose WSDL model is replaced each time the user picks a WSDL
 * file. addPages builds one WSDL location page and wires it to a listener. The listener parses the
 * chosen file through WsdlModelFactory and passes the result to updateModel. updateModel stores
 * the model if validateModel accepts it, but refreshes pages only after createPageControls has set
 * initialized. createPageControls also refreshes the pages once if the arguments already held a
 * model, then attaches the help context to the shell.
 */
package oracle.eclipse.tools.webservices.ui.wizards;

import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.ant.WsdlBasedAntTaskArguments;
import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.WebServiceProjectWsdlLocatorContentProvider;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFileSelectionChangedListener;
import oracle.eclipse.tools.webservices.ui.wizards.common.WsdlLocationPage;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * A wizard that will persist information about a wsdl file.
 * Is configured so that everytime a wsdl file is selected the model gets updated.
 * 
 * @param <T> a {@link WsdlBasedAntTaskArguments} that will hold the information 
 */
public abstract class WsdlBasedAntWizard<T extends WsdlBasedAntTaskArguments> extends AntWrapperWizard {
	/**
	 * The same instance is handed to the WSDL page, so its stored model is the state both the
	 * wizard and the page read.
	 */
	private final T arguments;
	private WsdlLocationPage wsdlPage;
	/**
	 * Becomes true only at the end of createPageControls; until then updateModel stores models
	 * without calling updatePages.
	 */
	private boolean initialized = false;
	private String helpContextId;

	public WsdlBasedAntWizard(String wizardTitle, String processTitle, T args, String helpContextId) {
		super(wizardTitle, processTitle);
		this.arguments = args;
		this.helpContextId = helpContextId;
	}

	@Override
	public void addPages() {
		wsdlPage = createWsdlLocationPage(arguments, helpContextId);
		addPage(wsdlPage);
	}

	/**
	 * Returns false for a null model or one validateModel rejects, leaving the stored model
	 * untouched. Otherwise it returns true, even when the same instance was already stored. The
	 * check is by identity, so an equal but distinct model still replaces the old one and triggers
	 * a refresh.
	 */
	public boolean updateModel(LightweightWsdlModel model) {
		if (model != null && validateModel(model)) {
			LightweightWsdlModel oldModel = arguments.getWsdlModel();
			if (oldModel != model) {
				arguments.setWsdlModel(model);
				if (initialized)
					updatePages();// avoids going thru this at construction time
			}
			return true;
		} else
			return false;
	}

	/**
	 * Accepts every model; subclasses can override it to make updateModel refuse some.
	 */
	public boolean validateModel(LightweightWsdlModel model) {
		return true;
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		// Covers a model stored before controls existed, since updateModel skipped updatePages
		// while initialized was still false.
		if (arguments.getWsdlModel() != null) {
			updatePages();
		}
		IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
		help.setHelp(getShell(), helpContextId);
		initialized = true;
	}

	public class WsdlSelectionChangedListenerImpl implements IFileSelectionChangedListener {
		public boolean fileSelectionChanged(IStructuredSelection selection, IFile wsdl) {
			// With no file, the selection is reported as not accepted and the model stays as it
			// was.
			if (wsdl == null)
				return false;
			IProject project = wsdl.getProject();
			assert (WebServiceProject.isWebServiceProject(project)) : "Not allowing wsdl selection for non-webservice project";
			// This is null when the file is missing or parsing fails, in which case updateModel
			// returns false.
			LightweightWsdlModel model = WsdlModelFactory.createModel(getContainer(), wsdl);
			return updateModel(model);
		}
	}

	public T getArguments() {
		return arguments;
	}

	protected WsdlLocationPage createWsdlLocationPage(WsdlBasedAntTaskArguments args, String helpContextId) {
		return new WsdlLocationPage(args, new WebServiceProjectWsdlLocatorContentProvider(),
				getWsdlSelectionChangedListener(), helpContextId);
	}

	protected IFileSelectionChangedListener getWsdlSelectionChangedListener() {
		return new WsdlSelectionChangedListenerImpl();
	}

	protected WsdlLocationPage getWsdlPage() {
		return wsdlPage;
	}
}
