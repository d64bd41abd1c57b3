package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.jws.internal.JWSDefaultValueService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSFaultResource;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSValidationService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DelegateImplementation;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

/**
 * A fault of an operation and the exception class it maps to (<code>jaxws:class</code> on the
 * <code>wsdl:fault</code>); by default the class is named after the fault's message.
 */
public interface JWSFault extends Element {

	ElementType TYPE = new ElementType(JWSFault.class);

	/** The WSDL name of the fault; writing it makes the fault's customization point at that fault. */
	@Label(standard = "fault")
	@Service(impl = JWSValidationService.class)
	ValueProperty PROP_FAULT_NAME = new ValueProperty(TYPE, "FaultName");

	Value<String> getFaultName();

	void setFaultName(String value);

	@Label(standard = "exception class name")
	@Services({ @Service(impl = JWSDefaultValueService.class), @Service(impl = JWSValidationService.class) })
	ValueProperty PROP_CLASS_NAME = new ValueProperty(TYPE, "ClassName");

	Value<String> getClassName();

	void setClassName(String value);

	@Label(standard = "exception class javadoc")
	ValueProperty PROP_JAVA_DOC = new ValueProperty(TYPE, "JavaDoc");

	Value<String> getJavaDoc();

	void setJavaDoc(String value);

	/** Removes the customization of the fault from the bindings file. */
	@DelegateImplementation(JWSFaultResource.class)
	void removeFaultBinding();
}
