/*
 * Turns the inherited quick-fix flow into a single action that clears every parameter of the
 * method in the local model element. It still applies only to statuses that pass the inherited
 * canContribute test. Once they do, it ignores which code matched and never offers a rename.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.assist;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod;

import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContext;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContribution;

/**
 * Quickfix contributor for Method parameters with errors. Provides the following features:
 * 		- Removing all parameters from the Method
 *
 */
public class MethodParameterQuickfixContributor   extends CustomizationErrorQuickfixContributor {
	@Override
	protected void remove(PropertyEditorAssistContext context) {
		((IMethod) context.getPart().getLocalModelElement()).getParameters().clear();
	}
	
	@Override
	protected List<PropertyEditorAssistContribution> getQuickFixContributions(Status status, final PropertyEditorAssistContext context) {
		ArrayList<PropertyEditorAssistContribution> contributions = new ArrayList<PropertyEditorAssistContribution>();
		// Only one contribution is built, whether the message held 1001 or 1002.
		contributions.add(createContribution(
				Messages.jaxws_custom_bindings_file_editor_remove_parameters_quick_fix_label, 
				new Runnable() {
					public void run() {
						remove(context);
					}
				}));
		
		return contributions;
	}	
}
