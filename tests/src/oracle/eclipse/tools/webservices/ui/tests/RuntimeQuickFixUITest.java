/*
 * Checks that the quick fix on the facet validation marker for a missing targeted runtime opens
 * the project's Properties dialog on the Targeted Runtimes page. The test names an undefined
 * runtime in the facet settings and builds so the marker is raised. It then finds the marker and
 * the fix by text and runs the fix while a dialog handler records the selected page and closes the
 * dialog.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.ide.IDE;
import org.eclipse.wst.server.ui.internal.TargetedRuntimesPropertyPage;
import org.junit.After;
import org.junit.Test;

/**
 * On the facet core's marker for a project whose targeted runtime is missing, the quick fix
 * opens the project's properties on the Targeted Runtimes page.
 */
public class RuntimeQuickFixUITest {

	/**
	 * Marker type searched for; findMarkers with true also returns its subtypes.
	 */
	private static final String MARKER = "org.eclipse.wst.common.project.facet.core.validation.marker";

	private IProject project;

	@After
	public void deleteProject() throws CoreException {
		// project stays null if faceted creation threw, so there is nothing to delete;
		// delete(true, true, null) also removes contents on disk and forces past out-of-sync
		// resources.
		if (project != null) {
			project.delete(true, true, null);
		}
	}

	@Test
	public void quickFixOpensTargetedRuntimesPage() throws Exception {
		project = TestProjects.faceted("QuickFixProject", "jst.java");
		// the project targets a runtime nobody defines
		IFile settings = project.getFile(".settings/org.eclipse.wst.common.project.facet.core.xml");
		// String.replace inserts the runtime element only after a literal <faceted-project> tag; a
		// root tag carrying attributes would leave the text unchanged.
		String xml = new String(settings.getContents().readAllBytes(), StandardCharsets.UTF_8)
				.replace("<faceted-project>", "<faceted-project>\n  <runtime name=\"Removed Runtime\"/>");
		settings.setContents(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, false, null);
		// A full build so the settings change is validated before markers are read.
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);

		IMarker marker = null;
		// The last marker whose message names the runtime is kept; other problems are skipped.
		for (IMarker m : project.findMarkers(MARKER, true, IResource.DEPTH_INFINITE)) {
			if (m.getAttribute(IMarker.MESSAGE, "").contains("Removed Runtime")) {
				marker = m;
			}
		}
		assertNotNull("no runtime marker", marker);
		assertTrue(IDE.getMarkerHelpRegistry().hasResolutions(marker));
		IMarkerResolution fix = null;
		for (IMarkerResolution r : IDE.getMarkerHelpRegistry().getResolutions(marker)) {
			if (r.getLabel().equals("Update runtime for QuickFixProject")) {
				fix = r;
			}
		}
		assertNotNull("quick fix not offered", fix);

		// AtomicReference carries the page out of the lambda, which can only capture effectively
		// final locals; waitUntil polls it for up to 10000 ms.
		AtomicReference<Object> page = new AtomicReference<Object>();
		UiDriver.onDialog(PreferenceDialog.class, dialog -> {
			page.set(dialog.getSelectedPage());
			dialog.close();
		});
		fix.run(marker);
		UiDriver.waitUntil(() -> page.get() != null, 10000, "the properties dialog");
		assertEquals(TargetedRuntimesPropertyPage.class, page.get().getClass());
	}
}
