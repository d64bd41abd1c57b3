/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import org.eclipse.sapphire.services.Service;

/**
 * Converts an object of type S (the element it is attached to) to a T; Element.adapt(T) uses it.
 */
public abstract class ConversionService<S, T> extends Service {

	private final Class<S> source;
	private final Class<T> target;

	protected ConversionService( final Class<S> source, final Class<T> target ) {
		this.source = source;
		this.target = target;
	}

	public Class<S> source() {
		return this.source;
	}

	public Class<T> target() {
		return this.target;
	}

	/** The converted object, or null when this object can't be converted. */
	public abstract T convert( S object );

}
