package oracle.eclipse.tools.common.util;

/**
 * Null-safe object helpers.
 */
public final class ObjectUtil {

	private ObjectUtil() {
	}

	/**
	 * True when both are null or when they are equal.
	 */
	public static boolean equal(final Object a, final Object b) {
		if (a == null) {
			return b == null;
		}
		return a.equals(b);
	}
}
