package oracle.eclipse.tools.common.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;

/**
 * Short forms for common SWT grid layouts.
 */
public final class SwtUtil {

	private SwtUtil() {
	}

	/**
	 * Layout data that fills the cell and takes the extra space in both directions.
	 */
	public static GridData gdfill() {
		return new GridData(SWT.FILL, SWT.FILL, true, true);
	}

	/**
	 * A grid layout with the given number of columns of unequal width.
	 */
	public static GridLayout glayout(final int columns) {
		return new GridLayout(columns, false);
	}
}
