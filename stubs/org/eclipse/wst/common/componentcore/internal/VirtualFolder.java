/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.internal;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;
import org.eclipse.wst.common.componentcore.resources.IVirtualResource;

/**
 * A folder of a module, backed by the project folders mapped to its path.
 */
public class VirtualFolder extends VirtualResource implements IVirtualFolder {

	VirtualFolder(VirtualComponent component, IPath runtimePath) {
		super(component, runtimePath, true);
	}

	public IVirtualResource findMember(String path) {
		return findMember(new Path(path));
	}

	public IVirtualResource findMember(IPath path) {
		final IPath member = runtimePath.append(path.makeRelative());
		final VirtualFolder asFolder = new VirtualFolder(component, member);
		if (asFolder.exists()) {
			return asFolder;
		}
		final VirtualFile asFile = new VirtualFile(component, member);
		if (asFile.exists()) {
			return asFile;
		}
		return null;
	}

	public IVirtualFolder getFolder(String path) {
		return new VirtualFolder(component, runtimePath.append(new Path(path).makeRelative()));
	}
}
