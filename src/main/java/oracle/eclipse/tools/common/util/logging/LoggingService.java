package oracle.eclipse.tools.common.util.logging;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * Writes errors, warnings and exceptions into the log of the plug-in they belong to: the plug-in
 * object passed in, or the bundle named by a plug-in id. When neither log can be reached (no OSGi
 * runtime, unknown id) the entry goes to standard error, so nothing is lost silently.
 */
public final class LoggingService {

	private LoggingService() {
	}

	public static void logException(final Plugin plugin, final Throwable e) {
		logException(plugin, e, null);
	}

	/**
	 * @param message what was being done; the exception's own message is used when null
	 */
	public static void logException(final Plugin plugin, final Throwable e, final String message) {
		log(plugin, createStatus(IStatus.ERROR, idOf(plugin), message, e));
	}

	public static void logException(final String pluginId, final Throwable e) {
		logException(pluginId, e, null);
	}

	public static void logException(final String pluginId, final Throwable e, final String message) {
		log(pluginId, createStatus(IStatus.ERROR, pluginId, message, e));
	}

	public static void logError(final Plugin plugin, final String message) {
		log(plugin, createStatus(IStatus.ERROR, idOf(plugin), message, null));
	}

	public static void logWarning(final Plugin plugin, final String message) {
		log(plugin, createStatus(IStatus.WARNING, idOf(plugin), message, null));
	}

	private static IStatus createStatus(final int severity, final String pluginId, String message, final Throwable e) {
		if (message == null && e != null) {
			message = e.getLocalizedMessage();
			if (message == null) {
				message = e.getClass().getName();
			}
		}
		if (message == null) {
			message = ""; //$NON-NLS-1$
		}
		return new Status(severity, pluginId != null ? pluginId : "unknown", message, e); //$NON-NLS-1$
	}

	private static String idOf(final Plugin plugin) {
		if (plugin != null) {
			try {
				final Bundle bundle = plugin.getBundle();
				if (bundle != null) {
					return bundle.getSymbolicName();
				}
			}
			catch (RuntimeException e) {
				// no OSGi runtime: fall through
			}
		}
		return null;
	}

	private static void log(final Plugin plugin, final IStatus status) {
		ILog log = null;
		if (plugin != null) {
			try {
				log = plugin.getLog();
			}
			catch (RuntimeException e) {
				log = null;
			}
		}
		write(log, status);
	}

	private static void log(final String pluginId, final IStatus status) {
		ILog log = null;
		if (pluginId != null) {
			try {
				final Bundle bundle = Platform.getBundle(pluginId);
				if (bundle != null) {
					log = Platform.getLog(bundle);
				}
			}
			catch (RuntimeException e) {
				log = null;
			}
		}
		write(log, status);
	}

	private static void write(final ILog log, final IStatus status) {
		if (log != null) {
			log.log(status);
			return;
		}
		System.err.println(status);
		if (status.getException() != null) {
			status.getException().printStackTrace();
		}
	}
}
