package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.PropertyDef;

/**
 * Maps a property of one model element (the "from" side, e.g. a JWS model element) onto a
 * property of another (the "to" side, e.g. an element of the bindings editor).
 * 
 * @param <P> the kind of property definition mapped
 */
public class ModelPropertyMapper<P extends PropertyDef> {

	private final P fromProperty;
	private final Element fromModel;
	private final P toProperty;
	private final Element toModel;

	public ModelPropertyMapper(P fromProperty, Element fromModel, P toProperty, Element toModel) {
		this.fromProperty = fromProperty;
		this.fromModel = fromModel;
		this.toProperty = toProperty;
		this.toModel = toModel;
	}

	public P getFromProperty() {
		return fromProperty;
	}

	public Element getFromModel() {
		return fromModel;
	}

	public P getToProperty() {
		return toProperty;
	}

	public Element getToModel() {
		return toModel;
	}
}
