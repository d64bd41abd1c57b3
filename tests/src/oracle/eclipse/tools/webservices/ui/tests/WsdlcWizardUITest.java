/*
 * Drives the wsdlc wizard three ways: as a new wizard with the WSDL picked on its first page, from
 * the popup action on a bindings file, and from the popup action on a WSDL in a project with no
 * targeted runtime. Each test builds a faceted web service project, copies test data into it, sets
 * up a handler for the wizard dialog, then opens it. It then checks the workspace: the generated
 * jar and implementation editor when the script is executed, or the kept wsdlc_build.xml and its
 * text when it is kept.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.actions.BindingsWsdlcAction;
import oracle.eclipse.tools.webservices.ui.actions.WsdlcAction;
import oracle.eclipse.tools.webservices.ui.tests.util.TestData;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFieldValidator;
import oracle.eclipse.tools.webservices.ui.wizards.wsdlc.WsdlcWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.Test;

/** The wsdlc wizard (new wizard or popup action) runs or keeps wsdlc_build.xml on Finish. */
public class WsdlcWizardUITest {

	/** Runs the action on the WSDL and hands the opened wizard dialog to the handler. */
	private static void runAction(IFile wsdl, java.util.function.Consumer<WizardDialog> handler) {
		// The plain anonymous Action takes the place of the menu item; selectionChanged sets its
		// enabled state, which the assertion reads.
		WsdlcAction action = new WsdlcAction();
		IAction proxy = new Action() {
		};
		action.selectionChanged(proxy, new StructuredSelection(wsdl));
		assertTrue("wsdlc is offered on a WSDL in a web service project", proxy.isEnabled());
		// The handler is set up before run, which opens the dialog.
		UiDriver.onDialog(WizardDialog.class, handler);
		action.run(proxy);
		UiDriver.check();
	}

	@Test
	public void aWsdlPickedOnTheFirstPageGivesTheImplementationWithBothOperationsInAnEditor() throws Exception {
		IProject project = TestProjects.faceted("wsdlcsvc", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		IFile wsdl = TestData.copy("Greeter.wsdl", project.getFolder("WebContent/wsdls"));

		WsdlcWizard wizard = new WsdlcWizard();
		// StructuredSelection.EMPTY gives the wizard no preselected WSDL, so Finish starts
		// disabled until a file is picked in the tree.
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		UiDriver.onDialog(WizardDialog.class, dialog -> {
			assertFalse("no WSDL chosen yet", UiDriver.button(dialog.getShell(), "Finish").isEnabled());
			// selectInTree walks the first tree in the dialog by the labels given, project name
			// then file name.
			UiDriver.selectInTree(UiDriver.all(dialog.getShell(), Tree.class).get(0), project.getName(), "Greeter.wsdl");
			UiDriver.press(UiDriver.button(dialog.getShell(), "Next >"));
			// Finishing from the artifacts page with its defaults runs the script rather than
			// keeping it, as the assertions below expect.
			assertEquals("WsdlcArtifactsPage", dialog.getCurrentPage().getName());
			UiDriver.finish(dialog);
		});
		new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard).open();
		UiDriver.check();

		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Generation may end after the dialog closes, so the test waits up to 60000 ms for an
		// editor whose title ends in Impl.java.
		UiDriver.waitUntil(() -> page.getActiveEditor() != null && page.getActiveEditor().getTitle().endsWith("Impl.java"), 60000,
				"the implementation class in an editor");
		IEditorPart editor = page.getActiveEditor();
		String text = ((ITextEditor) editor).getDocumentProvider().getDocument(editor.getEditorInput()).get();
		// Both operations of Greeter.wsdl must appear as methods; the text is the failure message
		// so a failure shows the class.
		assertTrue(text, text.contains("public String sayHello(") && text.contains("public int add("));
		// Either the simple or the fully qualified annotation form is accepted.
		assertTrue(text, text.contains("@WebService") || text.contains("@javax.jws.WebService"));
		assertFalse("the script is run, not kept", project.getFile("wsdlc_build.xml").exists());
		assertTrue(project.getFolder("WebContent/WEB-INF/lib").getFile("Greeter_wsdl.jar").exists());
		// false discards unsaved edits, so no editor stays open after the test.
		page.closeAllEditors(false);
	}

	@Test
	public void fromABindingsFileThePackageIsReadFromItAndOtherFilesAreRefusedAsBindings() throws Exception {
		IProject project = TestProjects.faceted("wsdlcbind", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		IFile wsdl = TestData.copy("Greeter.wsdl", project.getFolder("wsdls"));
		IFile bindings = TestData.copy("greeter-bindings.xml", project.getFolder("wsdls"));
		assertTrue(IFieldValidator.xmlBindings.validate(bindings).isOK());
		assertFalse("a WSDL is no bindings file", IFieldValidator.xmlBindings.validate(wsdl).isOK());

		BindingsWsdlcAction action = new BindingsWsdlcAction();
		IAction proxy = new Action() {
		};
		action.selectionChanged(proxy, new StructuredSelection(bindings));
		assertTrue("offered on a JAX-WS bindings file", proxy.isEnabled());
		UiDriver.onDialog(WizardDialog.class, dialog -> {
			// Choosing keep leaves wsdlc_build.xml in the project, which is read below.
			UiDriver.press(UiDriver.button(dialog.getShell(), Messages.ant_artifacts_page_ant_script_keep));
			UiDriver.finish(dialog);
		});
		action.run(proxy);
		UiDriver.check();
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		UiDriver.waitUntil(() -> page.getActiveEditor() != null, 60000, "the implementation class in an editor");
		// The editor input adapts to the workspace file of the opened class.
		IFile impl = (IFile) page.getActiveEditor().getEditorInput().getAdapter(IFile.class);
		// removeFirstSegments(1) drops the source folder segment, leaving the package path, which
		// comes from the package named in the bindings file.
		assertEquals("com/acme/greet/GreeterService_GreeterPortImpl.java", impl.getProjectRelativePath().removeFirstSegments(1).toString());
		String script = new String(project.getFile("wsdlc_build.xml").getContents().readAllBytes(), "UTF-8");
		// The script carries that package and a binding element whose path is relative to the
		// project.
		assertTrue(script, script.contains("packageName=\"com.acme.greet\"") && script.contains("<binding file=\"wsdls/greeter-bindings.xml\"/>"));
		page.closeAllEditors(false);
	}

	@Test
	public void withoutARuntimeThePageKeepsTheScriptOnlyAndSaysWhy() throws Exception {
		IProject project = TestProjects.faceted("wsdlcnort", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		IFile wsdl = TestData.copy("Greeter.wsdl", project.getFolder("WebContent/wsdls"));

		// One-element arrays carry results out of the lambda, which can only capture effectively
		// final locals.
		int[] messageType = new int[1];
		boolean[] executeEnabled = new boolean[1];
		// No TestRuntime.target call here, so the project has no targeted runtime.
		runAction(wsdl, dialog -> {
			IMessageProvider page = (IMessageProvider) dialog.getCurrentPage();
			messageType[0] = page.getMessageType();
			Button execute = UiDriver.button(dialog.getShell(), Messages.ant_artifacts_page_ant_script_execute_noruntime);
			executeEnabled[0] = execute.isEnabled();
			UiDriver.finish(dialog);
		});
		// The page warns and disables the execute choice, so Finish keeps the script instead of
		// running it.
		assertEquals(IMessageProvider.WARNING, messageType[0]);
		assertFalse(executeEnabled[0]);
		IFile script = project.getFile("wsdlc_build.xml");
		assertTrue("the script is kept", script.exists());
		String text = new String(script.getContents().readAllBytes(), "UTF-8");
		// srcWsdl holds the WSDL's path relative to the project.
		assertTrue(text, text.contains("<wsdlc") && text.contains("srcWsdl=\"WebContent/wsdls/Greeter.wsdl\""));
		// Without a runtime no jar is generated into WEB-INF/lib.
		assertFalse("nothing is generated", project.getFolder("WebContent/WEB-INF/lib").getFile("Greeter_wsdl.jar").exists());
	}
}
