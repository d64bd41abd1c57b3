/*
 * Holds the package setting that JWSModelGroup exposes through its implied JavaPackage property: a
 * package name and the package's javadoc, both as strings.
 */
package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.jws.internal.JWSDefaultValueService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSValidationService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

/**
 * The Java package of the generated classes (<code>jaxws:package</code>) and its javadoc. The
 * default name is derived from the WSDL's target namespace.
 */
public interface JWSJavaPackage extends Element {

	ElementType TYPE = new ElementType(JWSJavaPackage.class);

	/**
	 * JWSDefaultValueService gives an unset name a computed default, and JWSValidationService
	 * checks the name. The javadoc below has neither service, so it gets no default and is not
	 * checked.
	 */
	@Label(standard = "package name")
	@Services({ @Service(impl = JWSDefaultValueService.class), @Service(impl = JWSValidationService.class) })
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

	Value<String> getName();

	void setName(String value);

	@Label(standard = "package javadoc")
	ValueProperty PROP_JAVA_DOC = new ValueProperty(TYPE, "JavaDoc");

	Value<String> getJavaDoc();

	void setJavaDoc(String value);
}
