/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;

/** Shorthands for grid layouts and grid data. */
public final class GridLayoutUtil {

	private GridLayoutUtil() {
	}

	public static GridLayout glayout( final int columns ) {
		return new GridLayout( columns, false );
	}

	public static GridLayout glayout( final int columns, final int marginWidth, final int marginHeight ) {
		final GridLayout layout = new GridLayout( columns, false );
		layout.marginWidth = marginWidth;
		layout.marginHeight = marginHeight;
		return layout;
	}

	/** Fills both ways and grabs the extra space. */
	public static GridData gdfill() {
		return new GridData( SWT.FILL, SWT.FILL, true, true );
	}

	/** Fills horizontally and grabs the extra width. */
	public static GridData gdhfill() {
		return new GridData( SWT.FILL, SWT.CENTER, true, false );
	}

	public static GridData gdhspan( final GridData gd, final int span ) {
		gd.horizontalSpan = span;
		return gd;
	}

}
