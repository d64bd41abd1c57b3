/*
 * Connects one web endpoint annotation element to the WebEndpointStub model: the name property is
 * read and written through AnnotationHelper under the element's NAME identifier, the enabled flag
 * reports whether the annotation is set, and validation and defaults resolve the property through
 * idMap. Any change event from the element forces a full model refresh.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebEndpointAnnotationElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

/**
 * WebEndpoint annotation class
 */
@SuppressWarnings( "restriction" )
public class WebEndpoint extends WebEndpointStub
{
	/**
	 * Holds only PROP_NAME; lookups for other properties give null, and that null identifier
	 * reaches AnnotationHelper unchanged.
	 */
	private HashMap<ValueProperty,String> idMap = new HashMap<ValueProperty,String>();
	private IAnnotationElement annotationElement;
	
    public WebEndpoint(ModelStore store, IAnnotationElement ae) {
    	super(store);
    	this.annotationElement = ae;
    	idMap.put(PROP_NAME, WebEndpointAnnotationElement.WebEndpointPropertyTypes.NAME.getIdentifier()); //$NON-NLS-1$

    	ae.addPropertyChangeListener(new PropertyChangeListener() 
        {
			public void propertyChange(PropertyChangeEvent evt) {
				WebEndpoint.this.refresh(true);
			}
		});
    }
    
    public IStatus validateValue(ValueProperty prop, String newValue)
    {
    	return AnnotationHelper.validateValue(this.annotationElement, idMap.get(prop), newValue);
    }
    
    public String getId()
    {
    	return "webendpoint"; //$NON-NLS-1$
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
    	// Enabled is derived on each refresh as "true" or "false" from isAnnotationSet.
    	return Boolean.toString(isAnnotationSet());
    }
    
    @Override
    protected String readName()
    {
    	return AnnotationHelper.getValue(this.annotationElement, 
    		WebEndpointAnnotationElement.WebEndpointPropertyTypes.NAME.getIdentifier());
    }
	
	@Override
	public String getDefaultValue(ValueProperty prop)
	{
    	return AnnotationHelper.getDefaultValue(this.annotationElement, idMap.get(prop));
	}

	/**
	 * The stub calls this only once the decoded text differs from the stored name, and refreshes
	 * right after so the cache and listeners catch up.
	 */
	@Override
	protected void writeName(final String name) 
	{
    	AnnotationHelper.setValue(this.annotationElement, 
    			WebEndpointAnnotationElement.WebEndpointPropertyTypes.NAME.getIdentifier(), name);    	    			
	}
}
