/*
 * Declares a Sapphire model element with four string properties, PortName, ServiceName,
 * TargetNamespace and WsdlLocation, each matched by name to a getter and setter. None has a
 * declared type or a default-value service, and every one attaches only AnnotationValidator.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;

public interface IWebServiceProvider extends IJwsAnnotation {

	ElementType TYPE = new ElementType(IWebServiceProvider.class);

	@Label(standard = "Port Name")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_PORT_NAME = new ValueProperty(TYPE, "PortName");

	Value<String> getPortName(); 

	void setPortName(String value); 

	@Label(standard = "Service Name")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_SERVICE_NAME = new ValueProperty(TYPE, "ServiceName");

	Value<String> getServiceName(); 

	void setServiceName(String value); 

	@Label(standard = "Target Namespace")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_TARGET_NAMESPACE = new ValueProperty(TYPE, "TargetNamespace");

	Value<String> getTargetNamespace(); 

	void setTargetNamespace(String value); 

	/**
	 * A plain String as in IWebServiceClient, so the setter takes text and the getter returns it
	 * unparsed, unlike the Path-typed variant in IWebService.
	 */
	@Label(standard = "WSDL Location")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_WSDL_LOCATION = new ValueProperty(TYPE, "WsdlLocation");

	Value<String> getWsdlLocation(); 

	void setWsdlLocation(String value); 

}
