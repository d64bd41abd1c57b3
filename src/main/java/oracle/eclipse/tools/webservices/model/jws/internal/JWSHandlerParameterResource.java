/*
 * Binds a JWSHandlerParameter to its init-param element, mapping the name and the value to the
 * text of the param-name and param-value children.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Arrays;
import java.util.List;

import oracle.eclipse.tools.webservices.model.jws.JWSHandlerParameter;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.w3c.dom.Element;

/**
 * An initialization parameter of a handler (<code>init-param</code>).
 */
public class JWSHandlerParameterResource extends JWSDomResource {

	/**
	 * Lists description although no property binds it, so children written here are still placed
	 * after an existing description.
	 */
	static final List<String> ORDER = Arrays.asList("description", "param-name", "param-value");

	public JWSHandlerParameterResource(Resource parent, Element element) {
		super(parent, element);
	}

	@Override
	protected List<String> childOrder() {
		return ORDER;
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		PropertyDef def = property.definition();
		if (def == JWSHandlerParameter.PROP_NAME)
			return childText("param-name");
		if (def == JWSHandlerParameter.PROP_VALUE)
			return childText("param-value");
		return null;
	}
}
