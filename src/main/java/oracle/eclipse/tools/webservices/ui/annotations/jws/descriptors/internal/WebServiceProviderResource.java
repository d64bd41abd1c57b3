/*
 * Presents a WebServiceProvider annotation element as a Sapphire resource; initIdMap links port
 * name, service name, target namespace and WSDL location to the element's identifiers, and getId
 * returns "webserviceprovider".
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceProvider;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebServiceProviderAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

@SuppressWarnings("restriction")
public final class WebServiceProviderResource extends JwsAnnotationResource
{
    public WebServiceProviderResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }
    
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        // Four pairs keyed by IWebServiceProvider property, each holding the annotation element's
        // identifier for the same attribute.
        idMap.put(IWebServiceProvider.PROP_PORT_NAME, 
                WebServiceProviderAnnotationElement.WebServiceProviderPropertyTypes.PORTNAME.getIdentifier());
        idMap.put(IWebServiceProvider.PROP_SERVICE_NAME, 
                WebServiceProviderAnnotationElement.WebServiceProviderPropertyTypes.SERVICENAME.getIdentifier());
        idMap.put(IWebServiceProvider.PROP_TARGET_NAMESPACE, 
                WebServiceProviderAnnotationElement.WebServiceProviderPropertyTypes.TARGETNAMESPACE.getIdentifier());
        idMap.put(IWebServiceProvider.PROP_WSDL_LOCATION, 
                WebServiceProviderAnnotationElement.WebServiceProviderPropertyTypes.WSDLLOCATION.getIdentifier());
    }
    
    @Override
    public String getId()
    {
        return "webserviceprovider";
    }
}
