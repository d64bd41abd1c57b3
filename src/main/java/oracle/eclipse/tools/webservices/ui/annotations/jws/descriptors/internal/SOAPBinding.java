/*
 * Adapts one SOAP binding annotation element to the SOAPBindingStub model by forwarding every read
 * and write hook, plus validation, defaults and set/clear of the annotation, to AnnotationHelper
 * with the element and a property identifier. The constructor maps the three value properties to
 * their identifiers and subscribes to the element, so any change it reports refreshes the whole
 * model, which re-reads values through these same hooks. The enabled state is not stored anywhere;
 * it is derived each time from whether the annotation is set.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.SoapBindingAnnotationElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

/**
 * SoapBinding annotation class
 */
public class SOAPBinding extends SOAPBindingStub
{
	/**
	 * Maps model properties to the element's property identifiers for validateValue and
	 * getDefaultValue; a property that was never put here, such as PROP_ENABLED, looks up as null,
	 * and that null identifier is what gets passed to AnnotationHelper.
	 */
	private HashMap<ValueProperty,String> idMap = new HashMap<ValueProperty,String>();
	private IAnnotationElement annotationElement;

    public SOAPBinding(ModelStore store, final IAnnotationElement ae) {
    	super(store);
    	this.annotationElement = ae;
    	
    	idMap.put(PROP_PARAMETER_STYLE, SoapBindingAnnotationElement.SoapBindingPropertyTypes.PARAMETERSTYLE.getIdentifier());
    	idMap.put(PROP_STYLE, SoapBindingAnnotationElement.SoapBindingPropertyTypes.STYLE.getIdentifier());
    	idMap.put(PROP_USE, SoapBindingAnnotationElement.SoapBindingPropertyTypes.USE.getIdentifier());
    	
    	// The event's content is not inspected: every notification from the element forces
    	// refresh(true) on this model, so cached values are rebuilt from the element and listeners
    	// hear of those that differ.
    	ae.addPropertyChangeListener(new PropertyChangeListener() 
        {
			public void propertyChange(PropertyChangeEvent evt) {
				SOAPBinding.this.refresh(true);
			}
		});
    }
        
    public String getId()
    {
    	return "soapbinding";
    }
    
    public IStatus validateValue(ValueProperty prop, String value)
    {
    	return AnnotationHelper.validateValue(this.annotationElement, idMap.get(prop), value);
    }
    
    public String getDefaultValue(ValueProperty prop)
    {
    	return AnnotationHelper.getDefaultValue(this.annotationElement, idMap.get(prop));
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
    	// Yields "true" or "false" from isAnnotationSet, so the enabled value follows the
    	// annotation's presence rather than any stored attribute.
    	return Boolean.toString(isAnnotationSet());
    }
    
    /**
     * Each read hook looks up its value by the same enum identifier that idMap holds for the
     * property and that the matching write hook uses, so reads, writes, validation and defaults
     * all address one element property.
     */
    @Override
    protected String readParameterStyle()
    {
    	return AnnotationHelper.getValue(this.annotationElement, 
    		SoapBindingAnnotationElement.SoapBindingPropertyTypes.PARAMETERSTYLE.getIdentifier());
    }

    @Override
    protected String readStyle()
    {
    	return AnnotationHelper.getValue(this.annotationElement, 
    		SoapBindingAnnotationElement.SoapBindingPropertyTypes.STYLE.getIdentifier());
    }

    @Override
    protected String readUse()
    {
    	return AnnotationHelper.getValue(this.annotationElement, 
    		SoapBindingAnnotationElement.SoapBindingPropertyTypes.USE.getIdentifier());
    }
    
    @Override
    protected void writeParameterStyle(final String parameterStyle)
    {
    	AnnotationHelper.setValue(this.annotationElement, 
    		SoapBindingAnnotationElement.SoapBindingPropertyTypes.PARAMETERSTYLE.getIdentifier(), parameterStyle);    	    	
    }

    @Override
    protected void writeStyle(final String style)
    {
    	AnnotationHelper.setValue(this.annotationElement, 
        		SoapBindingAnnotationElement.SoapBindingPropertyTypes.STYLE.getIdentifier(), style);    	        	
    }

    @Override
    protected void writeUse(final String use)
    {
    	AnnotationHelper.setValue(this.annotationElement, 
        		SoapBindingAnnotationElement.SoapBindingPropertyTypes.USE.getIdentifier(), use);    	            	
    }
}
