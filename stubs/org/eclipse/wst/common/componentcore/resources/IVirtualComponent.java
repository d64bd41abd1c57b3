/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IProject;

/**
 * A module (web, EAR, ...) of a project, described by the project's component file.
 */
public interface IVirtualComponent {

	/** @return the deploy name of the module */
	String getName();

	/** @return the project of the module */
	IProject getProject();

	/** @return the root ("/") of the module */
	IVirtualFolder getRootFolder();

	/** @return true if the project has a component file */
	boolean exists();
}
