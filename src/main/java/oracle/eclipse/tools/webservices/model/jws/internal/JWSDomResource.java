package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.List;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.w3c.dom.Element;

/**
 * A JWS model resource over an element of the Java EE handler chain schema in the bindings file
 * (<code>handler-chain</code>, <code>handler</code>, <code>init-param</code>, ...).
 */
public abstract class JWSDomResource extends JWSResource {

	private final Element element;

	protected JWSDomResource(Resource parent, Element element) {
		super(parent);
		this.element = element;
	}

	/** The DOM element of this resource. */
	public Element getDomElement() {
		return element;
	}

	/** The order of the child elements of this resource's element in the schema. */
	protected abstract List<String> childOrder();

	/** A value binding to the text of a child element. */
	protected ValuePropertyBinding childText(final String name) {
		return value(new Accessor() {
			public String read() {
				return JaxwsBindingsDocument.getJavaeeText(element, name);
			}

			public void write(String value) {
				bindings().setJavaeeText(element, name, value, childOrder());
			}
		});
	}

	/** A list binding over the child elements of a name, each made a resource by the factory. */
	protected LayeredListPropertyBinding childList(final String name, final ElementType type,
			final ResourceFactory factory) {
		return new LayeredListPropertyBinding() {
			@Override
			protected List<?> readUnderlyingList() {
				return JaxwsBindingsDocument.children(element, JaxwsBindingsDocument.JAVAEE_NS, name);
			}

			@Override
			protected Resource resource(Object obj) {
				return factory.create((Element) obj);
			}

			@Override
			protected Object insertUnderlyingObject(ElementType t, int position) {
				return bindings().insertJavaee(element, name, position, childOrder());
			}

			@Override
			public void remove(Resource resource) {
				bindings().delete(((JWSDomResource) resource).getDomElement());
			}

			@Override
			public void move(Resource resource, int position) {
				bindings().move(((JWSDomResource) resource).getDomElement(), position);
			}

			@Override
			public ElementType type(Resource resource) {
				return type;
			}
		};
	}

	/** Makes the resource of a child element. */
	protected interface ResourceFactory {
		Resource create(Element element);
	}
}
