package oracle.eclipse.tools.common.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;

/**
 * String checks.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Checks a Java identifier (for example a class name without package) at the workspace's Java
	 * source level.
	 * 
	 * @param name the identifier
	 * @param message receives the reason when the identifier is invalid
	 * @return true when the name is a valid identifier (a discouraged name still passes)
	 */
	public static boolean validateJavaIdentifier(final String name, final StringBuilder message) {
		final String source = JavaCore.getOption(JavaCore.COMPILER_SOURCE);
		final String compliance = JavaCore.getOption(JavaCore.COMPILER_COMPLIANCE);
		final IStatus status = JavaConventions.validateIdentifier(name,
				source != null ? source : JavaCore.VERSION_1_8,
				compliance != null ? compliance : JavaCore.VERSION_1_8);
		if (status.getSeverity() == IStatus.ERROR) {
			if (message != null) {
				message.append(status.getMessage());
			}
			return false;
		}
		return true;
	}
}
