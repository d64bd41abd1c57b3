/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.services;

import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.ListenerContext;

/**
 * Base of all services. A service is made from its class's no-argument constructor for each
 * property or element that declares it (@Service) and then initialized with its context.
 */
public abstract class Service {

	private ServiceContext context;
	private final ListenerContext listeners = new ListenerContext();
	private boolean disposed;

	/** Called once by the framework, before any other call. */
	public final void initialize( final ServiceContext context ) {
		this.context = context;
		init();
	}

	/** Hook for subclasses, run when the service is initialized. */
	protected void init() {
	}

	/**
	 * The context object of the given type: the property (Value, ElementList...), its definition
	 * (ValueProperty...), the element or an enclosing element, the element type.
	 */
	public <T> T context( final Class<T> type ) {
		return this.context == null ? null : this.context.find( type );
	}

	public boolean attach( final Listener listener ) {
		return this.listeners.attach( listener );
	}

	public boolean detach( final Listener listener ) {
		return this.listeners.detach( listener );
	}

	/** Tells the listeners that the service's result changed. */
	protected void broadcast() {
		broadcast( new ServiceEvent( this ) );
	}

	protected void broadcast( final Event event ) {
		if( !this.disposed ) {
			this.listeners.broadcast( event );
		}
	}

	public void dispose() {
		this.disposed = true;
		this.listeners.clear();
	}

	public boolean disposed() {
		return this.disposed;
	}

}
