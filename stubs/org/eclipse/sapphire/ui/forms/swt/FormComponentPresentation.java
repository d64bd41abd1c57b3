/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms.swt;

import org.eclipse.sapphire.ui.forms.FormComponentPart;
import org.eclipse.swt.widgets.Composite;

/**
 * Renders a form part into a composite (a grid of two columns: labels and editors). render() makes
 * the controls; refresh() updates them from the model.
 */
public abstract class FormComponentPresentation extends SwtPresentation {

	private final Composite composite;

	public FormComponentPresentation( final FormComponentPart part, final SwtPresentation parent, final Composite composite ) {
		super( part, parent, composite.getShell() );
		this.composite = composite;
	}

	@Override
	public FormComponentPart part() {
		return (FormComponentPart) super.part();
	}

	/** The composite the presentation renders into. */
	public Composite composite() {
		return this.composite;
	}

	public abstract void render();

	/**
	 * Lays the control's window out again after controls were added or removed: the enclosing
	 * scrolled composite gets its new minimum size.
	 */
	public static void relayout( final org.eclipse.swt.widgets.Control control ) {
		if( control == null || control.isDisposed() ) {
			return;
		}
		control.requestLayout();
		Composite c = control.getParent();
		while( c != null && !( c instanceof org.eclipse.swt.custom.ScrolledComposite ) ) {
			c = c.getParent();
		}
		if( c instanceof org.eclipse.swt.custom.ScrolledComposite ) {
			final org.eclipse.swt.custom.ScrolledComposite sc = (org.eclipse.swt.custom.ScrolledComposite) c;
			if( sc.getContent() != null && !sc.getContent().isDisposed() ) {
				sc.getContent().requestLayout();
				sc.setMinSize( sc.getContent().computeSize( org.eclipse.swt.SWT.DEFAULT, org.eclipse.swt.SWT.DEFAULT ) );
			}
		}
		control.getShell().layout( true, true );
	}

	/** Updates the controls from the model; nothing by default. */
	public void refresh() {
	}

}
