/*
 * Checks the new web service wizard end to end. open creates the wizard through the new-wizard
 * registry with the project's src folder selected and opens it without blocking. Each test fills
 * package and class name, may toggle options, picks a policy runtime on the next page and presses
 * Finish. It then checks the written sources, compile errors, the active editor and the
 * annotations view. close disposes any dialog still open and discards editors, so tests do not
 * leak into each other.
 */
package oracle.eclipse.tools.webservices.ui.tests.jws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;
import oracle.eclipse.tools.webservices.ui.wizards.NewWebServiceFileWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

/** The new web service wizard writes a JWS class (and SEI) with the chosen options and policies. */
public class NewWebServiceFileWizardUITest {

	/**
	 * Set by open so that close can find the dialog the test used.
	 */
	private WizardDialog dialog;

	/** Opens the wizard as File > New does, on the project's source folder. */
	private WizardDialog open(IProject project) throws CoreException {
		IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard(NewWebServiceFileWizard.class.getName()).createWizard();
		// With src selected, the page starts with the folder field showing project/src, as the
		// first test asserts.
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project.getFolder("src")));
		dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		// Non-blocking so open returns and the test thread can drive the controls.
		dialog.open();
		UiDriver.flush();
		return dialog;
	}

	/** The page's text fields: source folder, package, class name. */
	private static Text field(WizardDialog dialog, int index) {
		// Looked up from the current page on every call, so after Next it reads that page's
		// fields.
		return UiDriver.all((Control) dialog.getCurrentPage().getControl(), Text.class).get(index);
	}

	private static String text(IFile file) throws Exception {
		return new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	@After
	public void close() {
		// getShell is null once Finish or a test has already closed the dialog.
		if (dialog != null && dialog.getShell() != null) {
			dialog.close();
		}
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	@Test
	public void finishWritesTheServiceAndItsSeiWithMtomAndTheChosenPolicy() throws Exception {
		IProject project = TestProjects.faceted("newws", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		open(project);
		WizardPage page = (WizardPage) dialog.getCurrentPage();
		assertEquals("newws/src", field(dialog, 0).getText());
		UiDriver.type(field(dialog, 1), "com.acme");
		UiDriver.type(field(dialog, 2), "Greeter");
		assertTrue(page.getErrorMessage(), page.isPageComplete());
		// Buttons are found by their localized labels, so these keys must match the page's texts.
		UiDriver.press(UiDriver.button(page.getControl(), WebServicesUIMessages.getString("NewWebServiceFileWizardPage.enableMTOM")));
		UiDriver.press(UiDriver.button(page.getControl(), WebServicesUIMessages.getString("NewWebServiceFileWizardPage.generateSEI")));

		UiDriver.press(UiDriver.button(dialog.getShell(), "Next >"));
		IWizardPage policyPage = dialog.getCurrentPage();
		Control policyControl = policyPage.getControl();
		UiDriver.press(UiDriver.button(policyControl, "OWSM Web Service Policies"));
		UiDriver.flush();
		Table table = UiDriver.all(policyControl, Table.class).get(0);
		// The policies load after the radio is pressed, so the test waits up to 20000 ms for a
		// row.
		UiDriver.waitUntil(() -> table.getItemCount() > 0, 20000, "the policies of the runtime's store");
		TableItem item = table.getItem(0);
		String policy = item.getText();
		UiDriver.tick(item, true);
		assertTrue(policyPage.getMessage(), policyPage.isPageComplete());

		UiDriver.press(UiDriver.button(dialog.getShell(), "Finish"));

		// With an SEI, the class name Greeter goes to the interface and the implementation becomes
		// GreeterImpl.
		IFile sei = project.getFile("src/com/acme/Greeter.java");
		IFile impl = project.getFile("src/com/acme/GreeterImpl.java");
		assertTrue(text(sei), text(sei).contains("public interface Greeter"));
		String implText = text(impl);
		assertTrue(implText, implText.contains("@WebService(endpointInterface = \"com.acme.Greeter\")"));
		assertTrue(implText, implText.contains("@MTOM"));
		// An OWSM policy is written as @SecurityPolicy with the ticked row's text as its uri.
		assertTrue(implText, implText.contains("@SecurityPolicy(uri = \"" + policy + "\")"));
		assertEquals(Collections.emptyList(), TestRuntime.compileErrors(project));
		IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		assertEquals("GreeterImpl.java", workbenchPage.getActiveEditor().getTitle());
		assertTrue("the annotations view is shown",
				workbenchPage.findView("oracle.eclipse.tools.webservices.ui.properties.jws.view.WebServicePropertiesView") != null);
	}

	@Test
	public void badPackageAndClashingNameAreRefusedALowerCaseNameWarns() throws Exception {
		IProject project = TestProjects.faceted("newwsnames", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		IFolder pkg = project.getFolder("src/p");
		pkg.create(true, true, null);
		pkg.getFile("Taken.java").create(new ByteArrayInputStream("package p; public class Taken {}".getBytes(StandardCharsets.UTF_8)), true, null);
		open(project);
		WizardPage page = (WizardPage) dialog.getCurrentPage();
		Button finish = UiDriver.button(dialog.getShell(), "Finish");

		// "1p" starts with a digit and is not a valid package name, so Finish stays disabled.
		UiDriver.type(field(dialog, 1), "1p");
		UiDriver.type(field(dialog, 2), "Service");
		assertFalse(finish.isEnabled());
		assertEquals(WebServicesUIMessages.getString("NewWebServiceFileWizardPage.error.notPackage"), page.getErrorMessage());

		UiDriver.type(field(dialog, 1), "p");
		// The space makes the class name invalid, and the error quotes the name.
		UiDriver.type(field(dialog, 2), "My Service");
		assertFalse(finish.isEnabled());
		assertTrue(page.getErrorMessage(), page.getErrorMessage().contains("My Service"));

		// "taken" differs from the existing p.Taken only in case, which is refused.
		UiDriver.type(field(dialog, 2), "taken");
		assertFalse(finish.isEnabled());
		assertEquals(WebServicesUIMessages.getString("NewWebServiceFileWizardPage.error.caseInsensitiveTypeExists"), page.getErrorMessage());

		// A lower-case class name only warns, so Finish is enabled.
		UiDriver.type(field(dialog, 2), "service");
		assertEquals(IMessageProvider.WARNING, page.getMessageType());
		assertTrue(finish.isEnabled());
	}

	@Test
	public void withoutARuntimeThePolicyPageSaysSoAndTheClassIsStillCreated() throws Exception {
		// No runtime is targeted here, so the policy page has no store to list from.
		IProject project = TestProjects.faceted("newwsnort", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		open(project);
		UiDriver.type(field(dialog, 1), "q");
		UiDriver.type(field(dialog, 2), "Plain");
		UiDriver.press(UiDriver.button(dialog.getShell(), "Next >"));
		Control policyControl = dialog.getCurrentPage().getControl();
		UiDriver.press(UiDriver.button(policyControl, "OWSM Web Service Policies"));
		UiDriver.flush();
		// String.valueOf guards a null page message. Joining it with every label's text lets the
		// check pass wherever the page shows the no-runtime text.
		String shown = String.valueOf(dialog.getCurrentPage().getMessage()) + " " + UiDriver.all(policyControl, org.eclipse.swt.widgets.Label.class).stream()
				.map(l -> l.getText()).reduce("", String::concat);
		assertTrue(shown, shown.contains(WebServicesUIMessages.getString("PolicyNoRuntime")));
		// Choosing no policies lets Finish go through without a runtime.
		UiDriver.press(UiDriver.button(policyControl, "No Policies"));
		UiDriver.press(UiDriver.button(dialog.getShell(), "Finish"));

		// No SEI option was pressed, so the class keeps the typed name Plain.
		String text = text(project.getFile("src/q/Plain.java"));
		assertTrue(text, text.contains("@WebService") && !text.contains("Policy"));
	}

	@Test
	public void policyListsTickTheChosenRowsAndShowTheConflictAtTheList() throws Exception {
		IProject project = TestProjects.faceted("newwslists", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		open(project);
		UiDriver.type(field(dialog, 1), "l");
		UiDriver.type(field(dialog, 2), "Lists");
		UiDriver.press(UiDriver.button(dialog.getShell(), "Next >"));
		Control policyControl = dialog.getCurrentPage().getControl();
		UiDriver.press(UiDriver.button(policyControl, "WebLogic Web Service Policies"));
		Table table = UiDriver.all(policyControl, Table.class).get(0);
		UiDriver.waitUntil(() -> table.getItemCount() > 0, 20000, "the server policies");
		int rows = table.getItemCount();
		// The row is matched by its exact text; the helper throws NoSuchElementException if no row
		// matches.
		tick(table, "policy:Https.xml", true);
		assertEquals(Collections.singletonList("policy:Https.xml"), ticked(table));
		// setSelection fires no event, so the Selection event is sent by hand, and logged must
		// capture no entries.
		assertEquals("selecting a row logs nothing", Collections.emptyList(), UiDriver.logged(() -> {
			table.setSelection(0);
			table.notifyListeners(SWT.Selection, new Event());
		}));
		tick(table, "policy:Https.xml", false);
		assertEquals(Collections.emptyList(), ticked(table));
		// Unticking changes only the check state; the row count stays as it was.
		assertEquals(rows, table.getItemCount());

		UiDriver.press(UiDriver.button(policyControl, "OWSM Web Service Policies"));
		Table owsm = UiDriver.all(policyControl, Table.class).get(0);
		// Needs at least two rows, since two OWSM policies are ticked to cause the conflict.
		UiDriver.waitUntil(() -> owsm.getItemCount() > 1, 20000, "the OWSM policies");
		tick(owsm, owsm.getItem(0).getText(), true);
		tick(owsm, owsm.getItem(1).getText(), true);
		UiDriver.flush();
		Label reason = UiDriver.all(policyControl, Label.class).stream().filter(l -> l.getText().contains("cannot be used together"))
				.findFirst().orElseThrow(() -> new AssertionError("no reason at the list"));
		// Mapping to a null control gives display coordinates, so the two rectangles can be
		// compared. The label's bottom-left pixel, at y + height - 1, must lie inside the page,
		// meaning the reason is not cut off below it.
		Rectangle shown = reason.getDisplay().map(reason.getParent(), null, reason.getBounds());
		Rectangle page = policyControl.getDisplay().map(policyControl.getParent(), null, policyControl.getBounds());
		assertTrue(shown + " not within " + page, reason.isVisible() && page.contains(shown.x, shown.y + shown.height - 1));
	}

	/** Ticks or unticks the row with the text. */
	private static void tick(Table table, String row, boolean checked) {
		// Takes the first row whose text matches.
		UiDriver.tick(Arrays.stream(table.getItems()).filter(i -> i.getText().equals(row)).findFirst().get(), checked);
	}

	private static List<String> ticked(Table table) {
		// Texts of the checked rows, in table order.
		return Arrays.stream(table.getItems()).filter(TableItem::getChecked).map(TableItem::getText).collect(Collectors.toList());
	}
}
