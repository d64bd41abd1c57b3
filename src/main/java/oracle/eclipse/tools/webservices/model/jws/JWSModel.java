/*
 * Describes one WSDL port type as a Sapphire element: the port type name, the interface name and
 * javadoc, two boolean switches, and two read-only lists of services and operations. JWSModelGroup
 * holds one of these per port type in its read-only JavaWebServices list. JWSValidationService
 * checks the port type name and the interface name. JWSDefaultValueService gives computed defaults
 * to the interface name and both switches.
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
 * A port type of the WSDL and the service endpoint interface it maps to (<code>jaxws:class</code>
 * on the <code>wsdl:portType</code>), with its switches, the ports that implement it and its
 * operations.
 */
public interface JWSModel extends Element {

	ElementType TYPE = new ElementType(JWSModel.class);

	/**
	 * The WSDL name of the port type; writing it makes the port type's customization point at that
	 * port type.
	 */
	@Label(standard = "port type")
	@Service(impl = JWSValidationService.class)
	ValueProperty PROP_SERVICE_NAME = new ValueProperty(TYPE, "ServiceName");

	Value<String> getServiceName();

	void setServiceName(String value);

	/**
	 * With both services, an unset name shows a derived default while a set name is still
	 * validated. Removing the default service would leave an unset name with no derived value.
	 */
	@Label(standard = "interface name")
	@Services({ @Service(impl = JWSDefaultValueService.class), @Service(impl = JWSValidationService.class) })
	ValueProperty PROP_CLASS_NAME = new ValueProperty(TYPE, "ClassName");

	Value<String> getClassName();

	void setClassName(String value);

	@Label(standard = "interface javadoc")
	ValueProperty PROP_JAVA_DOC = new ValueProperty(TYPE, "JavaDoc");

	Value<String> getJavaDoc();

	void setJavaDoc(String value);

	/**
	 * Typed Boolean so that the stored text parses as a boolean. JWSModelGroup has switches of the
	 * same names, and each level carries its own default value service.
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
	 * Read-only, like Operations below: callers can list the entries but cannot add or remove them
	 * through this property.
	 */
	@Type(base = JWSService.class)
	@Label(standard = "services")
	@ReadOnly
	ListProperty PROP_SERVICES = new ListProperty(TYPE, "Services");

	ElementList<JWSService> getServices();

	@Type(base = JWSOperation.class)
	@Label(standard = "operations")
	@ReadOnly
	ListProperty PROP_OPERATIONS = new ListProperty(TYPE, "Operations");

	ElementList<JWSOperation> getOperations();
}
