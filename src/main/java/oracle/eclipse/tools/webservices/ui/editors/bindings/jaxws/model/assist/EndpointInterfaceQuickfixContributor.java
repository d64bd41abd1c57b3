/*
 * Supplies rename candidates and the setter for endpoint interface bindings. This lets the
 * inherited 1002 rename fix replace the port type name with that of another endpoint interface in
 * the same bindings root; removal comes from the base class.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.assist;

import java.util.ArrayList;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindings;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IEndpointInterface;

import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContext;

/**
 * Quickfix contributor for the PortTypeName property of the EndpointInterface element. 
 * Provides the following features:
 * 		- Changing the port type name to that of another endpoint interface
 * 		- Removing the endpoint interface binding
 *
 */
public class EndpointInterfaceQuickfixContributor extends CustomizationErrorQuickfixContributor {
	
	private static final String ID_PORT_TYPE_QUICKFIX_CONTRIBUTOR = "Webservices.EndpointInterfaceQuickfixContributor"; //$NON-NLS-1$

	/**
	 * Constructor 
	 */
	public EndpointInterfaceQuickfixContributor() {
		super();
		setId(ID_PORT_TYPE_QUICKFIX_CONTRIBUTOR);
	}

	/**
	 * Walks every endpoint interface under the nearest IBindings and keeps the names not equal to
	 * the current one. Siblings that share the current name are dropped with it, while repeated
	 * other names stay repeated. Example: A, B, A with current B gives [A, A].
	 */
	protected String[] getNames(PropertyEditorAssistContext context){
		ArrayList<String> names = new ArrayList<String>();
		IEndpointInterface contextElement = (IEndpointInterface) context.getPart().getLocalModelElement();
		String contextElementName = contextElement.getPortTypeName().text();
		IBindings parent = (IBindings) contextElement.nearest(IBindings.class);
		for (IEndpointInterface current : parent.getEndpointInterfaces()) {
			String name = current.getPortTypeName().text();
			if (! ObjectUtil.equal(name, contextElementName)) {
				names.add(name);
			}
		}
		return names.toArray(new String[0]);
	}
	
	@Override
	protected void setName(String name, PropertyEditorAssistContext context) {
		IEndpointInterface contextElement = (IEndpointInterface) context.getPart().getLocalModelElement();
		// Writes the chosen name straight into the local element's port type name.
		contextElement.setPortTypeName(name);
		
	}

}
