/*
 * Declares a Sapphire model element with three string properties, Name, TargetNamespace and
 * WsdlLocation. Each is bound by name to its getter and setter, and each attaches only
 * AnnotationValidator.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;

public interface IWebServiceClient extends IJwsAnnotation {

	ElementType TYPE = new ElementType(IWebServiceClient.class);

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

	/**
	 * Held as a plain String rather than the Path type that IWebService uses, so no path parsing
	 * applies and setWsdlLocation has a single overload.
	 */
	@Label(standard = "WSDL Location")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_WSDL_LOCATION = new ValueProperty(TYPE, "WsdlLocation");

	Value<String> getWsdlLocation(); 

	void setWsdlLocation(String value); 

}
