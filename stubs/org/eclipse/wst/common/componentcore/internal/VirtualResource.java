/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.common.componentcore.resources.IVirtualResource;

/**
 * A path of a module; its workspace resources are found through the folder mappings: for a mapping
 * deployed at D from project folder S, the runtime path D/x is backed by S/x.
 */
public abstract class VirtualResource implements IVirtualResource {

	final VirtualComponent component;
	final IPath runtimePath;
	private final boolean folder;

	VirtualResource(VirtualComponent component, IPath runtimePath, boolean folder) {
		this.component = component;
		this.runtimePath = runtimePath.makeAbsolute();
		this.folder = folder;
	}

	public String getName() {
		return runtimePath.segmentCount() == 0 ? component.getName() : runtimePath.lastSegment();
	}

	public IProject getProject() {
		return component.getProject();
	}

	public boolean exists() {
		return getUnderlyingResources().length > 0;
	}

	public IResource[] getUnderlyingResources() {
		final ComponentDescriptor descriptor = ComponentDescriptor.read(component.getProject());
		if (descriptor == null) {
			return new IResource[0];
		}
		final IProject project = component.getProject();
		final List<IResource> result = new ArrayList<IResource>();
		for (ComponentDescriptor.Mapping mapping : descriptor.getMappings()) {
			if (!mapping.deployPath.isPrefixOf(runtimePath)) {
				continue;
			}
			final IPath source = mapping.sourcePath.append(runtimePath.removeFirstSegments(mapping.deployPath.segmentCount()));
			final IResource resource = source.segmentCount() == 0 ? project : project.findMember(source);
			if (resource != null && resource.exists() && !result.contains(resource)
					&& (resource instanceof IContainer) == folder) {
				result.add(resource);
			}
		}
		return result.toArray(new IResource[result.size()]);
	}

	public IResource getUnderlyingResource() {
		final IResource[] resources = getUnderlyingResources();
		return resources.length == 0 ? null : resources[0];
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof VirtualResource)) {
			return false;
		}
		final VirtualResource other = (VirtualResource) obj;
		return other.component.equals(component) && other.runtimePath.equals(runtimePath) && other.folder == folder;
	}

	@Override
	public int hashCode() {
		return component.hashCode() * 31 + runtimePath.hashCode();
	}

	@Override
	public String toString() {
		return component.getProject().getName() + ":" + runtimePath;
	}
}
