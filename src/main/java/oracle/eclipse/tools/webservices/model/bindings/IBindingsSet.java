package oracle.eclipse.tools.webservices.model.bindings;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlNamespace;

/**
 * A JAX-WS bindings file (root <code>jaxws:bindings</code>), bound to its XML:
 * <code>IBindingsSet.TYPE.instantiate(new RootXmlResource(store))</code>. It gives the WSDL
 * location and the nested <code>jaxws:bindings</code> elements, whose
 * <code>jaxws:package</code> names the package of the generated classes. The invalid nodes
 * (bindings whose <code>node</code> points at nothing in the WSDL) are known only when the
 * bindings set is read together with its WSDL, as the JWS model group does.
 */
@XmlNamespace(uri = "http://java.sun.com/xml/ns/jaxws", prefix = "jaxws")
@XmlBinding(path = "bindings")
public interface IBindingsSet extends Element {

	ElementType TYPE = new ElementType(IBindingsSet.class);

	@Label(standard = "WSDL location")
	@XmlBinding(path = "@wsdlLocation")
	ValueProperty PROP_WSDL_URI = new ValueProperty(TYPE, "WsdlUri");

	Value<String> getWsdlUri();

	void setWsdlUri(String value);

	@Type(base = IDefinitions.class)
	@Label(standard = "definitions")
	@XmlListBinding(mappings = @XmlListBinding.Mapping(element = "bindings", type = IDefinitions.class))
	ListProperty PROP_DEFINITIONS = new ListProperty(TYPE, "Definitions");

	ElementList<IDefinitions> getDefinitions();

	@Type(base = IInvalid.class)
	@Label(standard = "invalid nodes")
	@ReadOnly
	ListProperty PROP_INVALIDS = new ListProperty(TYPE, "Invalids");

	ElementList<IInvalid> getInvalids();
}
