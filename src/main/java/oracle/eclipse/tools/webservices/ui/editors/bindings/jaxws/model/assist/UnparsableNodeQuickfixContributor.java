/*
 * Quick fix that removes the whole XML element behind the edited model element's resource, through
 * the remove hook of CustomizationErrorQuickfixContributor.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.assist;

import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlResource;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContext;

public class UnparsableNodeQuickfixContributor
    extends CustomizationErrorQuickfixContributor
{

    public UnparsableNodeQuickfixContributor()
    {
    }

    @Override
    protected void remove( PropertyEditorAssistContext context )
    {
        // The cast requires the element's resource to be an XmlResource.
        XmlResource xmlResource = 
            (XmlResource) context.getPart().getLocalModelElement().resource();
        XmlElement xmlElement = xmlResource.getXmlElement();
        xmlElement.remove();
    }
}
