/*
 * Supplies rename candidates and the setter for fault bindings, letting the inherited 1002 rename
 * fix pick another fault name from the same IFaultNode; removal comes from the base class.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.assist;

import java.util.ArrayList;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFault;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFaultNode;

import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContext;

public class FaultQuickfixContributor   extends CustomizationErrorQuickfixContributor {

	private static final String ID_FAULT_QUICKFIX_CONTRIBUTOR = "Webservices.FaultQuickfixContributor"; //$NON-NLS-1$

	public FaultQuickfixContributor() {
		super();
		setId(ID_FAULT_QUICKFIX_CONTRIBUTOR);
	}
	
	/**
	 * Candidates are the fault names under the nearest IFaultNode ancestor. Names equal to the
	 * current one are dropped. For example, F1, F2 with current F1 gives [F2].
	 */
	protected String[] getNames(PropertyEditorAssistContext context){
		ArrayList<String> names = new ArrayList<String>();
		IFault contextElement = (IFault) context.getPart().getLocalModelElement();
		String contextElementName = contextElement.getFaultName().text();
		IFaultNode parent = (IFaultNode) contextElement.nearest(IFaultNode.class);
		for (IFault current : parent.getFaults()) {
			String name = current.getFaultName().text();
			// The current element is excluded by name, so any sibling with the same name is
			// dropped too; other repeated names are kept.
			if (! ObjectUtil.equal(name, contextElementName)) {
				names.add(name);
			}
		}
		return names.toArray(new String[0]);
	}
	
	@Override
	protected void setName(String name, PropertyEditorAssistContext context) {
		// Writes the chosen name straight into the local fault element's fault name.
		IFault contextElement = (IFault) context.getPart().getLocalModelElement();
		contextElement.setFaultName(name);
		
	}


}
