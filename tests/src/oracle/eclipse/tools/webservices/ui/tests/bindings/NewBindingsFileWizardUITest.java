/*
 * Drives the new bindings file wizard through its real SWT controls in a running workbench. setUp
 * builds a project with the web service facet, copies two WSDLs into its wsdl folder, and opens
 * the wizard on that project without blocking. Each test types into the file page through
 * fileFields and presses buttons found by their labels. tearDown closes any dialog still open and
 * discards open editors, so every test starts from its own fresh dialog. The action test closes
 * the setUp dialog and instead drives the wizard that NewBindingsFileAction opens, through a
 * UiDriver.onDialog handler.
 */
package oracle.eclipse.tools.webservices.ui.tests.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.ui.actions.NewBindingsFileAction;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.JAXWSBindingsEditor;
import oracle.eclipse.tools.webservices.ui.tests.util.TestData;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;
import oracle.eclipse.tools.webservices.ui.wizards.bindings.NewBindingsFileWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** File > New > JAX-WS Bindings File, driven through its pages as a user does. */
public class NewBindingsFileWizardUITest {

	/**
	 * Project shared by setUp and the tests. Its name "BindingsWizard" is the first segment of the
	 * folder paths typed into the wizard.
	 */
	private IProject project;
	/**
	 * Opened in setUp; the tests read its current page and shell. Finish or the action test may
	 * close it before tearDown runs.
	 */
	private WizardDialog dialog;

	@Before
	public void setUp() throws Exception {
		// The web service facet matters: the second test shows that a project with only the Java
		// facet is refused as a target.
		project = TestProjects.faceted("BindingsWizard", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestData.copy("Calculator.wsdl", project.getFolder("wsdl"));
		TestData.copy("Greeter.wsdl", project.getFolder("wsdl"));
		NewBindingsFileWizard wizard = new NewBindingsFileWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
		dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// With blocking on, open would run the event loop until the dialog closed, and the test
		// thread would never reach its steps.
		dialog.setBlockOnOpen(false);
		dialog.open();
		UiDriver.flush();
	}

	@After
	public void tearDown() {
		// getShell is null once the dialog has closed, as after Finish or the explicit close in
		// the action test, so close runs only on a live dialog.
		if (dialog.getShell() != null && !dialog.getShell().isDisposed()) {
			dialog.close();
		}
		// false means unsaved changes are dropped without a prompt, so the editor that Finish
		// opens does not carry over into the next test.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	@Test
	public void finishWritesBindingsForTheChosenWsdlAndOpensThemInTheEditor() throws Exception {
		// The folder is workspace-relative with the project name first, so the file lands at
		// bindings/calc-bindings.xml inside the project, as checked after Finish.
		fileFields("BindingsWizard/bindings", "calc-bindings.xml");
		UiDriver.press(UiDriver.button(dialog.getShell(), "Next >"));
		// The WSDL page's first table lists the copied WSDLs, with the file name in column 0.
		Table table = UiDriver.all(dialog.getShell(), Table.class).get(0);
		TableItem calculator = null;
		for (TableItem item : table.getItems()) {
			if (item.getText(0).equals("Calculator.wsdl")) {
				calculator = item;
			}
		}
		// In SWT, setSelection fires no event, so a Selection event naming the item is sent by
		// hand for the page's listener to record the choice.
		table.setSelection(calculator);
		Event event = new Event();
		event.item = calculator;
		table.notifyListeners(SWT.Selection, event);
		UiDriver.press(UiDriver.button(dialog.getShell(), "Finish"));
		// The test waits up to 10000 ms for the shell to be gone before it reads the workspace.
		UiDriver.waitUntil(() -> dialog.getShell() == null || dialog.getShell().isDisposed(), 10000, "the wizard to close");

		IFile file = project.getFile("bindings/calc-bindings.xml");
		assertTrue(file.exists());
		String xml = new String(file.getContents(true).readAllBytes(), StandardCharsets.UTF_8);
		// (?s) lets .* cross line breaks. The location is relative to the bindings folder, so
		// bindings/ to wsdl/Calculator.wsdl gives ../wsdl/Calculator.wsdl.
		assertTrue(xml, xml.matches("(?s).*<jaxws:bindings [^>]*wsdlLocation=\"../wsdl/Calculator.wsdl\".*"));
		// Only whitespace may sit between the definitions node element and its package element.
		assertTrue(xml, xml.matches("(?s).*<jaxws:bindings node=\"wsdl:definitions\">\\s*<jaxws:package name=\"com.example.calc\"/>.*"));
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// The editor may become active after the dialog closes, so the test polls for it before
		// reading the WSDL URI the editor took from the file.
		UiDriver.waitUntil(() -> page.getActiveEditor() instanceof JAXWSBindingsEditor, 10000, "the bindings editor");
		assertEquals("../wsdl/Calculator.wsdl", ((JAXWSBindingsEditor) page.getActiveEditor()).getWsdlUri());
	}

	@Test
	public void aNameWithoutTheBindingsExtensionIsRefused() throws Exception {
		// a folder typed with a trailing slash, on the way to a subfolder, stays as typed
		fileFields("BindingsWizard/wsdl/", "calc-bindings.txt");
		// Before Next, the folder field still shows exactly what was typed, trailing slash
		// included.
		assertEquals("BindingsWizard/wsdl/", UiDriver.all(dialog.getCurrentPage().getControl(), Text.class).get(0).getText());
		// The folder is now valid, so the only fault left is the .txt name. The error must mention
		// xml and Next must be disabled.
		fileFields("BindingsWizard", "calc-bindings.txt");
		IWizardPage page = dialog.getCurrentPage();
		assertFalse(page.isPageComplete());
		assertTrue(page.getErrorMessage(), page.getErrorMessage().contains("xml"));
		assertFalse(UiDriver.button(dialog.getShell(), "Next >").isEnabled());

		// This project has only the Java facet. The error for choosing it must name the project.
		TestProjects.faceted("BindingsPlain", "jst.java");
		fileFields("BindingsPlain", "calc-bindings.xml");
		// String.valueOf keeps the assertion message readable if getErrorMessage returns null.
		assertTrue(String.valueOf(page.getErrorMessage()), !page.isPageComplete() && page.getErrorMessage().contains("BindingsPlain"));
	}

	@Test
	public void actionOnAWsdlOpensTheWizardForThatWsdlOnlyInWebServiceProjects() throws Exception {
		// Closed first so that the WizardDialog handled by onDialog is the one the action opens.
		dialog.close();
		IFile wsdl = project.getFile("wsdl/Calculator.wsdl");
		NewBindingsFileAction action = new NewBindingsFileAction();
		// A bare Action receives the enabled state that selectionChanged sets, so the test can
		// read it.
		IAction proxy = new Action() {
		};
		action.selectionChanged(proxy, new StructuredSelection(wsdl));
		assertTrue(proxy.isEnabled());
		// One-element array so the lambda can record a value that the test checks after run
		// returns.
		String[] pages = new String[1];
		// Registered before run, because run opens the wizard itself.
		UiDriver.onDialog(WizardDialog.class, wizardDialog -> {
			UiDriver.flush();
			pages[0] = String.valueOf(wizardDialog.getCurrentPage().getNextPage());
			Button finish = UiDriver.button(wizardDialog.getShell(), "Finish");
			// When Finish is disabled, the page's error is captured and the dialog closed first,
			// so run returns rather than leaving a modal dialog open.
			if (!finish.isEnabled()) {
				String error = wizardDialog.getCurrentPage().getErrorMessage();
				wizardDialog.close();
				throw new AssertionError("Finish is disabled: " + error);
			}
			UiDriver.press(finish);
		});
		action.run(proxy);
		UiDriver.check();
		// String.valueOf(null) is "null", so getNextPage must return null: opened on a WSDL, the
		// wizard shows no WSDL page.
		assertEquals("no WSDL page when the WSDL is given", "null", pages[0]);
		// With the name untouched, the file is untitled.xml next to the WSDL, so wsdlLocation is
		// the bare file name.
		String xml = new String(project.getFile("wsdl/untitled.xml").getContents(true).readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("wsdlLocation=\"Calculator.wsdl\""));

		// The same WSDL copied into a project with only the Java facet must leave the action
		// disabled.
		IProject plain = TestProjects.faceted("BindingsPlain", "jst.java");
		action.selectionChanged(proxy, new StructuredSelection(TestData.copy("Calculator.wsdl", plain)));
		assertFalse(proxy.isEnabled());
	}

	/** Types the folder and the name into the file page. */
	private void fileFields(String folder, String name) {
		// Text fields in page order: the folder first, the name second.
		List<Text> texts = UiDriver.all(dialog.getCurrentPage().getControl(), Text.class);
		UiDriver.type(texts.get(0), folder);
		UiDriver.type(texts.get(1), name);
		UiDriver.flush();
	}
}
