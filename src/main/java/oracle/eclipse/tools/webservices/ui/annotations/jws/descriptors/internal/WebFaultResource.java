/*
 * Presents a WebFault annotation element as a Sapphire resource. initIdMap pairs each of three
 * model value properties (fault bean, name and target namespace) with its identifier on the
 * annotation element, and getId returns "webfault".
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebFault;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebFaultAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

@SuppressWarnings("restriction")
public final class WebFaultResource extends JwsAnnotationResource
{
    public WebFaultResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }
    
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        // Each entry is keyed by the model property and holds the annotation element's identifier
        // for the same attribute, so both sides must name the same attribute.
        idMap.put(IWebFault.PROP_FAULT_BEAN, 
                WebFaultAnnotationElement.WebFaultPropertyTypes.FAULTBEAN.getIdentifier());
        idMap.put(IWebFault.PROP_NAME, 
                WebFaultAnnotationElement.WebFaultPropertyTypes.NAME.getIdentifier());
        idMap.put(IWebFault.PROP_TARGET_NAMESPACE, 
                WebFaultAnnotationElement.WebFaultPropertyTypes.TARGETNAMESPACE.getIdentifier());
    }
    
    @Override
    public String getId()
    {
        return "webfault";
    }
}
