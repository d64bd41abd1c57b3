package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;

/**
 * Maps a value property of the "from" element onto a value property of the "to" element: the to
 * side reads and writes the from side's text (without its default, which the to side gets from
 * the from property's default value service). When the from value changes, the to property is
 * refreshed.
 * 
 * @param <V> the type of value mapped (Value&lt;String&gt;, Value&lt;Boolean&gt;, ...)
 */
public class ValuePropertyMapper<V> extends ModelPropertyMapper<ValueProperty> {

	public ValuePropertyMapper(ValueProperty fromProperty, Element fromModel, ValueProperty toProperty,
			Element toModel) {
		super(fromProperty, fromModel, toProperty, toModel);
		if (fromModel != null && toModel != null) {
			fromModel.property(fromProperty).attach(new Listener() {
				@Override
				public void handle(Event event) {
					if (event instanceof PropertyContentEvent)
						refreshTo();
				}
			});
		}
	}

	/** The from value. */
	@SuppressWarnings("unchecked")
	public V getValue() {
		return (V) from();
	}

	/** The from text, null when the from property holds none. */
	public String read() {
		return from().text(false);
	}

	/** Writes a text (null removes the value). */
	public void setValue(String value) {
		from().write(value);
	}

	/** Writes a Boolean (null removes the value). */
	public void setValue(Boolean value) {
		from().write(value);
	}

	private Value<Object> from() {
		return getFromModel().property(getFromProperty());
	}

	private void refreshTo() {
		Element to = getToModel();
		if (to != null && !to.disposed() && to.type().properties().contains(getToProperty()))
			to.property(getToProperty()).refresh();
	}
}
