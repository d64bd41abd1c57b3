/*
 * Binds one service mode annotation element to the ServiceModeStub model through AnnotationHelper:
 * the single value property is read and written under the element's VALUE identifier, the enabled
 * flag mirrors whether the annotation is set, and validation and defaults look the property up in
 * idMap. A listener on the element refreshes the whole model on any change it reports.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.ServiceModeAnnotationElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

/**
 * ServiceMode annotation class
 */
public class ServiceMode extends ServiceModeStub
{
	/**
	 * Only PROP_VALUE is mapped; any other property, including PROP_ENABLED, looks up as null, and
	 * that null identifier is passed to AnnotationHelper.
	 */
	private HashMap<ValueProperty,String> idMap = new HashMap<ValueProperty,String>();
	private IAnnotationElement annotationElement;
	
    public ServiceMode(ModelStore store, IAnnotationElement ae) {
    	super(store);
    	this.annotationElement = ae;
    	idMap.put(PROP_VALUE, ServiceModeAnnotationElement.ServiceModePropertyTypes.VALUE.getIdentifier());

    	// Every notification forces refresh(true), whatever the event carries.
    	ae.addPropertyChangeListener(new PropertyChangeListener() 
        {
			public void propertyChange(PropertyChangeEvent evt) {
				ServiceMode.this.refresh(true);
			}
		});
    }
        
    public String getId()
    {
    	return "servicemode";
    }
    
    public String getDefaultValue(ValueProperty prop)
    {
    	return AnnotationHelper.getDefaultValue(this.annotationElement, idMap.get(prop));
    }
    
    public IStatus validateValue(ValueProperty prop, String newValue)
    {
    	return AnnotationHelper.validateValue(this.annotationElement, idMap.get(prop), newValue);
    }
    
    public boolean isAnnotationSet()
    {
    	return AnnotationHelper.isAnnotationSet(this.annotationElement);
    }
    
    public void setAnnotation()
    {
    	AnnotationHelper.setAnnotation(this.annotationElement);    	
    }
    
    public void clearAnnotation()
    {
    	AnnotationHelper.clearAnnotation(this.annotationElement);    	    	
    }
    
    @Override
    protected String readEnabled()
    {
    	// "true" or "false" from isAnnotationSet, re-read whenever the stub refreshes the enabled
    	// property.
    	return Boolean.toString(isAnnotationSet());
    }
    
    @Override
    protected String readValue()
    {
    	return AnnotationHelper.getValue(this.annotationElement, 
    		ServiceModeAnnotationElement.ServiceModePropertyTypes.VALUE.getIdentifier());
    }
    
    @Override
    protected void writeValue(final String value)
    {
    	AnnotationHelper.setValue(this.annotationElement, 
    			ServiceModeAnnotationElement.ServiceModePropertyTypes.VALUE.getIdentifier(), value);    	    	
    }
}
