/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.internal;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;

/**
 * The module of a project, read from its component file whenever a path is resolved.
 */
public class VirtualComponent implements IVirtualComponent {

	private final IProject project;

	public VirtualComponent(IProject project) {
		this.project = project;
	}

	public String getName() {
		final ComponentDescriptor descriptor = ComponentDescriptor.read(project);
		return descriptor == null ? project.getName() : descriptor.getDeployName();
	}

	public IProject getProject() {
		return project;
	}

	public IVirtualFolder getRootFolder() {
		return new VirtualFolder(this, Path.ROOT);
	}

	public boolean exists() {
		return ComponentDescriptor.exists(project);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof VirtualComponent && ((VirtualComponent) obj).project.equals(project);
	}

	@Override
	public int hashCode() {
		return project.hashCode();
	}
}
