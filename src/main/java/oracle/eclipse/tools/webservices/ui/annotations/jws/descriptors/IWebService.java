/*
 * Declares a Sapphire model element with six properties: four strings, a WsdlLocation typed as
 * Path, and an EndpointInterface that references a Java type. Each ValueProperty constant is
 * matched by name to its get/set methods. Typed properties offer a String setter for the text form
 * beside a typed setter.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.valueproviders.DefaultAnnotationValueProvider;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ReferenceValue;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.java.JavaTypeName;
import org.eclipse.sapphire.modeling.Path;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Reference;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IWebService extends IJwsAnnotation {

	ElementType TYPE = new ElementType(IWebService.class);

	@Label(standard = "Name")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

	Value<String> getName(); 

	void setName(String value); 

	@Label(standard = "Target Namespace")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_TARGET_NAMESPACE = new ValueProperty(TYPE, "TargetNamespace");

	Value<String> getTargetNamespace(); 

	void setTargetNamespace(String value); 

	@Label(standard = "Service Name")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_SERVICE_NAME = new ValueProperty(TYPE, "ServiceName");

	Value<String> getServiceName(); 

	void setServiceName(String value); 

	@Label(standard = "Port Name")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_PORT_NAME = new ValueProperty(TYPE, "PortName");

	Value<String> getPortName(); 

	void setPortName(String value); 

	/**
	 * Typed as Path, unlike the plain-string WsdlLocation of IWebServiceClient and
	 * IWebServiceProvider, so the two setWsdlLocation overloads accept either a Path or its text.
	 */
	@Type(base = Path.class)
	@Label(standard = "WSDL Location")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_WSDL_LOCATION = new ValueProperty(TYPE, "WsdlLocation");

	Value<Path> getWsdlLocation(); 

	void setWsdlLocation(Path value); 

	void setWsdlLocation(String value);

	@Label(standard = "Endpoint Interface")
	@Services({ @Service(impl = DefaultAnnotationValueProvider.class), @Service(impl = AnnotationValidator.class) })
	@Type(base = JavaTypeName.class)
	@Reference(target = JavaType.class)
	ValueProperty PROP_ENDPOINT_INTERFACE = new ValueProperty(TYPE, "EndpointInterface");

	ReferenceValue<JavaTypeName, JavaType> getEndpointInterface(); 

	void setEndpointInterface(String value); 

	void setEndpointInterface(JavaTypeName value);

}
