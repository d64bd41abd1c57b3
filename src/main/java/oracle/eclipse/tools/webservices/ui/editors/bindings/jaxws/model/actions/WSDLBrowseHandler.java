package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.actions;

import java.net.URI;

import oracle.eclipse.tools.webservices.ui.bindings.WsdlSelectionDialog;
import oracle.eclipse.tools.webservices.util.URIUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ui.Presentation;
import org.eclipse.sapphire.ui.forms.BrowseActionHandler;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;

/**
 * Browse Handler for the "wsdlUri" property.  Invokes the WSDL selection dialog.
 *
 */
public class WSDLBrowseHandler extends BrowseActionHandler {

	/**
	 * Returns the selected WSDL URI relative to the file in which the Bindings model element
	 * resides, as a string, or null if the dialog was cancelled.
	 */
	@Override
	protected String browse(Presentation context) {
		Element modelElement = getModelElement();
		// The selection dialog is scoped to the project adapted from the model element.
		IProject project = (IProject) modelElement.adapt(IProject.class);
		URI wsdlUri = null;
		WsdlSelectionDialog dialog = new WsdlSelectionDialog(((SwtPresentation) context).shell(), project);
		// 0 is the OK return code of the dialog
		if (dialog.open() == 0) {
			wsdlUri = dialog.getWsdlUri();
			IFile file = (IFile) modelElement.adapt(IFile.class);
			// The chosen URI is stored as a path relative to the file holding the model element,
			// not as an absolute URI.
			return URIUtil.getRelativePathAsString(wsdlUri, file);
		}
		return null;
	}
}
