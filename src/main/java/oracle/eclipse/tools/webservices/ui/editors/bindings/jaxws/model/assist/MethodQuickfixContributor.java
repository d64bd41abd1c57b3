package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.assist;

import java.util.ArrayList;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IEndpointInterface;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod;

import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContext;

/**
 * Quickfix contributor for the OperationName property of the Method element. 
 * Provides the following features:
 * 		- Changing the operation name to that of another method
 * 		- Removing the method binding
 *
 */
public class MethodQuickfixContributor extends CustomizationErrorQuickfixContributor {
	
	private static final String ID_OPERATION_QUICKFIX_CONTRIBUTOR = "Webservices.OperationQuickfixContributor"; //$NON-NLS-1$

	/**
	 * Constructor 
	 */
	public MethodQuickfixContributor() {
		super();
		setId(ID_OPERATION_QUICKFIX_CONTRIBUTOR);
	}

	/**
	 * Candidates are the operation names of the other methods under the nearest
	 * IEndpointInterface. Names equal to the current one are dropped with a
	 * null-safe comparison. For example, A, B, C with current B gives [A, C].
	 */
	protected String[] getNames(PropertyEditorAssistContext context){
		ArrayList<String> names = new ArrayList<String>();
		IMethod contextElement = (IMethod) context.getPart().getLocalModelElement();
		String contextElementName = contextElement.getOperationName().text();
		IEndpointInterface parent = (IEndpointInterface) contextElement.nearest(IEndpointInterface.class);
		for (IMethod current : parent.getMethods()) {
			String name = current.getOperationName().text();
			if (! ObjectUtil.equal(name, contextElementName)) {
				names.add(name);
			}
		}
		return names.toArray(new String[0]);
	}
	
	@Override
	protected void setName(String name, PropertyEditorAssistContext context) {
		IMethod contextElement = (IMethod) context.getPart().getLocalModelElement();
		// Only this method is renamed. The method whose name was picked keeps it, so two methods
		// can end up sharing an operation name.
		contextElement.setOperationName(name);
	}

}
