/*
 * Declares a Sapphire model element, shown with the web-service-16 icon, that is the item type of
 * the list in IWebServiceRefs. It has three string properties, plus Type and Value, which hold
 * Java type names resolvable to JavaType. Each ValueProperty constant is matched by name to its
 * accessors.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.valueproviders.DefaultAnnotationValueProvider;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ReferenceValue;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Unique;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.java.JavaTypeName;
import org.eclipse.sapphire.modeling.annotations.Image;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Reference;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

@Image(path="images/icons/web-service-16.png")
public interface IWebServiceRef extends IJwsAnnotation {

	ElementType TYPE = new ElementType(IWebServiceRef.class);

	@Label(standard = "Mapped Name")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_MAPPED_NAME = new ValueProperty(TYPE, "MappedName");

	Value<String> getMappedName(); 

	void setMappedName(String value); 

	@Label(standard = "Name")
	@Unique
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

	Value<String> getName(); 

	void setName(String value); 

	/**
	 * Type and Value share the same setup: the text is a JavaTypeName, and getType and getValue
	 * return a ReferenceValue whose target is the resolved JavaType. Each overload pair accepts a
	 * raw string or a JavaTypeName.
	 */
	@Label(standard = "Type")
	@Services({ @Service(impl = DefaultAnnotationValueProvider.class), @Service(impl = AnnotationValidator.class) })
	@Type(base = JavaTypeName.class)
	@Reference(target = JavaType.class)
	ValueProperty PROP_TYPE = new ValueProperty(TYPE, "Type");

	ReferenceValue<JavaTypeName, JavaType> getType(); 

	void setType(String value); 

	void setType(JavaTypeName value);

	@Label(standard = "Value")
	@Services({ @Service(impl = DefaultAnnotationValueProvider.class), @Service(impl = AnnotationValidator.class) })
	@Type(base = JavaTypeName.class)
	@Reference(target = JavaType.class)
	ValueProperty PROP_VALUE = new ValueProperty(TYPE, "Value");

	ReferenceValue<JavaTypeName, JavaType> getValue(); 

	void setValue(String value); 

	void setValue(JavaTypeName value);
	
	@Label(standard = "WSDL Location")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_WSDL_LOCATION = new ValueProperty(TYPE, "WsdlLocation");
	
	Value<String> getWsdlLocation(); 

	void setWsdlLocation(String value); 

}
