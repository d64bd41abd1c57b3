package oracle.eclipse.tools.webservices.model.bindings;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

/**
 * A <code>jaxws:bindings</code> element whose <code>node</code> expression can't be parsed or
 * points at nothing in the WSDL.
 */
public interface IInvalid extends Element {

	ElementType TYPE = new ElementType(IInvalid.class);

	@Label(standard = "invalid node")
	@ReadOnly
	@XmlBinding(path = "@node")
	ValueProperty PROP_NODE = new ValueProperty(TYPE, "Node");

	Value<String> getNode();
}
