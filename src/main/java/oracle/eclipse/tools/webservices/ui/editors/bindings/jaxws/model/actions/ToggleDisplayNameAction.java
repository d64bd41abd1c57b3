/*
 * Switches the bindings model between Java and WSDL display names according to the action's
 * checked state.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.actions;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.DisplayNameType;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindings;

import org.eclipse.sapphire.ui.Presentation;
import org.eclipse.sapphire.ui.SapphireActionHandler;

/**
 * Handler that toggles between the Java and WSDL names used in the JAXWS Bindings Editor.
 *
 */
public class ToggleDisplayNameAction extends SapphireActionHandler {

	/**
	 * Reports the handler as executable for any argument.
	 */
	public boolean canExecute(Object obj) {
		return true;
	}
	
	private void setDisplayNameType(DisplayNameType newType) {
		// Assumes the handler's model element is the IBindings root.
		IBindings bindings  = (IBindings) getModelElement();
		bindings.setDisplayNameType(newType);
	}

	@Override
	protected Object run(Presentation context) {
		DisplayNameType newType;
		// The checked state is read when run is invoked: checked selects JAVA names, unchecked
		// selects WSDL names.
		if (isChecked()) {
			newType = DisplayNameType.JAVA;
		} else {
			newType = DisplayNameType.WSDL;
		}
		setDisplayNameType(newType);
		return null;
	}
}
