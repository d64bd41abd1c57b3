/*
 * Runs the JAXB xjc Ant-script tool, JaxbXJCAntScript, on faceted web projects and checks three
 * cases where it fails or stops early. Each test starts from the arguments built by xjc and then
 * changes what its case needs. In the first case a broken schema must fail with the tool's own
 * message and leave no jar. In the second, keeping the script without running it must show only
 * the script to the overwrite validator. In the third, a project with no targeted runtime must be
 * refused before any file is written.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.jaxb.JaxbXJCAntScript;
import oracle.eclipse.tools.webservices.jaxb.JaxbXJCArguments;
import oracle.eclipse.tools.webservices.ui.tests.util.TestData;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

/** The error paths of running a tool's Ant script on the project's runtime. */
public class AntScriptRunTest {

	/**
	 * Builds the common starting arguments: the one schema as a singleton list, lib/types.jar as
	 * the destination jar, xjc_build.xml at the project root as the script, and execution switched
	 * on.
	 */
	private static JaxbXJCArguments xjc(IProject project, IFile schema) {
		JaxbXJCArguments arguments = new JaxbXJCArguments();
		arguments.setProject(project);
		arguments.setSchemas(Collections.singletonList(schema));
		arguments.setDestFile(project.getFile("lib/types.jar"));
		arguments.setAntScript(project.getFile("xjc_build.xml"));
		arguments.setExecuteAnt(true);
		return arguments;
	}

	@Test
	public void aFailingRunIsReportedWithTheToolsOutputAndLeavesNoJar() throws Exception {
		IProject project = TestProjects.faceted("antfail", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		// A runtime is targeted so that xjc really runs; the no-runtime test leaves this call out.
		TestRuntime.target(project);
		IFile bad = project.getFile("bad.xsd");
		// The element's type t:Missing is never declared in the schema, so xjc should exit with an
		// error whose text names Missing.
		bad.create(new ByteArrayInputStream(("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:t=\"urn:t\" "
				+ "targetNamespace=\"urn:t\"><xsd:element name=\"e\" type=\"t:Missing\"/></xsd:schema>").getBytes(StandardCharsets.UTF_8)),
				true, null);
		JaxbXJCArguments arguments = xjc(project, bad);
		try {
			new JaxbXJCAntScript(arguments).execute(new NullProgressMonitor());
			fail("xjc on a broken schema must fail");
		} catch (InvocationTargetException e) {
			// The tool's failure arrives as the cause of the InvocationTargetException, and its
			// message must hold both the exit-code wording and the unresolved type name.
			String message = e.getCause().getMessage();
			assertTrue(message, message.contains("xjc failed (exit code") && message.contains("Missing"));
		}
		// A failed run must not leave a partial destination jar behind.
		assertFalse(arguments.getDestFile().exists());
	}

	@Test
	public void keepingTheScriptOnlyAsksAboutTheScriptWhichNamesItsOwnFile() throws Exception {
		IProject project = TestProjects.faceted("antkeep", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		IFile schema = TestData.copy("order.xsd", project);
		JaxbXJCArguments arguments = xjc(project, schema);
		// Only generation is on, and the script gets a non-default name, so the kept script must
		// refer to my_xjc.xml.
		arguments.setExecuteAnt(false);
		arguments.setGenerateAntScript(true);
		arguments.setAntScript(project.getFile("my_xjc.xml"));
		// Both the script and the jar are created empty, parent folders first, so the overwrite
		// check has two existing files it could report.
		for (IFile file : new IFile[] { arguments.getAntScript(), arguments.getDestFile() }) {
			TestData.mkdirs(file.getParent());
			file.create(new ByteArrayInputStream(new byte[0]), true, null);
		}
		List<IFile> asked = new ArrayList<IFile>();
		JaxbXJCAntScript script = new JaxbXJCAntScript(arguments);
		// The validator records each list of existing files it is given instead of prompting; only
		// the script is expected, not the jar, because nothing is run.
		script.setValidator((monitor, existing, readOnly) -> asked.addAll(existing));
		script.execute(new NullProgressMonitor());
		assertEquals(Collections.singletonList(arguments.getAntScript()), asked);
		String kept = new String(arguments.getAntScript().getContents().readAllBytes(), StandardCharsets.UTF_8);
		// The spaces around the option make sure -f names the script's own file as a whole
		// argument.
		assertTrue(kept, kept.contains(" -f my_xjc.xml "));
	}

	@Test
	public void withoutARuntimeARunIsRefusedBeforeAnythingIsWritten() throws Exception {
		IProject project = TestProjects.faceted("antnort", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		IFile schema = TestData.copy("order.xsd", project);
		JaxbXJCArguments arguments = xjc(project, schema);
		// Generation is on, so without the runtime check even the script to keep could be written.
		arguments.setGenerateAntScript(true);
		JaxbXJCAntScript script = new JaxbXJCAntScript(arguments);
		// With a null monitor, checkInitialConditions already reports ERROR; execute is still
		// called to show it also refuses by itself with a CoreException.
		assertEquals(IStatus.ERROR, script.checkInitialConditions(null).getSeverity());
		try {
			script.execute(new NullProgressMonitor());
			fail("a run needs a runtime");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof CoreException);
		}
		assertFalse("not even the script to keep", arguments.getAntScript().exists());
	}
}
