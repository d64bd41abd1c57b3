package oracle.eclipse.tools.webservices;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * The web services core. It lives in the same OSGi bundle as the UI plug-in, whose activator is
 * <code>WebServicesUIPlugin</code>, so this class is not an activator: it is a singleton facade
 * over that bundle. It extends {@link Plugin} only so that it can be handed to code that logs
 * against a plug-in; {@link Plugin#getBundle()} finds the bundle through the class loader, so the
 * state location and the log are those of this bundle.
 */
public final class WebServicesCorePlugin extends Plugin {

	/** Id used in the statuses this class creates: the symbolic name of the bundle. */
	public static final String PLUGIN_ID = "oracle.eclipse.tools.webservices.ui";

	private static WebServicesCorePlugin instance;

	private WebServicesCorePlugin() {
	}

	/**
	 * The shared instance, created on first use.
	 */
	public static synchronized WebServicesCorePlugin getDefault() {
		if (instance == null)
			instance = new WebServicesCorePlugin();
		return instance;
	}

	/**
	 * The symbolic name of the bundle this class was loaded from, or {@link #PLUGIN_ID} outside
	 * OSGi.
	 */
	public String getPluginId() {
		Bundle bundle = getBundle();
		return bundle != null ? bundle.getSymbolicName() : PLUGIN_ID;
	}

	/**
	 * Writes the status to the bundle's log, or to standard error when not running in OSGi.
	 */
	public void log(IStatus status) {
		if (getBundle() != null) {
			getLog().log(status);
		} else {
			System.err.println(status);
			if (status.getException() != null)
				status.getException().printStackTrace();
		}
	}

	/**
	 * Logs the exception as an error.
	 */
	public void logException(Throwable e) {
		log(new Status(IStatus.ERROR, getPluginId(), String.valueOf(e.getLocalizedMessage()), e));
	}
}
