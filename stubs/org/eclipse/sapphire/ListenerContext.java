/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.concurrent.CopyOnWriteArrayList;

/** A set of listeners and the delivery of events to them; a failing listener is logged. */
public final class ListenerContext {

	private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public boolean attach( final Listener listener ) {
		return listener != null && this.listeners.addIfAbsent( listener );
	}

	public boolean detach( final Listener listener ) {
		return this.listeners.remove( listener );
	}

	public boolean isEmpty() {
		return this.listeners.isEmpty();
	}

	public void broadcast( final Event event ) {
		for( Listener listener : this.listeners ) {
			try {
				listener.handle( event );
			} catch( RuntimeException e ) {
				Sapphire.service( LoggingService.class ).log( e );
			}
		}
	}

	public void clear() {
		this.listeners.clear();
	}

}
