/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms.swt;

import org.eclipse.sapphire.ui.ISapphirePart;
import org.eclipse.sapphire.ui.Presentation;
import org.eclipse.swt.widgets.Shell;

/** A presentation in SWT: gives the shell dialogs open on. */
public class SwtPresentation extends Presentation {

	private final Shell shell;

	public SwtPresentation( final ISapphirePart part, final SwtPresentation parent, final Shell shell ) {
		super( part, parent );
		this.shell = shell;
	}

	@Override
	public SwtPresentation parent() {
		return (SwtPresentation) super.parent();
	}

	public Shell shell() {
		if( this.shell != null && !this.shell.isDisposed() ) {
			return this.shell;
		}
		return parent() == null ? null : parent().shell();
	}

}
