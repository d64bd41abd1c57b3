/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.componentcore.internal.ComponentDescriptor;
import org.eclipse.wst.common.componentcore.internal.VirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

/**
 * Entry point to the modules of projects.
 */
public class ComponentCore {

	/**
	 * @param project a project
	 * @return the module of the project, or null when the project is not accessible or has no
	 *         component file (<code>.settings/org.eclipse.wst.common.component</code>)
	 */
	public static IVirtualComponent createComponent(IProject project) {
		if (!ComponentDescriptor.exists(project)) {
			return null;
		}
		return new VirtualComponent(project);
	}
}
