/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms.swt;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ui.def.FormDef;
import org.eclipse.sapphire.ui.forms.FormComponentPart;
import org.eclipse.sapphire.ui.forms.FormPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * A composite showing a form definition over an element: a grid of labels and editors bound to the
 * element's properties. part() gives the form's part (its validation and validation events). Given
 * less height than its content needs, a form outside a scrolled composite scrolls.
 */
public class SapphireForm extends Composite {

	private final Element element;
	private final FormPart part;
	private final FormComponentPresentation presentation;

	public SapphireForm( final Composite parent, final Element element, final FormDef definition ) {
		super( parent, inScrolledComposite( parent ) ? SWT.NONE : SWT.V_SCROLL );
		this.element = element;
		final Composite content = new Composite( this, SWT.NONE );
		final GridLayout layout = new GridLayout( 2, false );
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		content.setLayout( layout );
		setLayout( new ScrollingLayout( content ) );
		if( getVerticalBar() != null ) {
			getVerticalBar().addListener( SWT.Selection, e -> content.setLocation( 0, -getVerticalBar().getSelection() ) );
		}
		this.part = new FormPart();
		this.part.setHost( this );
		this.part.init( null, element, definition );
		this.presentation = this.part.createPresentation( new SwtPresentation( this.part, null, getShell() ), content );
		this.presentation.render();
		addDisposeListener( e -> {
			this.presentation.dispose();
			this.part.dispose();
		} );
	}

	/** A form inside a scrolled composite (a view, a preference page) leaves the scrolling to it. */
	private static boolean inScrolledComposite( final Composite parent ) {
		for( Composite c = parent; c != null; c = c.getParent() ) {
			if( c instanceof ScrolledComposite ) {
				return true;
			}
		}
		return false;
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

	/**
	 * Wants the content's size; given less height (a size hint of the caller), a form with a scroll bar
	 * shows the content at the form's width and scrolls it vertically.
	 */
	private final class ScrollingLayout extends Layout {

		private final Composite content;

		ScrollingLayout( final Composite content ) {
			this.content = content;
		}

		@Override
		protected Point computeSize( final Composite composite, final int wHint, final int hHint, final boolean flushCache ) {
			return this.content.computeSize( wHint, hHint, flushCache );
		}

		@Override
		protected void layout( final Composite composite, final boolean flushCache ) {
			final ScrollBar bar = getVerticalBar();
			Rectangle area = getClientArea();
			if( bar == null ) {
				this.content.setBounds( area );
				return;
			}
			int height = this.content.computeSize( area.width, SWT.DEFAULT, flushCache ).y;
			if( bar.getVisible() != height > area.height ) {
				bar.setVisible( height > area.height );
				area = getClientArea();
				height = this.content.computeSize( area.width, SWT.DEFAULT, flushCache ).y;
			}
			bar.setValues( bar.getSelection(), 0, Math.max( height, area.height ), area.height, 20, area.height );
			this.content.setBounds( 0, -bar.getSelection(), area.width, Math.max( height, area.height ) );
		}

	}

}
