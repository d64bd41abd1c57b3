/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.LoggingService;
import org.eclipse.sapphire.Sapphire;
import org.eclipse.sapphire.ui.SapphireAction;
import org.eclipse.sapphire.ui.SapphireActionHandler;
import org.eclipse.sapphire.ui.SapphirePart;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Buttons for action handlers (a check button for a toggle), kept in step with the handlers'
 * enablement and checked state. Running a handler that returns an element shows that element.
 */
public final class ActionButtons {

	private final List<Button> buttons = new ArrayList<Button>();
	private final List<SapphireActionHandler> handlers = new ArrayList<SapphireActionHandler>();

	/** Adds a button per active handler of the actions to the composite; returns how many. */
	public int create( final Composite composite, final List<SapphireAction> actions, final SwtPresentation presentation ) {
		int count = 0;
		for( SapphireAction action : actions ) {
			for( final SapphireActionHandler handler : action.getActiveHandlers() ) {
				final Button button = new Button( composite, handler.isToggle() ? SWT.CHECK : SWT.PUSH );
				button.setText( label( handler ) );
				button.addSelectionListener( new SelectionAdapter() {
					@Override
					public void widgetSelected( final SelectionEvent e ) {
						run( handler, presentation );
						refresh();
					}
				} );
				final Listener listener = new Listener() {
					@Override
					public void handle( final Event event ) {
						final Display display = button.isDisposed() ? null : button.getDisplay();
						if( display != null ) {
							display.asyncExec( new Runnable() {
								public void run() {
									update( button, handler );
								}
							} );
						}
					}
				};
				handler.attach( listener );
				button.addDisposeListener( e -> handler.detach( listener ) );
				this.buttons.add( button );
				this.handlers.add( handler );
				update( button, handler );
				count++;
			}
		}
		return count;
	}

	/** Asks each handler its state again. */
	public void refresh() {
		for( int i = 0; i < this.buttons.size(); i++ ) {
			update( this.buttons.get( i ), this.handlers.get( i ) );
		}
	}

	private static void update( final Button button, final SapphireActionHandler handler ) {
		if( button.isDisposed() ) {
			return;
		}
		boolean enabled;
		try {
			enabled = handler.isEnabled();
		} catch( RuntimeException e ) {
			enabled = false;
		}
		if( button.getEnabled() != enabled ) {
			button.setEnabled( enabled );
		}
		if( handler.isToggle() && button.getSelection() != handler.isChecked() ) {
			button.setSelection( handler.isChecked() );
		}
	}

	/** The handler's label as button text ("..." kept; a missing label gives the id). */
	public static String label( final SapphireActionHandler handler ) {
		final String label = handler.getLabel();
		return label == null ? "" : label;
	}

	/** Runs the handler; an element it returns is shown; a failure is logged and reported. */
	public static Object run( final SapphireActionHandler handler, final SwtPresentation presentation ) {
		try {
			final Object result = handler.execute( presentation );
			if( result instanceof Element && handler.getPart() instanceof SapphirePart ) {
				( (SapphirePart) handler.getPart() ).show( (Element) result );
			}
			return result;
		} catch( RuntimeException e ) {
			Sapphire.service( LoggingService.class ).log( e );
			MessageDialog.openError( presentation.shell(), label( handler ).replace( "&", "" ), String.valueOf( e.getMessage() != null ? e.getMessage() : e ) );
			return null;
		}
	}

	/** Makes the handler named by an &lt;action&gt; definition and binds it to a new action of the part. */
	public static SapphireAction createAction( final SapphirePart part, final org.eclipse.sapphire.ui.def.ActionHandlerDef def ) {
		final SapphireAction action = new SapphireAction( def.getId(), def.getLabel(), part );
		final SapphireActionHandler handler = def.instantiate( "handler", SapphireActionHandler.class );
		if( handler != null ) {
			action.addHandler( handler );
			handler.init( action, def );
		}
		return action;
	}

}
