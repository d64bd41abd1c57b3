/*
 * Adds one informational line to the assist's info section for every property it is called on,
 * naming a scope chosen by the type of the local model element. IEndpointInterface and IService
 * share the global label, IMethod gets the interface label, and anything else gets the unknown
 * label. The chosen label is substituted into the enabled-info message through Messages.bind.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.assist;

import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IEndpointInterface;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContext;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContribution;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContributor;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistSection;

/**
 * Adds an info message to the "info" section of the property editor assist, with a label
 * chosen by the type of the model element.
 *
 */
public class EnabledInfoAssistContributor extends PropertyEditorAssistContributor {

	private final static String ID_ENABLED_INFO_CONTRIBUTOR = "Webservices.EnabledInfoAssistContributor"; //$NON-NLS-1$
	
	public EnabledInfoAssistContributor() {
		super();
		setId(ID_ENABLED_INFO_CONTRIBUTOR);
		// Priority 100, below the 300 set for the quick-fix contributors.
		setPriority(100);
	}
	
	public void contribute(PropertyEditorAssistContext context) {
		Element modelElement = context.getPart().getLocalModelElement();
		String sectionLabel;
		// The instanceof tests run in order, so an element implementing more than one of these
		// types takes the first matching label.
		if (modelElement instanceof IEndpointInterface) {
			sectionLabel = Messages.jaxws_custom_bindings_file_editor_enabled_info_global_label;
		} else if (modelElement instanceof IService) {
			sectionLabel = Messages.jaxws_custom_bindings_file_editor_enabled_info_global_label;
		} else if (modelElement instanceof IMethod) {
			sectionLabel = Messages.jaxws_custom_bindings_file_editor_enabled_info_interface_label; 
		} else {
			sectionLabel = Messages.jaxws_custom_bindings_file_editor_enabled_info_unknown_label;
		}
		String label = Messages.bind(Messages.jaxws_custom_bindings_file_editor_enabled_info_message, sectionLabel);
		PropertyEditorAssistContribution.Factory contribution = PropertyEditorAssistContribution.factory();
		contribution.text(label);
		PropertyEditorAssistSection section = context.getSection("info");
		section.addContribution(contribution.create());
	}
}
