package oracle.eclipse.tools.webservices.model.jws;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementHandle;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementProperty;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;

/**
 * Mirrors a list property of the "from" element (e.g. the operations of a JWS model) as the
 * binding of a list property of the "to" element (e.g. the methods of the bindings editor): each
 * from entry gets a resource made by the factory, inserting makes a new from entry and removing
 * or moving an entry does so on the from list. Changes of the from list are rebroadcast to the to
 * list while rebroadcasting is enabled.
 * <p>
 * When the from element's type does not hold the from property, the property is looked up in the
 * children of the from element's element properties (e.g. the invalid nodes of the bindings set of
 * a JWS model group).
 * 
 * @param <F> the from entry type
 * @param <T> the to entry type
 */
public class LayeredListPropertyMapper<F extends Element, T extends Element> extends LayeredListPropertyBinding {

	/**
	 * Makes the resources of the to entries.
	 */
	public interface IListResourceFactory<F, T extends Element> {

		/**
		 * The resource of the to entry for a from entry; the type is the type asked for on insert,
		 * null when reading existing entries.
		 */
		Resource createNewResource(ElementType type, F fromElement, ElementList<T> parent);

		/** Called on insert, to make the new from entry fit the type asked for. */
		void setUnderlyingElementForType(ElementType type, F fromElement);

		/** The to element type of a resource made by the factory. */
		ElementType type(Resource resource);
	}

	private final ListProperty fromProperty;
	private final Element fromModel;
	private final ListProperty toProperty;
	private final Element toModel;
	private final IListResourceFactory<F, T> factory;
	private final Map<Resource, F> fromOfResource = new IdentityHashMap<Resource, F>();
	private ElementType pendingType;
	private boolean rebroadcastEnabled = true;

	public LayeredListPropertyMapper(ListProperty fromProperty, Element fromModel, ListProperty toProperty,
			Element toModel, IListResourceFactory<F, T> factory) {
		this.fromProperty = fromProperty;
		this.fromModel = fromModel;
		this.toProperty = toProperty;
		this.toModel = toModel;
		this.factory = factory;
		Element holder = fromHolder(false);
		if (holder != null) {
			holder.property(fromProperty).attach(new Listener() {
				@Override
				public void handle(Event event) {
					if (event instanceof PropertyContentEvent)
						rebroadcast();
				}
			});
		}
	}

	public ListProperty getFromProperty() {
		return fromProperty;
	}

	public Element getFromModel() {
		return fromModel;
	}

	public ListProperty getToProperty() {
		return toProperty;
	}

	public Element getToModel() {
		return toModel;
	}

	/** Whether changes of the from list refresh the to list. */
	public void setRebroadcastEnabled(boolean enabled) {
		this.rebroadcastEnabled = enabled;
	}

	/** The from list, or null when the from element holds no such list. */
	@SuppressWarnings("unchecked")
	protected ElementList<F> fromList() {
		Element holder = fromHolder(false);
		return holder == null ? null : (ElementList<F>) holder.property(fromProperty);
	}

	/**
	 * The element holding the from property: the from element itself, else the child of one of its
	 * element properties whose type holds it (made when asked to).
	 */
	private Element fromHolder(boolean create) {
		if (fromModel == null)
			return null;
		if (fromModel.type().properties().contains(fromProperty))
			return fromModel;
		for (PropertyDef def : fromModel.type().properties()) {
			if (def instanceof ElementProperty && def.getType() != null
					&& def.getType().properties().contains(fromProperty)) {
				ElementHandle<?> handle = fromModel.property((ElementProperty) def);
				Element child = handle.content(create);
				if (child != null)
					return child;
			}
		}
		return null;
	}

	@Override
	protected List<?> readUnderlyingList() {
		ElementList<F> list = fromList();
		return list == null ? new ArrayList<F>() : new ArrayList<F>(list);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Resource resource(Object obj) {
		ElementType type = pendingType;
		pendingType = null;
		ElementList<T> parent = toModel == null ? null : (ElementList<T>) toModel.property(toProperty);
		Resource resource = factory.createNewResource(type, (F) obj, parent);
		if (resource != null)
			fromOfResource.put(resource, (F) obj);
		return resource;
	}

	@Override
	protected Object insertUnderlyingObject(ElementType type, int position) {
		ElementList<F> list = fromList();
		if (list == null)
			return null;
		boolean enabled = rebroadcastEnabled;
		rebroadcastEnabled = false;
		try {
			F from = list.insert(list.type(), Math.max(0, Math.min(position, list.size())));
			factory.setUnderlyingElementForType(type, from);
			pendingType = type;
			return from;
		} finally {
			rebroadcastEnabled = enabled;
		}
	}

	@Override
	public void move(Resource resource, int position) {
		ElementList<F> list = fromList();
		F from = fromOfResource.get(resource);
		if (list != null && from != null)
			list.move(from, position);
	}

	@Override
	public void remove(Resource resource) {
		ElementList<F> list = fromList();
		F from = fromOfResource.remove(resource);
		if (list != null && from != null) {
			boolean enabled = rebroadcastEnabled;
			rebroadcastEnabled = false;
			try {
				list.remove(from);
			} finally {
				rebroadcastEnabled = enabled;
			}
		}
	}

	@Override
	public ElementType type(Resource resource) {
		ElementType type = factory.type(resource);
		return type != null ? type : super.type(resource);
	}

	private void rebroadcast() {
		if (rebroadcastEnabled && toModel != null && !toModel.disposed())
			toModel.property(toProperty).refresh();
	}
}
