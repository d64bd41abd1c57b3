/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * Logs problems: to the Eclipse log of the bundle holding this class when the platform runs,
 * otherwise to standard error.
 */
public class LoggingService {

	private static final String PLUGIN_ID = "org.eclipse.sapphire";

	public void log( final Throwable e ) {
		log( IStatus.ERROR, e == null ? null : e.getMessage(), e );
	}

	public void logError( final String message ) {
		log( IStatus.ERROR, message, null );
	}

	public void logError( final String message, final Throwable e ) {
		log( IStatus.ERROR, message, e );
	}

	public void logWarning( final String message ) {
		log( IStatus.WARNING, message, null );
	}

	protected void log( final int severity, final String message, final Throwable e ) {
		final String msg = message != null ? message : ( e != null ? e.toString() : "" );
		try {
			if( Platform.isRunning() ) {
				final ILog log = Platform.getLog( LoggingService.class );
				log.log( new org.eclipse.core.runtime.Status( severity, PLUGIN_ID, msg, e ) );
				return;
			}
		} catch( RuntimeException | LinkageError x ) {
			// no platform: fall through
		}
		System.err.println( msg );
		if( e != null ) {
			e.printStackTrace();
		}
	}

}
