/*
 * Binds the one value property of a JWSString to the trimmed text of a single DOM element.
 * childOrder is empty, so no child elements are ordered. Blank text reads as null; writes go
 * through the bindings document, which reports each change.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.webservices.model.jws.JWSString;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.Resource;
import org.w3c.dom.Element;

/**
 * A string held as the text of an element, e.g. <code>soap-header</code> or
 * <code>soap-role</code> of a handler.
 */
public class JWSStringResource extends JWSDomResource {

	public JWSStringResource(Resource parent, Element element) {
		super(parent, element);
	}

	@Override
	protected List<String> childOrder() {
		return Collections.emptyList();
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		if (property.definition() == JWSString.PROP_VALUE) {
			final Element element = getDomElement();
			return value(new Accessor() {
				public String read() {
					String text = JaxwsBindingsDocument.text(element);
					// Whitespace-only content trims to "", so a blank element reads as unset.
					return text.length() == 0 ? null : text;
				}

				public void write(String value) {
					// A cleared value arrives as null and empties the element's children, but the
					// element itself stays.
					bindings().setText(element, value);
				}
			});
		}
		return null;
	}
}
