/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * A file or folder of a module as it is deployed (its runtime path), backed by workspace
 * resources through the folder mappings of the project's component file.
 */
public interface IVirtualResource {

	/** @return the name (last segment of the runtime path) */
	String getName();

	/** @return the project of the module */
	IProject getProject();

	/** @return true if at least one workspace resource backs this resource */
	boolean exists();

	/** @return the workspace resources behind this resource, in mapping order; never null */
	IResource[] getUnderlyingResources();

	/** @return the first workspace resource behind this resource, or null */
	IResource getUnderlyingResource();
}
