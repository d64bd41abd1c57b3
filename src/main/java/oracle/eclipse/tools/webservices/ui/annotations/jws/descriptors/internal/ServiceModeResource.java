/*
 * Presents a ServiceMode annotation element as a Sapphire resource: initIdMap ties the model's
 * single value property to the element's VALUE identifier, and getId names the resource
 * "servicemode".
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IServiceMode;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.ServiceModeAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

@SuppressWarnings("restriction")
public final class ServiceModeResource extends JwsAnnotationResource
{
    public ServiceModeResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }
    
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        // Only the value property is mapped; any other model property gets no identifier from this
        // resource.
        idMap.put(IServiceMode.PROP_VALUE, 
                ServiceModeAnnotationElement.ServiceModePropertyTypes.VALUE.getIdentifier());
    }
    
    @Override
    public String getId()
    {
        return "servicemode";
    }
}
