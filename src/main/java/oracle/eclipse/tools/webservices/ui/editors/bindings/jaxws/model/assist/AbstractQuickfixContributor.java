/*
 * Base for property-editor quick fixes. contribute reads the validation status of the property
 * being edited and asks the subclass, through canContribute, whether it applies. If it does, every
 * contribution returned by getQuickFixContributions goes into the assist's actions section.
 * createContribution builds each entry as a single link that runs the given Runnable.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.assist;

import java.util.List;

import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContext;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContribution;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContributor;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistSection;
import org.eclipse.sapphire.ui.forms.PropertyEditorPart;

public abstract class AbstractQuickfixContributor extends PropertyEditorAssistContributor {
	
	public AbstractQuickfixContributor() {
		// Subclasses inherit priority 300 unless they change it.
		setPriority(300);
	}

	public void contribute(PropertyEditorAssistContext context) {
		// The part is cast to PropertyEditorPart, so this contributor fits only property editors.
		Status status = ((PropertyEditorPart) context.getPart()).property().validation();
		if (canContribute(status)) {
			PropertyEditorAssistSection section = context.getSection("actions");
			for (PropertyEditorAssistContribution contribution : getQuickFixContributions(status, context)) {
				section.addContribution(contribution);
			}
		}
	}
	
	/**
	 * Returns true if the contributor can provide a quick fix for the status of the property using
	 * its current value.  Otherwise return false.
	 */
	protected abstract boolean canContribute(Status status);

	protected abstract List<PropertyEditorAssistContribution> getQuickFixContributions(Status status, 
			PropertyEditorAssistContext context);

	protected static PropertyEditorAssistContribution createContribution(String text, Runnable runnable) {
		PropertyEditorAssistContribution.Factory contribution = PropertyEditorAssistContribution.factory();
		// The href value action must match the key passed to link, which binds the click to the
		// runnable; the text is placed into the markup as given.
		contribution.text("<p><a href=\"action\" nowrap=\"true\">" + text + "</a></p>"); 
		contribution.link("action", runnable);
		return contribution.create();
	}


}
