/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** Receives events from elements, properties and services it is attached to. */
public abstract class Listener {

	public abstract void handle( Event event );

}
