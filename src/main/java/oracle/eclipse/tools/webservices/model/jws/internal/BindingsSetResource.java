package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.modeling.xml.ChildXmlResource;
import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.w3c.dom.Element;

/**
 * The bindings set of a JWS model group: the bindings file bound to its XML like any
 * {@link IBindingsSet}, plus the invalid nodes, which need the WSDL: the
 * <code>jaxws:bindings</code> elements whose <code>node</code> can't be parsed or points at
 * nothing. Each invalid node is an XML resource over its element.
 */
public class BindingsSetResource extends RootXmlResource {

	private final JaxwsBindingsDocument bindings;

	public BindingsSetResource(XmlResourceStore store, JaxwsBindingsDocument bindings) {
		super(store);
		this.bindings = bindings;
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		if (property.definition() == IBindingsSet.PROP_INVALIDS) {
			return new LayeredListPropertyBinding() {
				@Override
				protected List<?> readUnderlyingList() {
					List<Element> invalid = new ArrayList<Element>();
					for (JaxwsBindingsDocument.Binding binding : bindings.getInvalidBindings())
						invalid.add(binding.getElement());
					return invalid;
				}

				@Override
				protected Resource resource(Object obj) {
					return new ChildXmlResource(BindingsSetResource.this, new XmlElement(store(), (Element) obj));
				}

				@Override
				public void remove(Resource resource) {
					XmlElement element = ((ChildXmlResource) resource).getXmlElement(false);
					if (element != null)
						bindings.delete(element.getDomNode());
				}

				@Override
				public ElementType type(Resource resource) {
					return IInvalid.TYPE;
				}
			};
		}
		return super.createBinding(property);
	}
}
