/*
 * Presents a WebParam annotation element as a Sapphire resource. initIdMap links five model value
 * properties (header, mode, name, part name and target namespace) to the element's identifiers for
 * those attributes, and getId returns "webparam".
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebParam;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebParamAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

@SuppressWarnings("restriction")
public final class WebParamResource extends JwsAnnotationResource
{
    public WebParamResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }
    
    @Override
    protected void initIdMap(Map<ValueProperty, String> idMap)
    {
        // Keys are the IWebParam properties and values the WebParamAnnotationElement identifiers;
        // each pair must name the same attribute on both sides.
        idMap.put(IWebParam.PROP_HEADER, 
                WebParamAnnotationElement.WebParamPropertyTypes.HEADER.getIdentifier());
        idMap.put(IWebParam.PROP_MODE, 
                WebParamAnnotationElement.WebParamPropertyTypes.MODE.getIdentifier());
        idMap.put(IWebParam.PROP_NAME, 
                WebParamAnnotationElement.WebParamPropertyTypes.NAME.getIdentifier());
        idMap.put(IWebParam.PROP_PART_NAME, 
                WebParamAnnotationElement.WebParamPropertyTypes.PARTNAME.getIdentifier());
        idMap.put(IWebParam.PROP_TARGET_NAMESPACE, 
                WebParamAnnotationElement.WebParamPropertyTypes.TARGETNAMESPACE.getIdentifier());
    }
    
    @Override
    public String getId()
    {
        return "webparam";
    }
}
