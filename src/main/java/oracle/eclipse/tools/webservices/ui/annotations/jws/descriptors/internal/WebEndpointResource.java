/*
 * Presents a WebEndpoint annotation element as a Sapphire resource, with initIdMap linking the
 * model's name property to the element's NAME identifier and getId returning "webendpoint".
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebEndpoint;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebEndpointAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

@SuppressWarnings("restriction")
public final class WebEndpointResource extends JwsAnnotationResource
{
    public WebEndpointResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }
    
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        // Name is the one value property this resource maps to an annotation identifier.
        idMap.put(IWebEndpoint.PROP_NAME, 
                WebEndpointAnnotationElement.WebEndpointPropertyTypes.NAME.getIdentifier());
    }
    
    @Override
    public String getId()
    {
        return "webendpoint";
    }
}
