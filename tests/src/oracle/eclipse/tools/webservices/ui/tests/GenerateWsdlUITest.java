/*
 * Drives the "generate WSDL" action headlessly on a JWS class. It checks that the action writes
 * the WSDL and its schema beside the class, that a second run asks before overwriting, and that
 * without a targeted runtime it shows an error and writes nothing. The private helper copies the
 * Calculator source into the project's first source folder and builds it. The other helper selects
 * that file, runs the action and accepts the proposed destination. Dialog answers are registered
 * with UiDriver before each run, because the action opens its dialogs while it runs.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.actions.GenerateWsdlFromJwscAntAction;
import oracle.eclipse.tools.webservices.ui.tests.util.TestData;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;
import oracle.eclipse.tools.webservices.ui.wizards.common.DestinationDialog;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Label;
import org.junit.Test;

/** "generate WSDL" on a JWS class writes the WSDL and its schema into the chosen folder. */
public class GenerateWsdlUITest {

	/** The JWS class from the test data in the project's first source folder, built. */
	private static IFile jws(IProject project) throws Exception {
		IJavaProject javaProject = JavaCore.create(project);
		// Stays null if the project has no source root; the loop takes the first source root it
		// meets and stops there.
		IFolder src = null;
		for (IPackageFragmentRoot root : javaProject.getPackageFragmentRoots()) {
			if (root.getKind() == IPackageFragmentRoot.K_SOURCE) {
				src = (IFolder) root.getResource();
				break;
			}
		}
		// The class goes into package "calc", so its parent folder is also where the generated
		// files are expected.
		IFile file = TestData.copy("Calculator.java.txt", src.getFolder("calc"), "Calculator.java");
		// A full build is done here so that the class is compiled before the action is asked to
		// generate from it.
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		return file;
	}

	@Test
	public void aServiceWithTwoOperationsGivesAWsdlDescribingBothAndItsSchema() throws Exception {
		IProject project = TestProjects.faceted("jwscsvc", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		// Targeting the runtime is what lets the action run; the second test leaves this out and
		// expects the no-runtime message instead.
		TestRuntime.target(project);
		IFile jws = jws(project);

		GenerateWsdlFromJwscAntAction action = run(jws);

		// The names come from the generated service, "CalculatorService", not from the JWS file
		// name.
		IFile wsdl = jws.getParent().getFile(new Path("CalculatorService.wsdl"));
		IFile schema = jws.getParent().getFile(new Path("CalculatorService_schema1.xsd"));
		assertTrue("the WSDL is in the chosen folder", wsdl.exists());
		assertTrue("and its schema", schema.exists());
		String w = new String(wsdl.getContents().readAllBytes(), StandardCharsets.UTF_8);
		// The WSDL is passed as the message so that a failure prints its whole text; both
		// operations must appear.
		assertTrue(w, w.contains("operation name=\"add\"") && w.contains("operation name=\"greet\""));
		String s = new String(schema.getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(s, s.contains("name=\"add\"") && s.contains("name=\"greetResponse\""));
		// The action's working folder is a temporary place, and it must not survive a run.
		assertFalse("the working folder is deleted", GenerateWsdlFromJwscAntAction.getProjectWorkingDir().toFile().exists());

		// a second run asks before overwriting; "Cancel" leaves the files alone
		long stamp = wsdl.getModificationStamp();
		// A one-element array lets the lambda pass the confirm dialog's title back out.
		String[] asked = new String[1];
		// The confirm handler is registered inside the destination handler, before OK is pressed,
		// because pressing OK is what opens the overwrite question.
		UiDriver.onDialog(DestinationDialog.class, dialog -> {
			UiDriver.onDialog(MessageDialog.class, confirm -> {
				asked[0] = confirm.getShell().getText();
				UiDriver.press(UiDriver.button(confirm.getShell(), "Cancel"));
			});
			UiDriver.press(UiDriver.button(dialog.getShell(), "OK"));
		});
		action.run(new Action() {
		});
		UiDriver.check();
		assertEquals(Messages.generate_wsdl_from_jws_wsdl_exists_title, asked[0]);
		// An unchanged modification stamp shows that Cancel kept the WSDL from being rewritten.
		assertEquals(stamp, wsdl.getModificationStamp());
	}

	@Test
	public void withoutARuntimeTheActionSaysSoAndWritesNothing() throws Exception {
		// No TestRuntime.target call is made here, so the project has no runtime.
		IProject project = TestProjects.faceted("jwscnort", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		IFile jws = jws(project);
		String[] said = new String[1];
		UiDriver.onDialog(MessageDialog.class, error -> {
			// The error text is found by scanning every Label in the dialog's shell for the
			// expected message, because MessageDialog exposes no getter for it.
			for (Label l : UiDriver.all(error.getShell(), Label.class)) {
				if (Messages.generate_wsdl_from_jws_no_runtime.equals(l.getText())) {
					said[0] = l.getText();
				}
			}
			// The dialog is closed rather than answered, which lets the action return.
			error.close();
		});
		GenerateWsdlFromJwscAntAction action = new GenerateWsdlFromJwscAntAction();
		action.selectionChanged(new Action() {
		}, new StructuredSelection(jws));
		action.run(new Action() {
		});
		UiDriver.check();
		assertEquals(Messages.generate_wsdl_from_jws_no_runtime, said[0]);
		// Nothing may be written when the runtime check fails.
		assertFalse(jws.getParent().getFile(new Path("CalculatorService.wsdl")).exists());
	}

	/** Runs the action on the JWS file and accepts the folder the destination dialog proposes. */
	private static GenerateWsdlFromJwscAntAction run(IFile jws) {
		GenerateWsdlFromJwscAntAction action = new GenerateWsdlFromJwscAntAction();
		IAction proxy = new Action() {
		};
		action.selectionChanged(proxy, new StructuredSelection(jws));
		// selectionChanged is what enables the proxy action; a JWS selection must enable it.
		assertTrue("offered on a JWS class", proxy.isEnabled());
		// OK accepts whatever folder the dialog proposes; the first test expects that folder to be
		// the class's own folder.
		UiDriver.onDialog(DestinationDialog.class, dialog -> UiDriver.press(UiDriver.button(dialog.getShell(), "OK")));
		action.run(proxy);
		UiDriver.check();
		return action;
	}
}
