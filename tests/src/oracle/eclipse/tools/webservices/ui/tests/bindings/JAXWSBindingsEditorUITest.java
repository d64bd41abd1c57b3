/*
 * Drives the JAX-WS bindings form editor through its widgets. setUp copies a two-operation WSDL
 * and its bindings file into a web service project, opens the file, and keeps the editor and its
 * first master-details page. Tests find outline nodes by label with select and find, edit text
 * fields, press form buttons and run assist fixes through quickFix and click. They then compare
 * the source page text from source() or the saved file from contents(). reopen and the tab test
 * look the form page up again; tearDown closes every editor without saving.
 */
package oracle.eclipse.tools.webservices.ui.tests.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.bindings.WsdlSelectionDialog;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.JAXWSBindingsEditor;
import oracle.eclipse.tools.webservices.ui.tests.util.TestData;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;
import oracle.eclipse.tools.webservices.ui.wizards.wsdlc.WsdlcWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.forms.swt.MasterDetailsPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A bindings file for a WSDL with two operations opens in the form editor; a method's Java name
 * edited in the form reaches the file on save; the binding of an operation the WSDL lacks is shown
 * as an error whose quick fix removes it; parameters are listed by their names; switching pages
 * changes nothing; a source edit shows in the form page, with nothing logged.
 */
public class JAXWSBindingsEditorUITest {

	/**
	 * The bindings file in the project's wsdl folder, beside Calculator.wsdl.
	 */
	private IFile file;
	private JAXWSBindingsEditor editor;
	/**
	 * First master-details page under the workbench window; tree() and the widget searches in
	 * tests start here.
	 */
	private MasterDetailsPage form;

	@Before
	public void setUp() throws Exception {
		IProject project = TestProjects.faceted("BindingsEditor", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestData.copy("Calculator.wsdl", project.getFolder("wsdl"));
		file = TestData.copy("calculator-bindings.xml", project.getFolder("wsdl"));
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorPart part = IDE.openEditor(page, file);
		// String.valueOf(part) puts the opened editor in the failure message when a different
		// editor opens the file.
		assertTrue(String.valueOf(part), part instanceof JAXWSBindingsEditor);
		editor = (JAXWSBindingsEditor) part;
		UiDriver.flush();
		form = UiDriver.all(page.getWorkbenchWindow().getShell(), MasterDetailsPage.class).get(0);
	}

	@After
	public void tearDown() {
		// false drops unsaved edits, so the next setUp opens the file as copied.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	@Test
	public void methodRenamedInTheFormIsWrittenOnSave() throws Exception {
		select("plus");
		Text methodName = null;
		// The editable field showing plus is the method name; read-only widgets with the same text
		// are skipped, and the last match is kept.
		for (Text text : UiDriver.all(form, Text.class)) {
			if (text.getText().equals("plus") && text.getEditable()) {
				methodName = text;
			}
		}
		assertNotNull("the method name field", methodName);
		UiDriver.type(methodName, "sum");
		UiDriver.flush();
		// The form edit reaches the source page's document before any save.
		assertTrue(source(), source().contains("<jaxws:method name=\"sum\"/>"));

		editor.doSave(null);
		String xml = contents();
		assertFalse(editor.isDirty());
		assertTrue(xml, xml.matches("(?s).*operation\\[@name='add'\\]\">\\s*<jaxws:method name=\"sum\"/>.*"));
		assertFalse(xml, xml.contains("\"plus\""));
		// Save keeps the XML declaration, the leading comment and the line breaks around it ahead
		// of the root element.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!--") && xml.contains("-->\n<jaxws:bindings "));
	}

	@Test
	public void bindingOfAMissingOperationIsAnErrorWhoseQuickFixRemovesIt() throws Exception {
		TreeItem times = select("times");
		// A binding with no WSDL operation behind it is drawn in red in the outline.
		assertEquals(times.getDisplay().getSystemColor(SWT.COLOR_RED), times.getForeground());
		// Collects the form's labels and takes the first one carrying the error code.
		String message = UiDriver.all(form, org.eclipse.swt.widgets.Label.class).stream().map(l -> l.getText())
				.filter(t -> t.contains("1002")).findFirst().orElse(null);
		assertNotNull("the operation's error under its field", message);
		assertTrue(message, message.contains("multiply"));

		quickFix(Messages.jaxws_custom_bindings_file_editor_remove_quick_fix_label);
		// The outline is polled for up to 5000 ms until the removed method leaves it.
		UiDriver.waitUntil(() -> find(tree().getItem(0), "times") == null, 5000, "the method to leave the outline");

		// a binding of a node that is nothing in the WSDL: its XML node is removed
		select("wsdl:definitions/wsdl:message[@name='divide']");
		quickFix(Messages.jaxws_custom_bindings_file_editor_remove_quick_fix_label);
		assertNull("the removed node leaves the outline", find(tree().getItem(0), "wsdl:definitions/wsdl:message[@name='divide']"));

		// After save both removed bindings are gone from the file while the add binding stays.
		editor.doSave(null);
		String xml = contents();
		assertFalse(xml, xml.contains("[@name='multiply']"));
		assertFalse(xml, xml.contains("[@name='divide']"));
		assertTrue(xml, xml.contains("<jaxws:method name=\"plus\"/>"));
	}

	@Test
	public void toggleSwitchesTheOutlineBetweenJavaAndWsdlNames() {
		// The outline starts with Java names, so minus is present.
		assertNotNull(find(tree().getItem(0), "minus"));
		// The button keeps this label for both presses; each press flips the outline, minus to
		// subtract and back.
		Button toggle = UiDriver.button(form, "Show Java names");
		UiDriver.press(toggle);
		UiDriver.waitUntil(() -> find(tree().getItem(0), "subtract") != null, 5000, "the WSDL names");
		assertNull(find(tree().getItem(0), "minus"));
		UiDriver.press(toggle);
		UiDriver.waitUntil(() -> find(tree().getItem(0), "minus") != null, 5000, "the Java names");
	}

	@Test
	public void parametersAreListedByTheirJavaOrWsdlNames() {
		// a is the first parameter under the plus node.
		select("a");
		// The field now showing a holds the parameter's Java name; typing first renames it.
		UiDriver.type(UiDriver.all(form, Text.class).stream().filter(t -> t.getText().equals("a")).findFirst().get(), "first");
		UiDriver.waitUntil(() -> find(tree().getItem(0), "plus").getItem(0).getText().equals("first"), 5000, "the Java name");
		UiDriver.press(UiDriver.button(form, "Show Java names"));
		// With WSDL names the method node is add and its parameter keeps its WSDL name a.
		UiDriver.waitUntil(() -> find(tree().getItem(0), "add") != null, 5000, "the WSDL names");
		assertEquals("a", find(tree().getItem(0), "add").getItem(0).getText());
	}

	@Test
	public void sourceEditShowsInTheFormPage() throws Exception {
		// The editor's tab folder is the one with two tabs, the second titled Source.
		CTabFolder pages = UiDriver.all(form.getShell(), CTabFolder.class).stream().filter(f -> f.getItemCount() == 2
				&& f.getItem(1).getText().equals("Source")).findFirst().get();
		String before = contents();
		// Switching to source, to form and back must neither dirty the editor nor change the text:
		// the source must still equal the file.
		showPage(pages, 1);
		showPage(pages, 0);
		showPage(pages, 1);
		assertFalse("a page switch leaves the editor clean", editor.isDirty());
		assertEquals(before, source());
		// The document is edited directly, as typing in the source page would; minus becomes less.
		editor.getSourceEditor().getDocumentProvider().getDocument(editor.getEditorInput()).set(source().replace("\"minus\"", "\"less\""));
		// logged collects what is logged while the form page is shown again; an empty list means
		// nothing was.
		assertEquals(Collections.emptyList(), UiDriver.logged(() -> showPage(pages, 0)));
		// The form page is looked up again under the tab folder before its outline is read.
		form = UiDriver.all(pages, MasterDetailsPage.class).get(0);
		assertNotNull(find(tree().getItem(0), "less"));
	}

	/** Shows the editor's page, as a click on its tab does. */
	private static void showPage(CTabFolder pages, int index) {
		// setSelection sends no selection event, so one carrying the tab item is sent to the
		// folder's listeners.
		pages.setSelection(index);
		org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
		e.item = pages.getItem(index);
		pages.notifyListeners(SWT.Selection, e);
		UiDriver.flush();
	}

	@Test
	public void wsdlIsBrowsedForAndWsdlcStartsOnThisFile() throws Exception {
		// A minimal bindings root naming a WSDL the project lacks, so the location field starts as
		// Other.wsdl.
		reopen("<jaxws:bindings xmlns:jaxws=\"http://java.sun.com/xml/ns/jaxws\" wsdlLocation=\"Other.wsdl\"/>");
		Text location = null;
		for (Text text : UiDriver.all(form, Text.class)) {
			if (text.getText().equals("Other.wsdl")) {
				location = text;
			}
		}
		assertNotNull("the WSDL location field", location);
		// The selection dialog is accepted with OK without choosing anything; the field then reads
		// Calculator.wsdl.
		UiDriver.onDialog(WsdlSelectionDialog.class, dialog -> {
			UiDriver.flush();
			UiDriver.press(UiDriver.button(dialog.getShell(), "OK"));
		});
		UiDriver.press(UiDriver.button(form, "Browse..."));
		UiDriver.check();
		assertEquals("Calculator.wsdl", location.getText());
		Status status = editor.getModelElement().validation();
		// With an existing WSDL the whole model validates OK; the status message explains a
		// failure.
		assertEquals(status.message(), Status.Severity.OK, status.severity());

		WsdlcWizard[] started = new WsdlcWizard[1];
		// Any message dialog during generation is closed and fails the test with its label texts
		// joined, so an error shown to the user is reported.
		UiDriver.onDialog(MessageDialog.class, dialog -> {
			StringBuilder shown = new StringBuilder();
			for (org.eclipse.swt.widgets.Label label : UiDriver.all(dialog.getShell(), org.eclipse.swt.widgets.Label.class)) {
				shown.append(label.getText()).append(' ');
			}
			dialog.close();
			throw new AssertionError(shown.toString());
		});
		// The wizard dialog is closed once its wizard is captured; only its arguments are checked.
		UiDriver.onDialog(WizardDialog.class, dialog -> {
			started[0] = (WsdlcWizard) dialog.getCurrentPage().getWizard();
			dialog.close();
		});
		UiDriver.press(UiDriver.button(form, "Generate Java from WSDL..."));
		UiDriver.check();
		assertNotNull("the wsdlc wizard", started[0]);
		// The wizard starts with exactly this bindings file as its bindings.
		assertEquals(Collections.singletonList(file), started[0].getArguments().getBindings());
	}

	/** Writes the text into the bindings file and opens it again. */
	private void reopen(String xml) throws Exception {
		// Editors are closed without saving before the file is rewritten, so the editor opens on
		// the new contents.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		// force true writes even if the resource is out of sync; keepHistory false records no
		// local history.
		file.setContents(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, false, null);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		editor = (JAXWSBindingsEditor) IDE.openEditor(page, file);
		UiDriver.flush();
		form = UiDriver.all(page.getWorkbenchWindow().getShell(), MasterDetailsPage.class).get(0);
	}

	/** Selects the outline node with the label, as a click does. */
	private TreeItem select(String label) {
		// Searches only under the outline's first top-level item.
		Tree tree = tree();
		TreeItem item = find(tree.getItem(0), label);
		assertNotNull("outline node " + label, item);
		// setSelection alone sends no event, so Selection is notified to run the form's selection
		// handling.
		tree.setSelection(item);
		tree.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		UiDriver.flush();
		return item;
	}

	private Tree tree() {
		return UiDriver.all(form, Tree.class).get(0);
	}

	/**
	 * Depth-first in pre-order: the item itself, then each child's subtree in turn; the first
	 * match is returned, null if none, so a repeated label such as a resolves to the first one
	 * found.
	 */
	private static TreeItem find(TreeItem item, String label) {
		if (item.getText().equals(label)) {
			return item;
		}
		for (TreeItem child : item.getItems()) {
			TreeItem found = find(child, label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the assist of the first property of the details that has one and runs its fix. */
	private void quickFix(String label) throws Exception {
		// The ? button opens the assist popup of the details.
		UiDriver.press(UiDriver.button(form, "?"));
		Shell popup = null;
		for (Shell shell : form.getDisplay().getShells()) {
			// A visible child shell holding FormText is taken as the popup; top-level shells have
			// no parent and are skipped, and the last match is kept.
			if (shell.isVisible() && shell.getParent() != null && !UiDriver.all(shell, FormText.class).isEmpty()) {
				popup = shell;
			}
		}
		assertNotNull("the assist popup", popup);
		click(popup, label);
	}

	/** Activates the link of the popup whose text holds the label, as a click on it does. */
	@SuppressWarnings("unchecked")
	private static void click(Composite popup, String label) throws Exception {
		for (FormText text : UiDriver.all(popup, FormText.class)) {
			// FormText exposes neither its text nor its listeners, so both are read through
			// reflection from its model and listeners fields.
			Field model = FormText.class.getDeclaredField("model");
			model.setAccessible(true);
			Object textModel = model.get(text);
			java.lang.reflect.Method accessible = textModel.getClass().getMethod("getAccessibleText");
			accessible.setAccessible(true);
			if (String.valueOf(accessible.invoke(textModel)).contains(label)) {
				Field field = FormText.class.getDeclaredField("listeners");
				field.setAccessible(true);
				for (IHyperlinkListener listener : (ListenerList<IHyperlinkListener>) field.get(text)) {
					// Each listener gets a link event with href action and the label as text, the
					// event a click on the link would produce.
					listener.linkActivated(new HyperlinkEvent(text, "action", label, 0));
				}
				UiDriver.flush();
				// Only the first FormText whose text contains the label is activated.
				return;
			}
		}
		// Reached when no FormText in the popup carries the label.
		throw new AssertionError("no link " + label);
	}

	private String source() {
		// The source page's document, which holds unsaved edits, unlike contents().
		return editor.getSourceEditor().getDocumentProvider().getDocument(editor.getEditorInput()).get();
	}

	private String contents() throws Exception {
		// The file on disk as UTF-8; getContents(true) reads even when the workspace is out of
		// sync.
		return new String(file.getContents(true).readAllBytes(), StandardCharsets.UTF_8);
	}
}
