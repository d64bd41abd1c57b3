/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

/**
 * A server runtime: an installed application server (a folder) of a given runtime type.
 * <p>
 * Instances are stable: the same id always answers the same object, so callers may compare
 * runtimes by reference.
 * </p>
 */
public interface IRuntime extends IAdaptable {

	/** @return the displayable name of this runtime */
	String getName();

	/** @return the unique id of this runtime */
	String getId();

	/** @return the type of this runtime */
	IRuntimeType getRuntimeType();

	/** @return the absolute folder where this runtime is installed */
	IPath getLocation();
}
