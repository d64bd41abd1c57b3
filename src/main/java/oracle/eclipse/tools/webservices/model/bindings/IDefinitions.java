/*
 * Binds one nested jaxws:bindings element through Sapphire XML annotations: IBindingsSet collects
 * these in its Definitions list, and each one exposes the element's node attribute and a package
 * name as editable strings.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

/**
 * A nested <code>jaxws:bindings</code> element of a bindings file; the one for
 * <code>wsdl:definitions</code> holds the <code>jaxws:package</code> customization.
 */
@XmlBinding(path = "bindings")
public interface IDefinitions extends Element {

	ElementType TYPE = new ElementType(IDefinitions.class);

	@Label(standard = "node")
	@XmlBinding(path = "@node")
	ValueProperty PROP_NODE = new ValueProperty(TYPE, "Node");

	Value<String> getNode();

	void setNode(String value);

	/**
	 * The path goes one level down, to the name attribute of the child package element, not to an
	 * attribute of this element.
	 */
	@Label(standard = "package name")
	@XmlBinding(path = "package/@name")
	ValueProperty PROP_PACKAGE_NAME = new ValueProperty(TYPE, "PackageName");

	Value<String> getPackageName();

	void setPackageName(String value);
}
