/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Global services (only LoggingService is asked for). */
public final class Sapphire {

	private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<Class<?>, Object>();

	private Sapphire() {
	}

	/** The global service of the given class, made on first use from its no-argument constructor. */
	public static <S> S service( final Class<S> type ) {
		final Object service = SERVICES.computeIfAbsent( type, t -> {
			try {
				return t.getDeclaredConstructor().newInstance();
			} catch( ReflectiveOperationException e ) {
				return null;
			}
		} );
		return type.cast( service );
	}

}
