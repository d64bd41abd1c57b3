/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

/** A resource store could not be read or written. */
public class ResourceStoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResourceStoreException() {
	}

	public ResourceStoreException( final String message ) {
		super( message );
	}

	public ResourceStoreException( final Throwable cause ) {
		super( cause );
	}

	public ResourceStoreException( final String message, final Throwable cause ) {
		super( message, cause );
	}

}
