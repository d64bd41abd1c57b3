/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms.swt;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ui.def.FormDef;
import org.eclipse.sapphire.ui.forms.FormComponentPart;
import org.eclipse.sapphire.ui.forms.FormPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite showing a form definition over an element: a grid of labels and editors bound to the
 * element's properties. part() gives the form's part (its validation and validation events).
 */
public class SapphireForm extends Composite {

	private final Element element;
	private final FormPart part;
	private final FormComponentPresentation presentation;

	public SapphireForm( final Composite parent, final Element element, final FormDef definition ) {
		super( parent, SWT.NONE );
		this.element = element;
		final GridLayout layout = new GridLayout( 2, false );
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout( layout );
		this.part = new FormPart();
		this.part.setHost( this );
		this.part.init( null, element, definition );
		this.presentation = this.part.createPresentation( new SwtPresentation( this.part, null, getShell() ), this );
		this.presentation.render();
		addDisposeListener( e -> {
			this.presentation.dispose();
			this.part.dispose();
		} );
	}

	public Element element() {
		return this.element;
	}

	public FormComponentPart part() {
		return this.part;
	}

	/** Updates the controls from the element. */
	public void refresh() {
		this.presentation.refresh();
	}

}
