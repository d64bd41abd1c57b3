/*
 * Presents a WebMethod annotation element as a Sapphire resource; initIdMap maps operation name,
 * action and exclude to the matching identifiers of the annotation element, and getId returns
 * "webmethod".
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebMethod;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebMethodAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

@SuppressWarnings("restriction")
public final class WebMethodResource extends JwsAnnotationResource
{
    public WebMethodResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }
    
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        // Three entries, one per mapped attribute; a WebMethod property left out of the map gets
        // no identifier from this resource.
        idMap.put(IWebMethod.PROP_OPERATION_NAME, 
                WebMethodAnnotationElement.WebMethodPropertyTypes.OPERATIONNAME.getIdentifier());
        idMap.put(IWebMethod.PROP_ACTION, 
                WebMethodAnnotationElement.WebMethodPropertyTypes.ACTION.getIdentifier());
        idMap.put(IWebMethod.PROP_EXCLUDE, 
                WebMethodAnnotationElement.WebMethodPropertyTypes.EXCLUDE.getIdentifier());
    }
    
    @Override
    public String getId()
    {
        return "webmethod";
    }
}
