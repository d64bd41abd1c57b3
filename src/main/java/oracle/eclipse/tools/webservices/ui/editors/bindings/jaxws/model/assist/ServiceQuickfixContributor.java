/*
 * Offers quick fixes for a service's port name. It lists the port names of the other services
 * under the same endpoint interface, and writes the chosen one back onto the service being edited.
 * getNames and setName both find that service through the assist context's local model element.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.assist;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IEndpointInterface;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService;

import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContext;

public class ServiceQuickfixContributor extends CustomizationErrorQuickfixContributor
{
    private static final String ID_PORT_QUICKFIX_CONTRIBUTOR = "Webservices.ServiceQuickfixContributor"; //$NON-NLS-1$

    public ServiceQuickfixContributor()
    {
        // The id is set once at construction and names this contributor to the assist framework.
        setId( ID_PORT_QUICKFIX_CONTRIBUTOR );
    }

    @Override
    protected String[] getNames( PropertyEditorAssistContext context )
    {
        final ArrayList<String> names = new ArrayList<String>();

        final IService contextElement =
            (IService) context.getPart().getLocalModelElement();
        
        final String contextElementName = contextElement.getPortName().text();

        // Sibling services are found through the nearest enclosing endpoint interface, not through
        // the service's direct parent.
        final IEndpointInterface parent =
            (IEndpointInterface) contextElement.nearest( IEndpointInterface.class );

        IService current;

        for( Iterator itr = parent.getServices().iterator(); itr.hasNext(); )
        {
            current = (IService) itr.next();
            final String name = current.getPortName().text();

            // Any sibling whose port name equals the edited service's is skipped, including the
            // service itself. With siblings A, B, C and the edited service on A, the offered names
            // are B and C.
            if( !ObjectUtil.equal( name, contextElementName ) )
            {
                names.add(name);
            }
        }

        // Returns an empty array when the edited service has no differently named siblings.
        return names.toArray( new String[0] );
    }

    @Override
    protected void setName(final String name, final PropertyEditorAssistContext context)
    {
        final IService contextElement =(IService)context.getPart().getLocalModelElement();
        contextElement.setPortName(name);
    }
}
