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

	/** Updates the controls from the model; nothing by default. */
	public void refresh() {
	}

}
