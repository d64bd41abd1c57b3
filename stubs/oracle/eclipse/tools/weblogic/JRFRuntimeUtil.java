/* Stand-in for the application server's tooling (oracle.eclipse.tools.weblogic): written from this
 * plug-in's callers only; not the real library. */
package oracle.eclipse.tools.weblogic;

import java.io.File;

/**
 * Tells whether a runtime installation has the infrastructure layer that brings the policy store
 * (JRF). In this stand-in the layer is installed when the runtime folder has a <code>jrf</code>
 * sub-folder; the policy documents the runtime ships may lie in <code>jrf/policies</code> (see the
 * web-services core's policy seed).
 */
public final class JRFRuntimeUtil {

	/** Sub-folder of a runtime installation that holds the infrastructure layer. */
	public static final String JRF_FOLDER = "jrf";

	private JRFRuntimeUtil() {
	}

	/**
	 * @param runtimeLocation the runtime's installation folder
	 * @return true if the layer is installed there
	 */
	public static boolean isJRFRuntimeInstalled(File runtimeLocation) {
		return runtimeLocation != null && new File(runtimeLocation, JRF_FOLDER).isDirectory();
	}
}
