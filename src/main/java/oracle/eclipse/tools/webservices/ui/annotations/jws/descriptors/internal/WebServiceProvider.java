/*
 * Binds the provider model's four string values and its enabled flag to one annotation element.
 * Each read and write hook of the stub base class is answered by passing the annotation element
 * and the matching attribute identifier to AnnotationHelper. Validation and default values go
 * through the same helper, using the identifier found in idMap. A listener registered in the
 * constructor forces a model refresh whenever the element reports a change, so edits made outside
 * the model show up in its values.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebServiceProviderAnnotationElement.WebServiceProviderPropertyTypes;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

public class WebServiceProvider extends WebServiceProviderStub
{
	/**
	 * Maps each model value property to the identifier of its annotation attribute and is filled
	 * once in the constructor with the four string properties. A property with no entry, such as
	 * the enabled flag, yields a null identifier when it is looked up.
	 */
	private HashMap<ValueProperty, String> idMap;
	{
		idMap = new HashMap<ValueProperty, String>();
	}
	
	private IAnnotationElement annotationElement;
	
	public WebServiceProvider( final ModelStore modelStore, final IAnnotationElement annotationElement )
	{
		super( modelStore );
		this.annotationElement = annotationElement;
		// These identifiers must be the same ones the read and write hooks below use; otherwise
		// validation and defaults would refer to a different attribute than the one being edited.
		idMap.put( WebServiceProviderStub.PROP_PORT_NAME, WebServiceProviderPropertyTypes.PORTNAME.getIdentifier());
		idMap.put( WebServiceProviderStub.PROP_SERVICE_NAME, WebServiceProviderPropertyTypes.SERVICENAME.getIdentifier());
		idMap.put( WebServiceProviderStub.PROP_TARGET_NAMESPACE, WebServiceProviderPropertyTypes.TARGETNAMESPACE.getIdentifier());
		idMap.put( WebServiceProviderStub.PROP_WSDL_LOCATION, WebServiceProviderPropertyTypes.WSDLLOCATION.getIdentifier());
		
		// Re-read all properties whenever the underlying annotation changes
		annotationElement.addPropertyChangeListener( new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent evt )
			{
				refresh(true);
			}
		});
	}
	
	public String getId()
	{
		return "webserviceprovider";
	}
	
	public IStatus validateValue(ValueProperty property, String value)
	{
		// The identifier for the property is looked up first, and the helper receives the element,
		// that identifier and the candidate text.
		return AnnotationHelper.validateValue(annotationElement, idMap.get(property), value);
	}
	
	public String getDefaultValue(ValueProperty property)
	{
		return AnnotationHelper.getDefaultValue(annotationElement, idMap.get(property));
	}
	
	public boolean isAnnotationSet()
	{
		return AnnotationHelper.isAnnotationSet(annotationElement);
	}

	public void setAnnotation()
	{
		AnnotationHelper.setAnnotation(annotationElement);
	}
	
	public void clearAnnotation()
	{
		AnnotationHelper.clearAnnotation(annotationElement);
	}
	
	protected String readEnabled()
	{
		// Enabled is derived rather than stored: it is "true" when the annotation is set on the
		// element and "false" otherwise. The stub then encodes this text into a Value.
		return Boolean.toString(isAnnotationSet());
	}
	
	@Override
	protected String readPortName()
	{
		return AnnotationHelper.getValue( annotationElement, WebServiceProviderPropertyTypes.PORTNAME.getIdentifier() );
	}

	@Override
	protected String readServiceName()
	{
		return AnnotationHelper.getValue( annotationElement, WebServiceProviderPropertyTypes.SERVICENAME.getIdentifier() );
	}

	@Override
	protected String readTargetNamespace()
	{
		return AnnotationHelper.getValue(annotationElement, WebServiceProviderPropertyTypes.TARGETNAMESPACE.getIdentifier() );
	}

	@Override
	protected String readWsdlLocation()
	{
		return AnnotationHelper.getValue( annotationElement, WebServiceProviderPropertyTypes.WSDLLOCATION.getIdentifier() );
	}

	@Override
	protected void writePortName( String portName )
	{
		AnnotationHelper.setValue( annotationElement, WebServiceProviderPropertyTypes.PORTNAME.getIdentifier(), portName );
	}

	@Override
	protected void writeServiceName( String serviceName )
	{
		AnnotationHelper.setValue( annotationElement, WebServiceProviderPropertyTypes.SERVICENAME.getIdentifier(), serviceName );
	}

	@Override
	protected void writeTargetNamespace( String targetNamespace )
	{
		AnnotationHelper.setValue( annotationElement, WebServiceProviderPropertyTypes.TARGETNAMESPACE.getIdentifier(), targetNamespace );

	}

	@Override
	protected void writeWsdlLocation( String wsdlLocation )
	{
		AnnotationHelper.setValue( annotationElement, WebServiceProviderPropertyTypes.WSDLLOCATION.getIdentifier(), wsdlLocation );
	}
}
