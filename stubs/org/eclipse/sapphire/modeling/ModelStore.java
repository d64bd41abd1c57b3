/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

/** Older-API store of a model. */
public abstract class ModelStore {

	public <A> A adapt( final Class<A> adapterType ) {
		return adapterType.isInstance( this ) ? adapterType.cast( this ) : null;
	}

}
