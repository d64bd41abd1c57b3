/*
 * Declares the Sapphire model of one operation. It holds writable values for the WSDL operation
 * name, the Java method name and its javadoc, two Boolean switches, and read-only lists of
 * parameters and faults. Properties that carry JWSDefaultValueService get their default from the
 * element's JWSResource, computed again on each read. So an unset method name or switch shows what
 * JAX-WS would use rather than staying empty.
 */
package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.jws.internal.JWSDefaultValueService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSValidationService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

/**
 * An operation of a port type and the Java method it maps to (<code>jaxws:method</code>), with
 * its switches, parameters and faults.
 */
public interface JWSOperation extends Element {

	/**
	 * The element type that every PROP_ constant below is registered on; interface fields
	 * initialize in textual order, so it must stay above them.
	 */
	ElementType TYPE = new ElementType(JWSOperation.class);

	/**
	 * The WSDL name of the operation; writing it makes the operation's customization point at that
	 * operation.
	 */
	@Label(standard = "operation")
	@Service(impl = JWSValidationService.class)
	ValueProperty PROP_OPERATION_NAME = new ValueProperty(TYPE, "OperationName");

	Value<String> getOperationName();

	void setOperationName(String value);

	/**
	 * Carries both services: the default shows while the bindings file sets no method name, and
	 * validation checks what is written.
	 */
	@Label(standard = "method name")
	@Services({ @Service(impl = JWSDefaultValueService.class), @Service(impl = JWSValidationService.class) })
	ValueProperty PROP_METHOD_NAME = new ValueProperty(TYPE, "MethodName");

	Value<String> getMethodName();

	void setMethodName(String value);

	@Label(standard = "method javadoc")
	ValueProperty PROP_JAVA_DOC = new ValueProperty(TYPE, "JavaDoc");

	Value<String> getJavaDoc();

	void setJavaDoc(String value);

	/**
	 * Boolean switch; when unset, the default service asks the element's resource, which supplies
	 * the value of the enclosing level.
	 */
	@Type(base = Boolean.class)
	@Label(standard = "wrapper style")
	@Service(impl = JWSDefaultValueService.class)
	ValueProperty PROP_WRAPPER_STYLE_ENABLED = new ValueProperty(TYPE, "WrapperStyleEnabled");

	Value<Boolean> isWrapperStyleEnabled();

	void setWrapperStyleEnabled(Boolean value);

	@Type(base = Boolean.class)
	@Label(standard = "async mapping")
	@Service(impl = JWSDefaultValueService.class)
	ValueProperty PROP_ASYNC_ENABLED = new ValueProperty(TYPE, "AsyncEnabled");

	Value<Boolean> isAsyncEnabled();

	void setAsyncEnabled(Boolean value);

	/**
	 * Read-only, so entries can't be inserted or removed through the model; they come from the
	 * operation's message parts or wrapper element.
	 */
	@Type(base = JWSOperationParameter.class)
	@Label(standard = "parameters")
	@ReadOnly
	ListProperty PROP_PARAMETERS = new ListProperty(TYPE, "Parameters");

	ElementList<JWSOperationParameter> getParameters();

	@Type(base = JWSFault.class)
	@Label(standard = "faults")
	@ReadOnly
	ListProperty PROP_FAULTS = new ListProperty(TYPE, "Faults");

	ElementList<JWSFault> getFaults();
}
