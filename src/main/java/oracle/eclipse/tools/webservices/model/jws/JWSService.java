package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.jws.internal.JWSDefaultValueService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSValidationService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

/**
 * A port that implements a port type, with the service class of its <code>wsdl:service</code>
 * (<code>jaxws:class</code> on the service) and the MIME content switch of its
 * <code>wsdl:binding</code>.
 */
public interface JWSService extends Element {

	ElementType TYPE = new ElementType(JWSService.class);

	/** The WSDL name of the port; writing it makes the port's customization point at that port. */
	@Label(standard = "port")
	@Service(impl = JWSValidationService.class)
	ValueProperty PROP_PORT_NAME = new ValueProperty(TYPE, "PortName");

	Value<String> getPortName();

	void setPortName(String value);

	@Label(standard = "service class name")
	@Services({ @Service(impl = JWSDefaultValueService.class), @Service(impl = JWSValidationService.class) })
	ValueProperty PROP_CLASS_NAME = new ValueProperty(TYPE, "ClassName");

	Value<String> getClassName();

	void setClassName(String value);

	@Label(standard = "service class javadoc")
	ValueProperty PROP_JAVA_DOC = new ValueProperty(TYPE, "JavaDoc");

	Value<String> getJavaDoc();

	void setJavaDoc(String value);

	@Type(base = Boolean.class)
	@Label(standard = "MIME content")
	@Service(impl = JWSDefaultValueService.class)
	ValueProperty PROP_MIME_CONTENT_ENABLED = new ValueProperty(TYPE, "MimeContentEnabled");

	Value<Boolean> isMimeContentEnabled();

	void setMimeContentEnabled(Boolean value);
}
