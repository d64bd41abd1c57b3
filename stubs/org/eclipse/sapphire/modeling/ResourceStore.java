/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

import java.util.Locale;

import org.eclipse.sapphire.modeling.localization.LocalizationService;

/**
 * Where a model's data is kept (bytes, a file, a workspace file, an XML document...).
 */
public abstract class ResourceStore {

	/** The store itself if it is an instance of the type, otherwise null. */
	public <A> A adapt( final Class<A> adapterType ) {
		if( adapterType.isInstance( this ) ) {
			return adapterType.cast( this );
		}
		return null;
	}

	public LocalizationService getLocalizationService( final Locale locale ) {
		return new LocalizationService( locale );
	}

	public LocalizationService getLocalizationService() {
		return getLocalizationService( Locale.getDefault() );
	}

	/** True when the underlying data changed since it was read. */
	public boolean isOutOfDate() {
		return false;
	}

	public boolean validateEdit() {
		return true;
	}

	public void save() throws ResourceStoreException {
	}

	public void dispose() {
	}

}
