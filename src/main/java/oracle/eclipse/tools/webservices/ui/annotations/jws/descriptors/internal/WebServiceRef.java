/*
 * Represents a web service reference as a child model element whose name, mapped name, type, value
 * and WSDL location are attributes of one annotation element. Every read and write hook of the
 * stub base class forwards to AnnotationHelper with the element and the attribute identifier for
 * that property. Validation and default values look the identifier up in idMap. A listener added
 * in the constructor forces a full refresh on any change the element reports, and removing this
 * model element clears the annotation.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebServiceRefAnnotationElement.WebServiceRefPropertyTypes;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.IModelParticle;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ValueProperty;

public class WebServiceRef extends WebServiceRefStub
{
	/**
	 * Maps the five string value properties to annotation attribute identifiers. Any other
	 * property, the enabled flag among them, gets a null identifier when validating or asking for
	 * defaults.
	 */
	private HashMap<ValueProperty, String> idMap;
	{
		idMap = new HashMap<ValueProperty, String>();
	}
	
	private IAnnotationElement annotationElement;
	
	/**
	 * @param parent
	 * @param parentProperty
	 */
	public WebServiceRef( final IModelParticle parent, final ModelProperty parentProperty, final IAnnotationElement annotationElement )
	{
		// The parent and parent property attach this element to its container model;
		// WebServiceRefContainer creates it with itself as parent.
		super( parent, parentProperty );
		this.annotationElement = annotationElement;
		idMap.put( WebServiceRefStub.PROP_MAPPED_NAME, WebServiceRefPropertyTypes.MAPPEDNAME.getIdentifier());
		idMap.put( WebServiceRefStub.PROP_NAME, WebServiceRefPropertyTypes.NAME.getIdentifier());
		idMap.put( WebServiceRefStub.PROP_TYPE, WebServiceRefPropertyTypes.TYPE.getIdentifier());
		idMap.put( WebServiceRefStub.PROP_VALUE, WebServiceRefPropertyTypes.VALUE.getIdentifier());
		idMap.put( WebServiceRefStub.PROP_WSDL_LOCATION, WebServiceRefPropertyTypes.WSDLLOCATION.getIdentifier());
		
		// Re-read all properties whenever the underlying annotation changes
		annotationElement.addPropertyChangeListener( new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent evt )
			{
				refresh(true);
			}
		});
	}

	@Override
	public String getId()
	{
		return "webserviceref";
	}

	@Override
	public IStatus validateValue( ValueProperty property, String value )
	{
		return AnnotationHelper.validateValue(annotationElement, idMap.get(property), value);
	}

	@Override
	public String getDefaultValue( ValueProperty property )
	{
		return AnnotationHelper.getDefaultValue(annotationElement, idMap.get(property));
	}

	@Override
	public boolean isAnnotationSet()
	{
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

	@Override
	protected String readEnabled()
	{
		// Enabled mirrors whether the annotation is set, returned as the text "true" or "false".
		return Boolean.toString(isAnnotationSet());
	}
	
	@Override
	protected String readMappedName()
	{
		return AnnotationHelper.getValue( annotationElement, WebServiceRefPropertyTypes.MAPPEDNAME.getIdentifier() );
	}

	@Override
	protected String readName()
	{
		return AnnotationHelper.getValue( annotationElement, WebServiceRefPropertyTypes.NAME.getIdentifier() );
	}

	@Override
	protected String readType()
	{
		return AnnotationHelper.getValue( annotationElement, WebServiceRefPropertyTypes.TYPE.getIdentifier() );
	}

	@Override
	protected String readValue()
	{
		return AnnotationHelper.getValue( annotationElement, WebServiceRefPropertyTypes.VALUE.getIdentifier() );
	}

	@Override
	protected String readWsdlLocation()
	{
		return AnnotationHelper.getValue( annotationElement, WebServiceRefPropertyTypes.WSDLLOCATION.getIdentifier() );
	}

	@Override
	protected void writeMappedName( String mappedName )
	{
		AnnotationHelper.setValue( annotationElement, WebServiceRefPropertyTypes.MAPPEDNAME.getIdentifier(), mappedName );
	}

	@Override
	protected void writeName( String name )
	{
		AnnotationHelper.setValue( annotationElement, WebServiceRefPropertyTypes.NAME.getIdentifier(), name );
	}

	@Override
	protected void writeType( String type )
	{
		AnnotationHelper.setValue( annotationElement, WebServiceRefPropertyTypes.TYPE.getIdentifier(), type );
	}

	@Override
	protected void writeValue( String value )
	{
		AnnotationHelper.setValue( annotationElement, WebServiceRefPropertyTypes.VALUE.getIdentifier(), value );
	}

	@Override
	protected void writeWsdlLocation( String wsdlLocation )
	{
		AnnotationHelper.setValue(annotationElement, WebServiceRefPropertyTypes.WSDLLOCATION.getIdentifier(), wsdlLocation );
	}

	@Override
	protected void doRemove()
	{
		// Removal is carried out by clearing the annotation on the element, not by changing any
		// field of this model.
		clearAnnotation();
	}
}
