/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core;

/**
 * Listens for runtimes being added, changed or removed. Register with
 * {@link ServerCore#addRuntimeLifecycleListener(IRuntimeLifecycleListener)}.
 */
public interface IRuntimeLifecycleListener {

	/** @param runtime the runtime that was added */
	void runtimeAdded(IRuntime runtime);

	/** @param runtime the runtime that was changed */
	void runtimeChanged(IRuntime runtime);

	/** @param runtime the runtime that was removed */
	void runtimeRemoved(IRuntime runtime);
}
