package oracle.eclipse.tools.webservices.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlResource;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;

/**
 * A resource whose element is a view of another model's element (its base), e.g. an element of
 * the bindings editor over a JWS model element. Subclasses bind their properties to the base.
 * When the base is bound to XML (e.g. an invalid node of a bindings file), this resource stands
 * for the same XML element, so that the XML node behind a view can be reached (and removed).
 * 
 * @param <B> the type of the base element
 */
public abstract class BaseResource<B> extends XmlResource {

	private final B base;

	protected BaseResource(Resource parent, B base) {
		super(parent);
		this.base = base;
	}

	/** The wrapped base element. */
	public B getBase() {
		return base;
	}

	@Override
	public void init(Element element) {
		super.init(element);
	}

	/** The XML element of the base, or null when the base is not bound to XML. */
	@Override
	public XmlElement getXmlElement(boolean createIfNecessary) {
		XmlResource xml = baseXmlResource();
		return xml == null ? null : xml.getXmlElement(createIfNecessary);
	}

	/** The XML store of the base, or null when the base is not bound to XML. */
	@Override
	public XmlResourceStore store() {
		XmlResource xml = baseXmlResource();
		return xml == null ? null : xml.store();
	}

	private XmlResource baseXmlResource() {
		if (base instanceof Element && ((Element) base).resource() instanceof XmlResource)
			return (XmlResource) ((Element) base).resource();
		return null;
	}

	/**
	 * This resource, the parent resources' adapters, else the base element's adapter (so that a
	 * view adapts to the file and project of the model it shows).
	 */
	@Override
	public <A> A adapt(Class<A> adapterType) {
		A adapter = super.adapt(adapterType);
		if (adapter == null && base instanceof Element)
			adapter = ((Element) base).adapt(adapterType);
		return adapter;
	}
}
