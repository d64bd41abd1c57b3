/* Stand-in for Eclipse WTP JST (org.eclipse.jst.j2ee): written from this plug-in's callers only;
 * not the real library. */
package org.eclipse.jst.j2ee.project.facet;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.internal.ComponentDescriptor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Install action of the EAR facet (<code>jst.ear</code>): creates <code>EarContent/META-INF</code>
 * and the component file that deploys EarContent at "/". Modules of other projects are listed in
 * that file as dependent modules.
 */
public class EarFacetInstallDelegate implements IDelegate {

	/** The content folder of a new EAR project. */
	public static final String EAR_CONTENT = "EarContent";

	public void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor)
			throws CoreException {
		final IFolder content = project.getFolder(EAR_CONTENT);
		if (!content.exists()) {
			content.create(true, true, monitor);
		}
		final IFolder metaInf = content.getFolder("META-INF");
		if (!metaInf.exists()) {
			metaInf.create(true, true, monitor);
		}
		ComponentDescriptor descriptor = ComponentDescriptor.read(project);
		if (descriptor == null) {
			descriptor = new ComponentDescriptor(project.getName());
		}
		descriptor.addMapping(Path.ROOT, new Path(EAR_CONTENT), "defaultRootSource");
		descriptor.write(project, monitor);
	}
}
