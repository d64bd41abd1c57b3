/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui;

import org.eclipse.sapphire.DisposeEvent;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.ListenerContext;
import org.eclipse.sapphire.ui.def.ActionHandlerDef;

/**
 * Runs an action. Subclasses implement run(Presentation); the framework calls init() once, then
 * execute() when the user triggers the action. Enablement and checked state changes are broadcast
 * to the listeners (the button showing the handler).
 */
public abstract class SapphireActionHandler {

	/** The enablement or checked state of a handler changed. */
	public static class StateChangedEvent extends Event {
		private final SapphireActionHandler handler;

		public StateChangedEvent( final SapphireActionHandler handler ) {
			this.handler = handler;
		}

		public SapphireActionHandler handler() {
			return this.handler;
		}
	}

	private SapphireAction action;
	private ActionHandlerDef definition;
	private String id;
	private String label;
	private boolean enabled = true;
	private boolean checked;
	private final ListenerContext listeners = new ListenerContext();

	/** Binds the handler to its action and definition (either may be null for framework handlers). */
	public void init( final SapphireAction action, final ActionHandlerDef def ) {
		this.action = action;
		this.definition = def;
		if( this.id == null ) {
			this.id = def != null && def.getId() != null ? def.getId() : ( action != null ? action.getId() : null );
		}
		if( def != null ) {
			if( def.getLabel() != null ) {
				this.label = def.getLabel();
			}
			this.checked = def.flag( "checked", this.checked );
		}
	}

	public String getId() {
		return this.id;
	}

	public void setId( final String id ) {
		this.id = id;
	}

	public String getLabel() {
		if( this.label != null ) {
			return this.label;
		}
		return this.action != null ? this.action.getLabel() : this.id;
	}

	public void setLabel( final String label ) {
		this.label = label;
	}

	public SapphireAction getAction() {
		return this.action;
	}

	public ActionHandlerDef definition() {
		return this.definition;
	}

	/** The part showing the action. */
	public ISapphirePart getPart() {
		return this.action == null ? null : this.action.getPart();
	}

	public Element getModelElement() {
		final ISapphirePart part = getPart();
		return part == null ? null : part.getModelElement();
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled( final boolean enabled ) {
		if( this.enabled != enabled ) {
			this.enabled = enabled;
			broadcast( new StateChangedEvent( this ) );
		}
	}

	/** The state of a toggle action (a check button). */
	public boolean isChecked() {
		return this.checked;
	}

	public void setChecked( final boolean checked ) {
		if( this.checked != checked ) {
			this.checked = checked;
			broadcast( new StateChangedEvent( this ) );
		}
	}

	/** True for a toggle action (toggle="true" in its definition). */
	public boolean isToggle() {
		return this.definition != null && this.definition.isToggle();
	}

	/** Runs the handler: a toggle flips its checked state first. Returns what run() returns. */
	public final Object execute( final Presentation context ) {
		if( isToggle() ) {
			setChecked( !this.checked );
		}
		return run( context );
	}

	protected abstract Object run( Presentation context );

	public boolean attach( final Listener listener ) {
		return this.listeners.attach( listener );
	}

	public boolean detach( final Listener listener ) {
		return this.listeners.detach( listener );
	}

	protected void broadcast( final Event event ) {
		this.listeners.broadcast( event );
	}

	public void dispose() {
		broadcast( new DisposeEvent() );
		this.listeners.clear();
	}

}
