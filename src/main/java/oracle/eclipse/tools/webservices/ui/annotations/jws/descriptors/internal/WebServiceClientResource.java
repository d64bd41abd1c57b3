/*
 * Presents a WebServiceClient annotation element as a Sapphire resource; initIdMap links name,
 * target namespace and WSDL location to the element's identifiers, and getId returns
 * "webserviceclient".
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceClient;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebServiceClientAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

@SuppressWarnings("restriction")
public final class WebServiceClientResource extends JwsAnnotationResource
{
    public WebServiceClientResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }
    
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        // Each model property is paired with the WebServiceClientAnnotationElement identifier of
        // the same attribute; properties not listed get no identifier here.
        idMap.put(IWebServiceClient.PROP_NAME, 
                WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.NAME.getIdentifier());
        idMap.put(IWebServiceClient.PROP_TARGET_NAMESPACE, 
                WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.TARGETNAMESPACE.getIdentifier());
        idMap.put(IWebServiceClient.PROP_WSDL_LOCATION, 
                WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.WSDLLOCATION.getIdentifier());
    }
    
    @Override
    public String getId()
    {
        return "webserviceclient";
    }
}
