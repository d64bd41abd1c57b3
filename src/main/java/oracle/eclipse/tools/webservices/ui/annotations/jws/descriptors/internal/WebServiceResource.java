/*
 * Exposes a web service annotation element to the Sapphire model by giving the parent class the
 * attribute identifier for each of six value properties, and names this resource "webservice".
 * Only properties placed in the map by initIdMap get an identifier here.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebService;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebServiceAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

public final class WebServiceResource extends JwsAnnotationResource {

  public WebServiceResource(final Resource parent, final IAnnotationElement annotationElement) {
    super(parent, annotationElement);
  }

  /**
   * Each entry pairs a model property with the identifier from the matching
   * WebServicePropertyTypes constant; a property left out gets no identifier.
   */
  @Override
  protected void initIdMap(final Map<ValueProperty, String> idMap) {
    // -- properties on the @WebService annotation
    idMap.put(IWebService.PROP_NAME, WebServiceAnnotationElement.WebServicePropertyTypes.NAME.getIdentifier());
    idMap.put(IWebService.PROP_TARGET_NAMESPACE, WebServiceAnnotationElement.WebServicePropertyTypes.TARGETNAMESPACE.getIdentifier());
    idMap.put(IWebService.PROP_SERVICE_NAME, WebServiceAnnotationElement.WebServicePropertyTypes.SERVICENAME.getIdentifier());
    idMap.put(IWebService.PROP_PORT_NAME, WebServiceAnnotationElement.WebServicePropertyTypes.PORTNAME.getIdentifier());
    idMap.put(IWebService.PROP_WSDL_LOCATION, WebServiceAnnotationElement.WebServicePropertyTypes.WSDLLOCATION.getIdentifier());
    idMap.put(IWebService.PROP_ENDPOINT_INTERFACE, WebServiceAnnotationElement.WebServicePropertyTypes.ENDPOINTINTERFACE.getIdentifier());
  }
  
  @Override
  public String getId() {
    return "webservice"; //$NON-NLS-1$
  }

}
