/*
 * Launches the wsdlc wizard from the JAX-WS bindings editor for the WSDL that the edited bindings
 * file refers to. run finds the editor through getEditor and resolves the WSDL file with the
 * bindings file as reference. It refuses, with an error dialog, when that WSDL is missing or when
 * the bindings model validates at error severity. Otherwise it builds a lightweight WSDL model and
 * opens the wizard with the bindings file preselected. isEnabled also goes through getEditor and
 * recomputes the enabled flag from the project on each call.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.actions;

import java.util.ArrayList;

import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.JAXWSBindingsEditor;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindings;
import oracle.eclipse.tools.webservices.ui.wizards.WsdlModelFactory;
import oracle.eclipse.tools.webservices.ui.wizards.wsdlc.WsdlcWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.ISapphirePart;
import org.eclipse.sapphire.ui.Presentation;
import org.eclipse.sapphire.ui.SapphireActionHandler;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;

/**
 * Action handler of the JAX-WS Bindings Editor that launches the wsdlc wizard for the WSDL
 * referenced by the edited bindings file, passing that bindings file to the wizard.
 *
 */
public class LaunchWSDLCAction extends SapphireActionHandler {

	@Override
	protected Object run(Presentation context) {
		JAXWSBindingsEditor editor = getEditor();
		if (editor == null) {
			return null;
		}
		IFile bindingsFile = editor.getFile();
		// The WSDL URI kept in the editor is resolved with the bindings file as the reference
		// point, not the workspace root.
		IFile wsdlFile = EclipseFileUtil.computeReferencedFile(bindingsFile, editor.getWsdlUri());
		if (!wsdlFile.exists()) {
			MessageDialog.openError(((SwtPresentation) context).shell(), 
				Messages.jaxws_custom_bindings_file_editor_non_existant_wsdl_error_title,
				Messages.jaxws_custom_bindings_file_editor_non_existant_wsdl_error_message);
			return null;
		}
		IBindings bindings = (IBindings) editor.getModelElement();
		// Any error-severity validation on the bindings model stops the launch with a dialog;
		// warnings do not block it.
		if (bindings.validation().severity() == Status.Severity.ERROR) {
			MessageDialog.openError(((SwtPresentation) context).shell(), 
					Messages.jaxws_custom_bindings_file_editor_launch_wsdlc_error_title,
					Messages.jaxws_custom_bindings_file_editor_launch_wsdlc_error_message);
			return null;
		}
		// Model creation runs under a progress dialog on the same shell; a null result means there
		// is nothing to launch, so the action ends without a message.
		LightweightWsdlModel model = WsdlModelFactory.createModel(new ProgressMonitorDialog(
				((SwtPresentation) context).shell()), wsdlFile);
		if (model != null) {
			ArrayList<IFile> bindingsFiles = new ArrayList<IFile>();
			bindingsFiles.add(bindingsFile);
			WsdlcWizard wizard = new WsdlcWizard(bindingsFiles);
			// The wizard dialog opens only when the wizard accepts the model; in every branch run
			// returns null.
			if (wizard.updateModel(model)) {
				WizardDialog dialog = new WizardDialog(((SwtPresentation) context).shell(), wizard);
				dialog.open();
			}
		}
		
		return null;
	}

	/**
	 * Disables the handler for projects that are not JAX-WS web service projects.
	 */
	@Override
	public boolean isEnabled() {
		JAXWSBindingsEditor editor = getEditor();
		// Without an editor or a file, the previous enabled state is kept and returned unchanged.
		if (editor != null && editor.getFile() != null) {
			IProject project = editor.getFile().getProject();
			setEnabled(WebServiceProject.isWebServiceProject(project) 
				&& JAXVersion.JAX_WS.isOnProject(project));
		}
		return super.isEnabled();
	}
	
	private JAXWSBindingsEditor getEditor() {
		ISapphirePart part = getPart();
		JAXWSBindingsEditor editor = (JAXWSBindingsEditor) part.nearest(JAXWSBindingsEditor.class);

		return editor;
	}
}
