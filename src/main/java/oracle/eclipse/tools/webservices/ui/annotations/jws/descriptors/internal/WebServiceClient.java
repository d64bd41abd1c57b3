/*
 * Connects the web-service-client annotation model to an IAnnotationElement, following the same
 * scheme as WebService but with only name, target namespace and WSDL location as editable values.
 * Reads and writes go to AnnotationHelper keyed by WebServiceClientPropertyTypes identifiers,
 * enabled reflects whether the annotation is present, and a listener added in the constructor
 * forces a refresh of the whole model whenever the element reports a change.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebServiceClientAnnotationElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

public class WebServiceClient extends WebServiceClientStub {
	
	/**
	 * Only three properties are mapped; PROP_ENABLED has no entry, so validateValue and
	 * getDefaultValue hand the helper a null identifier for it.
	 */
	private HashMap<ValueProperty, String> idMap = new HashMap<ValueProperty, String>();
	
	private IAnnotationElement annotationElement;	

	public WebServiceClient( final ModelStore modelStore, final IAnnotationElement annotationElement) {
		super(modelStore);
		
		// The element is stored and the map filled before the listener is attached, so the model
		// can serve validation and defaults as soon as events arrive.
		this.annotationElement = annotationElement;
		
	    idMap.put(PROP_NAME, WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.NAME.getIdentifier());
	    idMap.put(PROP_TARGET_NAMESPACE, WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.TARGETNAMESPACE.getIdentifier());
	    idMap.put(PROP_WSDL_LOCATION, WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.WSDLLOCATION.getIdentifier());
		
	    annotationElement.addPropertyChangeListener(new PropertyChangeListener() {
          @Override
          public void propertyChange(PropertyChangeEvent evt) {
            // Any change to the annotation refreshes the whole model
             WebServiceClient.this.refresh(true);
          }
        });
		
	}
	
	  @Override
	  public String getId()
	  {
	    // Fixed identifier for this model kind, distinct from "webservice".
	    return "webserviceclient";
	  }	
	  
	  @Override
	  public IStatus validateValue(ValueProperty property, String val)
	  {
	    // Translates the model property to the attribute identifier so the helper checks the value
	    // against that attribute.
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
	    // Presence test delegated to the helper; readEnabled turns its result into text.
	    return AnnotationHelper.isAnnotationSet(annotationElement);
	  }
	  
	  @Override
	  public void setAnnotation()
	  {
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
	    // Yields "true" or "false", which the stub wraps as the Boolean enabled Value.
	    return Boolean.toString(isAnnotationSet());
	  }
	  
	  @Override
	  protected String readName() {
	    // Each read hook fetches the attribute whose identifier idMap holds for the same property.
	    return AnnotationHelper.getValue(annotationElement, WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.NAME.getIdentifier());
	  }
	  
	  @Override
	  protected String readTargetNamespace() {
	    return AnnotationHelper.getValue(annotationElement, WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.TARGETNAMESPACE.getIdentifier());
	  }
	  
	  @Override
	  protected String readWsdlLocation() {
	    return AnnotationHelper.getValue(annotationElement, WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.WSDLLOCATION.getIdentifier());
	  }
	  
	  @Override
	  protected void writeName(String name) {
	    // Reached from the stub's setName only after validateEdit and only when the text differs;
	    // a cleared field arrives here as null because the stub turns "" into null.
	    AnnotationHelper.setValue(annotationElement, WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.NAME.getIdentifier(), name);
	  }
	  
	  @Override
	  protected void writeTargetNamespace(String targetNamespace) {
	    AnnotationHelper.setValue(annotationElement, WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.TARGETNAMESPACE.getIdentifier(), targetNamespace);
	  }
	  
	  @Override
	  protected void writeWsdlLocation(String wsdlLocation) {
	    AnnotationHelper.setValue(annotationElement, WebServiceClientAnnotationElement.WebServiceClientPropertyTypes.WSDLLOCATION.getIdentifier(), wsdlLocation);
	  }	
	

}
