/*
 * Binds the web-service annotation model to an IAnnotationElement: each readX and writeX hook
 * reads or sets one attribute of that element through AnnotationHelper, keyed by the attribute
 * identifier from WebServicePropertyTypes. Validation and default values go through the same
 * helper, with idMap turning a model property into that identifier. A listener registered at
 * construction makes every change on the element trigger a forced refresh of the whole model, so
 * edits made elsewhere show up in the cached values.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebServiceAnnotationElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

public class WebService extends WebServiceStub
{

  /**
   * Maps each value property to its annotation attribute identifier; a property without an entry
   * yields null from get, and that null is what validateValue and getDefaultValue pass on.
   */
  private HashMap<ValueProperty, String> idMap = new HashMap<ValueProperty, String>();
  
  private IAnnotationElement annotationElement;
  
  /**
   * The element is stored and idMap filled before the listener is attached, so validation and
   * defaults work from the first call.
   */
  public WebService(ModelStore modelStore, IAnnotationElement annotationElement)
  {
    super(modelStore);
    
    this.annotationElement = annotationElement;
    
    idMap.put(PROP_NAME, WebServiceAnnotationElement.WebServicePropertyTypes.NAME.getIdentifier());
    idMap.put(PROP_TARGET_NAMESPACE, WebServiceAnnotationElement.WebServicePropertyTypes.TARGETNAMESPACE.getIdentifier());
    idMap.put(PROP_SERVICE_NAME, WebServiceAnnotationElement.WebServicePropertyTypes.SERVICENAME.getIdentifier());
    idMap.put(PROP_PORT_NAME, WebServiceAnnotationElement.WebServicePropertyTypes.PORTNAME.getIdentifier());
    idMap.put(PROP_WSDL_LOCATION, WebServiceAnnotationElement.WebServicePropertyTypes.WSDLLOCATION.getIdentifier());
    idMap.put(PROP_ENDPOINT_INTERFACE, WebServiceAnnotationElement.WebServicePropertyTypes.ENDPOINTINTERFACE.getIdentifier());
    
    annotationElement.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
         // Any change to the annotation refreshes the whole model
         WebService.this.refresh(true);
      }
    });
    
  }
  
  @Override
  public String getId()
  {
    // Fixed identifier for this model kind; WebServiceClient returns "webserviceclient" instead.
    return "webservice";
  }
  
  @Override
  public IStatus validateValue(ValueProperty property, String val)
  {
    // The identifier lookup lets the helper validate against the matching annotation attribute
    // rather than the model property.
    return AnnotationHelper.validateValue(annotationElement, idMap.get(property), val);
  }
  
  @Override
  public String getDefaultValue(ValueProperty property)
  {
    return AnnotationHelper.getDefaultValue(annotationElement, idMap.get(property));
  }
    
  @Override
  public boolean isAnnotationSet()
  {
    // Presence of the annotation is decided entirely by the helper; readEnabled below depends on
    // this answer.
    return AnnotationHelper.isAnnotationSet(annotationElement);
  }
  
  @Override
  public void setAnnotation()
  {
    // Adds the annotation through the helper; the element's change event then drives the model
    // refresh via the listener.
    AnnotationHelper.setAnnotation(annotationElement);
  }
  
  @Override
  public void clearAnnotation()
  {
    AnnotationHelper.clearAnnotation(annotationElement);
  }
  
  /**
   * Model read/write methods below
   */
  
  @Override
  protected String readEnabled() {
    // Enabled mirrors annotation presence: yields "true" when the annotation is set and "false"
    // otherwise, the text the stub wraps in a Boolean Value.
    return Boolean.toString(isAnnotationSet());
  }
  
  @Override
  protected String readEndpointInterface() {
    // Each read hook fetches one attribute by the same identifier that idMap holds for its
    // property.
    return AnnotationHelper.getValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.ENDPOINTINTERFACE.getIdentifier());
  }
  
  @Override
  protected String readName() {
    return AnnotationHelper.getValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.NAME.getIdentifier());
  }
  
  @Override
  protected String readPortName() {
    return AnnotationHelper.getValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.PORTNAME.getIdentifier());
  }
  
  @Override
  protected String readServiceName() {
    return AnnotationHelper.getValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.SERVICENAME.getIdentifier());
  }
  
  @Override
  protected String readTargetNamespace() {
    return AnnotationHelper.getValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.TARGETNAMESPACE.getIdentifier());
  }
  
  @Override
  protected String readWsdlLocation() {
    return AnnotationHelper.getValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.WSDLLOCATION.getIdentifier());
  }
  
  /**
   * Write hooks hand the value unchanged to AnnotationHelper.setValue for the matching attribute,
   * including null.
   */
  @Override
  protected void writeEndpointInterface(String endpointInterface) {
    AnnotationHelper.setValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.ENDPOINTINTERFACE.getIdentifier(), endpointInterface);
  }
  
  @Override
  protected void writeName(String name) {
    AnnotationHelper.setValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.NAME.getIdentifier(), name);
    
  }
  
  @Override
  protected void writePortName(String portName) {
    AnnotationHelper.setValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.PORTNAME.getIdentifier(), portName);
  }
  
  @Override
  protected void writeServiceName(String serviceName) {
    AnnotationHelper.setValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.SERVICENAME.getIdentifier(), serviceName);
  }
  
  @Override
  protected void writeTargetNamespace(String targetNamespace) {
    AnnotationHelper.setValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.TARGETNAMESPACE.getIdentifier(), targetNamespace);
  }
  
  @Override
  protected void writeWsdlLocation(String wsdlLocation) {
    AnnotationHelper.setValue(annotationElement, WebServiceAnnotationElement.WebServicePropertyTypes.WSDLLOCATION.getIdentifier(), wsdlLocation);
  }

}
