/*
 * Offers quick fixes for error-severity property statuses whose message contains 1001 or 1002: a
 * remove action for both, plus a rename action for 1002 when getNames yields candidates. Rename
 * opens a single-choice list of those candidates and passes the pick to setName. Both of those
 * hooks do nothing here, so this class on its own offers only removal. Subclasses supply the names
 * and the setter, or replace remove.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.assist;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IRemovableBinding;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContext;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContribution;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Quickfix contributor for customization errors 1001 and 1002 in Bindings elements. 
 * Provides the following features:
 * 		- Changing the name to one of the names offered by subclasses (error 1002)
 * 		- Removing the binding
 *
 */
public class CustomizationErrorQuickfixContributor extends AbstractQuickfixContributor {

	@Override
	protected boolean canContribute(Status status) {
		// Warnings, or messages without either code, contribute nothing, since contribute checks
		// this before asking for contributions.
		if (status.severity() == Status.Severity.ERROR && 
			(status.message().contains("1001") || 
			status.message().contains("1002"))) {
			return true;
		}
		return false;
	}

	@Override
	protected List<PropertyEditorAssistContribution> getQuickFixContributions(Status status,
			final PropertyEditorAssistContext context) {
		
		ArrayList<PropertyEditorAssistContribution> contributions = new ArrayList<PropertyEditorAssistContribution>();
		// Example: a 1002 error with candidates [A, C] gives rename then remove; a 1001 error, or
		// a 1002 error with no candidates, gives remove only.
		if (status.message().contains("1002") && getNames(context).length > 0) {
			contributions.add(createContribution(
					Messages.jaxws_custom_bindings_file_editor_fix_name_quick_fix_label,
					new Runnable() {
						public void run() {
							fixName(context);
						}
					}));
		}
		// This test repeats canContribute, so a status that got this far always receives the
		// remove entry.
		if (status.message().contains("1001") || status.message().contains("1002")) { //$NON-NLS-1$
			contributions.add(createContribution(
					Messages.jaxws_custom_bindings_file_editor_remove_quick_fix_label,
					new Runnable() {
						public void run() {
							remove(context);
						}
					}));
		}
		return contributions;
	}
	
	protected void fixName(final PropertyEditorAssistContext context) {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(context.getShell(), new LabelProvider());
		dialog.setElements(getNames(context));
		dialog.setMultipleSelection(false);
		dialog.setHelpAvailable(false);
		dialog.setTitle(Messages.jaxws_custom_bindings_file_editor_fix_name_dialog_title);
		dialog.setMessage(Messages.jaxws_custom_bindings_file_editor_fix_name_dialog_message);
		if (dialog.open() == ElementListSelectionDialog.OK) {
			Object[] result = dialog.getResult();
			// Only a single selected string is applied; cancel or an empty result leaves the model
			// unchanged.
			if (result != null && result.length == 1){
				setName((String)result[0], context);
			}
		}
	}
	
	/**
	 * getNames is called both when the contributions are built and again when the dialog opens, so
	 * the candidates reflect the model at each of those moments.
	 */
	protected String[] getNames(PropertyEditorAssistContext context){
		return new String[0];
	}
	
	/**
	 * No-op default; subclasses that return names from getNames must override this for the rename
	 * to change anything.
	 */
	protected void setName(String name, PropertyEditorAssistContext context) {
		
	}
	
	/**
	 * The default requires the model element's resource to implement IRemovableBinding.
	 */
	protected void remove(PropertyEditorAssistContext context) {
		((IRemovableBinding) context.getPart().getLocalModelElement().resource()).removeBinding();
	}
}
