/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.services;

import org.eclipse.sapphire.Event;

/** A service's result changed (sent by broadcast()). */
public class ServiceEvent extends Event {

	private final Service service;

	public ServiceEvent( final Service service ) {
		this.service = service;
	}

	public Service service() {
		return this.service;
	}

}
