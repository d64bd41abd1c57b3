/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms;

import java.util.Collections;

import org.eclipse.sapphire.ui.SapphireAction;
import org.eclipse.sapphire.ui.def.ActionHandlerDef;
import org.eclipse.sapphire.ui.forms.swt.FormComponentPresentation;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** An &lt;action&gt; in the form content: a button (in the editor column) running its handler. */
public class ActionPart extends FormComponentPart {

	private SapphireAction action;

	@Override
	protected void init() {
		this.action = ActionButtons.createAction( this, (ActionHandlerDef) definition() );
	}

	public SapphireAction action() {
		return this.action;
	}

	@Override
	public FormComponentPresentation createPresentation( final SwtPresentation parent, final Composite composite ) {
		return new FormComponentPresentation( this, parent, composite ) {
			private final ActionButtons buttons = new ActionButtons();
			@Override
			public void render() {
				if( action.getActiveHandlers().isEmpty() ) {
					return;
				}
				new Label( composite(), SWT.NONE ).setLayoutData( new GridData() );
				final Composite row = new Composite( composite(), SWT.NONE );
				row.setLayout( new org.eclipse.swt.layout.RowLayout() );
				row.setLayoutData( new GridData( SWT.BEGINNING, SWT.CENTER, false, false ) );
				this.buttons.create( row, Collections.singletonList( action ), this );
			}

			@Override
			public void refresh() {
				this.buttons.refresh();
			}
		};
	}

	@Override
	public void dispose() {
		if( this.action != null ) {
			this.action.dispose();
		}
		super.dispose();
	}

}
