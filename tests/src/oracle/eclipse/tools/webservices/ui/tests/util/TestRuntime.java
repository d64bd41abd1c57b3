package oracle.eclipse.tools.webservices.ui.tests.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.common.wtp.core.RuntimeBridgeUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.ResourceManager;

/**
 * The stand-in application-server runtime the tests target: the folder the runtime module builds
 * (runtime/target/runtime), named by the system property wsui.test.runtime (test.sh sets it).
 */
public final class TestRuntime {

	public static final String ID = "test.server.runtime";

	private TestRuntime() {
	}

	public static File location() {
		String location = System.getProperty("wsui.test.runtime");
		if (location == null) {
			throw new IllegalStateException("-Dwsui.test.runtime=<runtime/target/runtime> is not set");
		}
		return new File(location);
	}

	/** The runtime, defined once per test run. */
	public static IRuntime get() {
		IRuntime runtime = ServerCore.findRuntime(ID);
		if (runtime == null) {
			runtime = ResourceManager.getInstance().addRuntime(ID, "Test Server Runtime", "oracle.weblogic.runtime.12c",
					new Path(location().getAbsolutePath()));
		}
		return runtime;
	}

	/**
	 * Makes the runtime the project's primary targeted runtime. A Java project then has the
	 * runtime's API jars on its build path (javax.jws, javax.xml.ws, javax.xml.bind, ... and the
	 * server's policy annotations weblogic.jws.Policy(ies),
	 * weblogic.wsee.jws.jaxws.owsm.SecurityPolicy(ies)) through the runtime classpath container.
	 */
	public static void target(IProject project) throws CoreException {
		org.eclipse.wst.common.project.facet.core.runtime.IRuntime facetRuntime = RuntimeBridgeUtil.bridge(get());
		IFacetedProject faceted = ProjectFacetsManager.create(project);
		faceted.setTargetedRuntimes(Collections.singleton(facetRuntime), new NullProgressMonitor());
		faceted.setPrimaryRuntime(facetRuntime, new NullProgressMonitor());
	}

	/** Builds the project and returns its build path and Java compile errors ("file:line: message"), empty if none. */
	public static List<String> compileErrors(IProject project) throws CoreException {
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		project.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
		List<String> errors = new ArrayList<String>();
		for (String type : new String[] { IJavaModelMarker.BUILDPATH_PROBLEM_MARKER, IJavaModelMarker.JAVA_MODEL_PROBLEM_MARKER }) {
			for (IMarker marker : project.findMarkers(type, true, IResource.DEPTH_INFINITE)) {
				if (marker.getAttribute(IMarker.SEVERITY, -1) == IMarker.SEVERITY_ERROR) {
					errors.add(marker.getResource().getName() + ":" + marker.getAttribute(IMarker.LINE_NUMBER, -1) + ": "
							+ marker.getAttribute(IMarker.MESSAGE, ""));
				}
			}
		}
		return errors;
	}
}
