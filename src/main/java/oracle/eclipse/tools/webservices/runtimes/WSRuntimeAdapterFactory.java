package oracle.eclipse.tools.webservices.runtimes;

import oracle.eclipse.tools.common.wtp.core.RuntimeBridgeUtil;
import oracle.eclipse.tools.weblogic.WebLogicServerUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Adapts a facet runtime bridged from an application-server runtime, and a project whose primary
 * targeted runtime is one, to {@link WSRuntime}. Registered (extension
 * <code>org.eclipse.core.runtime.adapters</code>) for
 * <code>org.eclipse.wst.common.project.facet.core.runtime.IRuntime</code> and
 * <code>org.eclipse.core.resources.IProject</code>.
 */
public class WSRuntimeAdapterFactory implements IAdapterFactory {

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adapterType != WSRuntime.class) {
			return null;
		}
		org.eclipse.wst.common.project.facet.core.runtime.IRuntime facetRuntime = null;
		if (adaptableObject instanceof org.eclipse.wst.common.project.facet.core.runtime.IRuntime) {
			facetRuntime = (org.eclipse.wst.common.project.facet.core.runtime.IRuntime) adaptableObject;
		} else if (adaptableObject instanceof IProject) {
			facetRuntime = primaryRuntime((IProject) adaptableObject);
		}
		WSRuntime runtime = forFacetRuntime(facetRuntime);
		return runtime != null ? adapterType.cast(runtime) : null;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { WSRuntime.class };
	}

	/**
	 * @return the primary runtime the project targets, or null
	 */
	static org.eclipse.wst.common.project.facet.core.runtime.IRuntime primaryRuntime(IProject project) {
		if (project == null || !project.isAccessible()) {
			return null;
		}
		try {
			IFacetedProject fp = ProjectFacetsManager.create(project);
			return fp != null ? fp.getPrimaryRuntime() : null;
		} catch (CoreException e) {
			return null;
		}
	}

	/**
	 * @return a new web-service runtime for the facet runtime, or null if it is not bridged from an
	 *         application-server runtime
	 */
	static WSRuntime forFacetRuntime(org.eclipse.wst.common.project.facet.core.runtime.IRuntime facetRuntime) {
		if (facetRuntime == null) {
			return null;
		}
		IRuntime serverRuntime = RuntimeBridgeUtil.bridge(facetRuntime);
		if (!WebLogicServerUtil.isWebLogicRuntime(serverRuntime)) {
			return null;
		}
		return new WSRuntime(serverRuntime);
	}
}
