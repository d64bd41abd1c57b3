/*
 * A jump action that does nothing but return the current model element; it opens no editor and
 * changes no state.
 */
package oracle.eclipse.tools.webservices.ui.policy.preference;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ui.Presentation;
import org.eclipse.sapphire.ui.forms.JumpActionHandler;

public class WsPolicyStoreJumpHandler extends JumpActionHandler 
{
    public WsPolicyStoreJumpHandler()
    {        
    }
        
    @Override
    protected Object run( Presentation context ) 
    {
        Element element = getModelElement();
        return element;
    }
}
