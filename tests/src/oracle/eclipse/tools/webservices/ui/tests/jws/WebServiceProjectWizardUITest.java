/*
 * Opens the registered new web service project wizard in a non-blocking dialog and types into its
 * project name field with UiDriver. A name with a space or a dot must keep Finish disabled;
 * "wsproj7" must enable it. After Finish, the created project must be a JAX-WS web service project
 * whose primary runtime is the test runtime, and a @WebService class added to src must build
 * without errors.
 */
package oracle.eclipse.tools.webservices.ui.tests.jws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import oracle.eclipse.tools.common.wtp.core.RuntimeBridgeUtil;
import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;
import oracle.eclipse.tools.webservices.ui.wizards.WebServiceProjectWizard;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.Test;

/** The new web service project wizard refuses bad names and creates a targeted web service project. */
public class WebServiceProjectWizardUITest {

	@Test
	public void finishCreatesAWebServiceProjectOnTheChosenRuntime() throws Exception {
		// Called before the wizard opens so that the runtime exists; it is created only on the
		// first call.
		TestRuntime.get();
		// Looking the wizard up by class name through the registry also checks that it is
		// registered under that id.
		IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard(WebServiceProjectWizard.class.getName()).createWizard();
		assertTrue(wizard instanceof WebServiceProjectWizard);
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		Shell parent = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		WizardDialog dialog = new WizardDialog(parent, wizard);
		// Without this, open() would block the UI thread the test runs on, and nothing below would
		// run until the dialog closed.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			// The first Text in the dialog is taken to be the project name field.
			Text name = UiDriver.all(dialog.getShell(), Text.class).get(0);
			Button finish = UiDriver.button(dialog.getShell(), "Finish");
			UiDriver.type(name, "ws proj");
			assertFalse(finish.isEnabled());
			assertEquals(Messages.incorrect_characters, dialog.getCurrentPage().getErrorMessage());
			UiDriver.type(name, "ws.proj");
			assertFalse(finish.isEnabled());

			UiDriver.type(name, "wsproj7");
			// The page's error message is the assert's message, so a failure shows why Finish
			// stayed disabled.
			assertTrue(dialog.getCurrentPage().getErrorMessage(), finish.isEnabled());
			UiDriver.press(finish);
		} finally {
			// A finished dialog has already closed and getShell() then returns null; otherwise the
			// dialog is closed here, even after a failed assert.
			if (dialog.getShell() != null) {
				dialog.close();
			}
		}

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("wsproj7");
		assertTrue(WebServiceProject.isWebServiceProject(project));
		assertTrue(JAXVersion.JAX_WS.isOnProject(project));
		assertEquals(RuntimeBridgeUtil.bridge(TestRuntime.get()), ProjectFacetsManager.create(project).getPrimaryRuntime());
		IFolder src = project.getFolder("src");
		// Hello uses javax.jws, so it compiles only if the targeted runtime puts its API jars on
		// the build path.
		src.getFile("Hello.java").create(new ByteArrayInputStream(
				"@javax.jws.WebService public class Hello { public String hi() { return \"hi\"; } }".getBytes(StandardCharsets.UTF_8)),
				true, null);
		// compileErrors runs a full build and lists build path and Java error markers, so an empty
		// list means both are clean.
		assertEquals(Collections.emptyList(), TestRuntime.compileErrors(project));
	}
}
