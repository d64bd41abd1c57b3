/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * A server, with its run state.
 * <p>
 * Instances are stable: the same id always answers the same object. {@link #getAdapter(Class)}
 * answers this object for its own interfaces and otherwise asks the platform adapter manager, so
 * server-type specific views (adapter factories registered for {@link IServer}) can be reached.
 * </p>
 */
public interface IServer extends IServerAttributes, ISchedulingRule {

	/** Server state constant: the state is unknown. */
	int STATE_UNKNOWN = 0;

	/** Server state constant: the server is starting. */
	int STATE_STARTING = 1;

	/** Server state constant: the server is started. */
	int STATE_STARTED = 2;

	/** Server state constant: the server is stopping. */
	int STATE_STOPPING = 3;

	/** Server state constant: the server is stopped. */
	int STATE_STOPPED = 4;

	/**
	 * @return one of the STATE_* constants
	 */
	int getServerState();
}
