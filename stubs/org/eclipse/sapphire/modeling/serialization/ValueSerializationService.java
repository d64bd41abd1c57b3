/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.serialization;

import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.ValueSerialization;
import org.eclipse.sapphire.services.Service;

/** Converts between the text and the content of the value property it is attached to. */
public class ValueSerializationService extends Service {

	private Class<?> type() {
		final PropertyDef def = context( PropertyDef.class );
		return def == null ? String.class : def.getTypeClass();
	}

	public String encode( final Object value ) {
		return ValueSerialization.encode( value );
	}

	/** The content for the text, null when the text is null or malformed. */
	public Object decode( final String text ) {
		try {
			return ValueSerialization.decode( type(), text );
		} catch( ValueSerialization.MalformedException e ) {
			return null;
		}
	}

}
