package oracle.eclipse.tools.webservices.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Resource;

/**
 * A resource whose element is a view of another model's element (its base), e.g. an element of
 * the bindings editor over a JWS model element. Subclasses bind their properties to the base.
 * 
 * @param <B> the type of the base element
 */
public abstract class BaseResource<B> extends Resource {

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
