/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.sapphire.DisposeEvent;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.ListenerContext;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.def.PartDef;

/**
 * Base of the parts: the parent part, the element, the definition, the listeners, the cached
 * validation (a change is broadcast as a PartValidationEvent and passed up to the parent) and the
 * action handler filters declared at this level.
 */
public abstract class SapphirePart implements ISapphirePart {

	private ISapphirePart parent;
	private Element element;
	private PartDef definition;
	private Object host;
	private Status validation;
	private boolean disposed;
	private final ListenerContext listeners = new ListenerContext();
	private final List<SapphireActionHandlerFilter> filters = new ArrayList<SapphireActionHandlerFilter>();

	/** Called once by the framework after the part is made; then init() runs. */
	public final void init( final ISapphirePart parent, final Element element, final PartDef definition ) {
		this.parent = parent;
		this.element = element;
		this.definition = definition;
		if( definition != null ) {
			for( PartDef f : definition.children( "filter" ) ) {
				this.filters.add( f.instantiate( "class", SapphireActionHandlerFilter.class ) );
			}
		}
		init();
	}

	/** Hook for subclasses, run when the part is bound. */
	protected void init() {
	}

	public ISapphirePart getParentPart() {
		return this.parent;
	}

	public PartDef definition() {
		return this.definition;
	}

	/** The object hosting the root part (an editor, a wizard, a form control). */
	public void setHost( final Object host ) {
		this.host = host;
	}

	public Object host() {
		if( this.host != null ) {
			return this.host;
		}
		return this.parent instanceof SapphirePart ? ( (SapphirePart) this.parent ).host() : null;
	}

	public <T> T nearest( final Class<T> type ) {
		for( ISapphirePart p = this; p != null; p = p.getParentPart() ) {
			if( type.isInstance( p ) ) {
				return type.cast( p );
			}
		}
		final Object h = host();
		return type.isInstance( h ) ? type.cast( h ) : null;
	}

	public Element getModelElement() {
		if( this.element != null ) {
			return this.element;
		}
		return this.parent == null ? null : this.parent.getModelElement();
	}

	public Element getLocalModelElement() {
		return getModelElement();
	}

	/** The filters declared here and in the enclosing parts. */
	public List<SapphireActionHandlerFilter> getActionHandlerFilters() {
		final List<SapphireActionHandlerFilter> result = new ArrayList<SapphireActionHandlerFilter>( this.filters );
		if( this.parent instanceof SapphirePart ) {
			result.addAll( ( (SapphirePart) this.parent ).getActionHandlerFilters() );
		}
		return result;
	}

	public Status validation() {
		if( this.validation == null ) {
			this.validation = computeValidation();
		}
		return this.validation;
	}

	/** The part's own validation; OK by default. */
	protected Status computeValidation() {
		return Status.createOkStatus();
	}

	/** Recomputes the validation; a change is broadcast and passed to the parent part. */
	public void refreshValidation() {
		if( this.disposed ) {
			return;
		}
		final Status before = this.validation;
		final Status after = computeValidation();
		this.validation = after;
		if( before == null || !before.equals( after ) ) {
			broadcast( new PartValidationEvent( this, before == null ? Status.createOkStatus() : before, after ) );
			if( this.parent instanceof SapphirePart ) {
				( (SapphirePart) this.parent ).refreshValidation();
			}
		}
	}

	/**
	 * Asks the part to bring the element into view (select its row, its outline node); passed up
	 * to the enclosing parts until one does. Returns true when done.
	 */
	public boolean show( final Element target ) {
		return this.parent instanceof SapphirePart && ( (SapphirePart) this.parent ).show( target );
	}

	public boolean attach( final Listener listener ) {
		return this.listeners.attach( listener );
	}

	public boolean detach( final Listener listener ) {
		return this.listeners.detach( listener );
	}

	protected void broadcast( final Event event ) {
		this.listeners.broadcast( event );
	}

	public boolean disposed() {
		return this.disposed;
	}

	public void dispose() {
		if( !this.disposed ) {
			this.disposed = true;
			broadcast( new DisposeEvent() );
			this.listeners.clear();
		}
	}

}
