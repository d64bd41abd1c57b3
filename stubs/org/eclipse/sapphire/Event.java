/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** Base of all events delivered to a Listener. */
public class Event {

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

}
