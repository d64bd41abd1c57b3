/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.internal;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.common.componentcore.resources.IVirtualFile;

/**
 * A file of a module, backed by the project files mapped to its path.
 */
public class VirtualFile extends VirtualResource implements IVirtualFile {

	VirtualFile(VirtualComponent component, IPath runtimePath) {
		super(component, runtimePath, false);
	}
}
