/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A listener that passes on only the events of its type argument E (read from the subclass's
 * declaration, e.g. `new FilteredListener<PropertyContentEvent>() { ... }`).
 */
public abstract class FilteredListener<E extends Event> extends Listener {

	private final Class<?> eventType = findEventType( getClass() );

	@Override
	@SuppressWarnings( "unchecked" )
	public void handle( final Event event ) {
		if( this.eventType.isInstance( event ) ) {
			handleTypedEvent( (E) event );
		}
	}

	protected abstract void handleTypedEvent( E event );

	private static Class<?> findEventType( Class<?> cls ) {
		while( cls != null && cls != FilteredListener.class ) {
			final Type sup = cls.getGenericSuperclass();
			if( sup instanceof ParameterizedType && ( (ParameterizedType) sup ).getRawType() == FilteredListener.class ) {
				final Type arg = ( (ParameterizedType) sup ).getActualTypeArguments()[ 0 ];
				if( arg instanceof Class ) {
					return (Class<?>) arg;
				}
				if( arg instanceof ParameterizedType ) {
					return (Class<?>) ( (ParameterizedType) arg ).getRawType();
				}
				break;
			}
			cls = cls.getSuperclass();
		}
		return Event.class;
	}

}
