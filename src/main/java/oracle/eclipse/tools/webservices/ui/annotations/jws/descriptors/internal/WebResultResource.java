/*
 * Presents a WebResult annotation element as a Sapphire resource; initIdMap links header, name,
 * part name and target namespace on the model to the element's identifiers, and getId returns
 * "webresult".
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebResult;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebResultAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

@SuppressWarnings("restriction")
public final class WebResultResource extends JwsAnnotationResource
{
    public WebResultResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }
    
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        // Four entries keyed by IWebResult property; a WebResult property left out of this map
        // gets no identifier from this resource.
        idMap.put(IWebResult.PROP_HEADER, 
                WebResultAnnotationElement.WebResultPropertyTypes.HEADER.getIdentifier());
        idMap.put(IWebResult.PROP_NAME, 
                WebResultAnnotationElement.WebResultPropertyTypes.NAME.getIdentifier());
        idMap.put(IWebResult.PROP_PART_NAME, 
                WebResultAnnotationElement.WebResultPropertyTypes.PARTNAME.getIdentifier());
        idMap.put(IWebResult.PROP_TARGET_NAMESPACE, 
                WebResultAnnotationElement.WebResultPropertyTypes.TARGETNAMESPACE.getIdentifier());
    }
    
    @Override
    public String getId()
    {
        return "webresult";
    }
}
