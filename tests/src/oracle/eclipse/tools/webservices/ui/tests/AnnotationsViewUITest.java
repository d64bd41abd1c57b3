/*
 * Drives the annotations view as a user would. Each test makes a faceted web service project
 * targeting the test runtime and writes a Java source. It opens the source in the Java editor with
 * the view beside it, moves the caret onto an annotation, then edits the current tab's Text
 * fields, Combos or model elements. It asserts on the editor's live document and, after saving, on
 * the project's compile errors. The editor field is shared: open sets it, document and caret read
 * it, and the @After method closes it, so open must come first in every test.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISecurityPolicies;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRef;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRefs;
import oracle.eclipse.tools.webservices.ui.properties.jws.view.WebServicePropertiesView;
import oracle.eclipse.tools.webservices.ui.tests.util.ClientJar;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.forms.swt.SapphireForm;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.After;
import org.junit.Test;

/** The annotations view edits the JAX-WS annotations at the caret in the Java source. */
public class AnnotationsViewUITest {

	/**
	 * Must equal the id the view is registered under, or showView fails.
	 */
	private static final String VIEW_ID = "oracle.eclipse.tools.webservices.ui.properties.jws.view.WebServicePropertiesView";

	/**
	 * The caret anchors "Hello {" and "hello(String" are looked up in this text, and type() finds
	 * the fields by the values "HelloService" and "sayHello". Renaming any of these breaks the
	 * test.
	 */
	private static final String SERVICE = "package service;\n\nimport javax.jws.WebMethod;\nimport javax.jws.WebService;\n\n"
			+ "@WebService(serviceName = \"HelloService\")\npublic class Hello {\n\n"
			+ "\t@WebMethod(operationName = \"sayHello\")\n\tpublic String hello(String name) {\n\t\treturn \"Hello \" + name;\n\t}\n}\n";

	/**
	 * Holds the most recently opened editor only; an earlier one must be closed by the test
	 * itself.
	 */
	private ITextEditor editor;

	@After
	public void closeEditor() {
		// Still null when a test failed before open; closing passes false, so unsaved edits are
		// dropped without a prompt.
		if (this.editor != null) {
			this.editor.getSite().getPage().closeEditor(this.editor, false);
		}
	}

	@Test
	public void editingTheViewRewritesTheAnnotations() throws Exception {
		IProject project = TestProjects.faceted("annotatedService", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		IFile file = ClientJar.writeSource(project, "service/Hello.java", SERVICE);
		// An empty error list prints as "[]", so the source must compile before the view is used.
		assertEquals("[]", TestRuntime.compileErrors(project).toString());

		WebServicePropertiesView view = open(file);
		IDocument document = document();

		// caret on the class name: the @WebService tab
		caret(view, document.get().indexOf("Hello {"));
		type(view, "HelloService", "GreetingService");
		assertTrue(document.get(), document.get().contains("@WebService(serviceName = \"GreetingService\")"));

		// caret on the method name: the @WebMethod tab
		caret(view, document.get().indexOf("hello(String"));
		type(view, "sayHello", "greet");
		assertTrue(document.get(), document.get().contains("@WebMethod(operationName = \"greet\")"));

		// removing the value removes the attribute
		type(view, "greet", "");
		assertTrue(document.get(), !document.get().contains("operationName"));
		assertTrue(document.get(), document.get().contains("@WebMethod"));

		// The edits live in the editor's document until this save, which happens before the
		// compile check.
		this.editor.doSave(new NullProgressMonitor());
		assertEquals(document.get(), "[]", TestRuntime.compileErrors(project).toString());
	}

	/** A policy annotation's tab offers the policies of the runtime's store that suit a service. */
	@Test
	public void securityPolicyTabOffersTheStorePolicies() throws Exception {
		IProject project = TestProjects.faceted("policyService", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		IFile file = ClientJar.writeSource(project, "service/Secured.java", "package service;\n\nimport javax.jws.WebService;\n"
				+ "import weblogic.wsee.jws.jaxws.owsm.SecurityPolicy;\n\n@WebService\n"
				+ "@SecurityPolicy(uri = \"oracle/username_token_over_ssl_service_policy\")\npublic class Secured {\n}\n");
		assertEquals("[]", TestRuntime.compileErrors(project).toString());

		WebServicePropertiesView view = open(file);
		IDocument document = document();

		caret(view, document.get().indexOf("SecurityPolicy("));
		Combo uri = null;
		// Hidden tabs' combos fail isVisible. If several visible combos show the URI, the last one
		// wins.
		for (Combo combo : UiDriver.all(((TabbedPropertySheetPage) view.getCurrentPage()).getControl(), Combo.class)) {
			if (combo.isVisible() && combo.getText().equals("oracle/username_token_over_ssl_service_policy")) {
				uri = combo;
			}
		}
		assertNotNull(uri);
		List<String> offered = Arrays.asList(uri.getItems());
		// Only service policies may be offered; the client variant of the same policy must be left
		// out.
		assertTrue(offered.toString(), offered.contains("oracle/x509_message_protection_service_policy"));
		assertFalse(offered.toString(), offered.contains("oracle/x509_message_protection_client_policy"));
		uri.setText("oracle/x509_message_protection_service_policy");
		// Flushing lets the view handle the text change and write it back before the document is
		// read.
		UiDriver.flush();
		assertTrue(document.get(), document.get().contains("@SecurityPolicy(uri = \"oracle/x509_message_protection_service_policy\")"));
		// Closed here because the next open replaces the editor field, and @After would close only
		// the new editor.
		this.editor.getSite().getPage().closeEditor(this.editor, false);

		// policies the store says cannot be used together are flagged on the @SecurityPolicies tab
		file = ClientJar.writeSource(project, "service/Combined.java", "package service;\n\nimport javax.jws.WebService;\n"
				+ "import weblogic.wsee.jws.jaxws.owsm.SecurityPolicies;\nimport weblogic.wsee.jws.jaxws.owsm.SecurityPolicy;\n\n"
				+ "@WebService\n@SecurityPolicies({ @SecurityPolicy(uri = \"oracle/https_transport_service_policy\"),\n"
				+ "\t\t@SecurityPolicy(uri = \"oracle/username_token_over_ssl_service_policy\") })\npublic class Combined {\n}\n");
		// showView returns the view already open, so the existing view variable is reused and the
		// result is ignored.
		open(file);
		document = document();
		caret(view, document.get().indexOf("SecurityPolicies({"));
		ISecurityPolicies policies = shown(view, ISecurityPolicies.class);
		assertNotNull(policies);
		Status validation = policies.validation();
		// The message is the assertion text, so a failure shows what the validation said.
		assertEquals(validation.message(), Status.Severity.ERROR, validation.severity());
		assertTrue(validation.message(), validation.message().contains("cannot be used together"));
	}

	/** Each step of typing a class value is written; the import of the class being replaced goes unless still used. */
	@Test
	public void typingAClassValueLeavesTheImportOfTheFinalClassOnly() throws Exception {
		IProject project = TestProjects.faceted("refService", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		ClientJar.writeSource(project, "org/example/weather/WeatherService.java", "package org.example.weather;\n\n"
				+ "public class WeatherService extends javax.xml.ws.Service {\n\tprotected WeatherService() {\n\t\tsuper(null, null);\n\t}\n}\n");
		IFile file = ClientJar.writeSource(project, "service/Caller.java", "package service;\n\nimport javax.jws.WebService;\n"
				+ "import javax.xml.ws.Service;\nimport javax.xml.ws.WebServiceRef;\n\n@WebService\npublic class Caller {\n\n"
				+ "\t@WebServiceRef(Service.class)\n\tService weather;\n}\n");
		WebServicePropertiesView view = open(file);
		IDocument document = document();

		String typed = "org.example.weather.WeatherService";
		// indexOf(".W") is 19, so the first value is the 21-character "org.example.weather.W".
		// Each prefix is then set up to the full 34 characters, 14 writes in all. The caret offset
		// is searched again each time because each write may add or drop imports above it.
		for (int length = typed.indexOf(".W") + 2; length <= typed.length(); length++) {
			caret(view, document.get().indexOf("WebServiceRef("));
			shown(view, IWebServiceRef.class).setValue(typed.substring(0, length));
			UiDriver.flush();
		}
		String source = document.get();
		assertTrue(source, source.contains("@WebServiceRef(WeatherService.class)"));
		// Splitting on the import counts its occurrences, so exactly one org.example import must
		// remain, and none for the partial names typed on the way.
		assertEquals(source, 1, source.split("import org\\.example").length - 1);
		// The field still has type Service, so replacing the annotation's class must not remove
		// that import.
		assertTrue("still used by the field", source.contains("import javax.xml.ws.Service;"));
		this.editor.doSave(new NullProgressMonitor());
		assertEquals(source, "[]", TestRuntime.compileErrors(project).toString());
	}

	/** A single @WebServiceRef written without braces is the one entry of its @WebServiceRefs. */
	@Test
	public void aSingleNestedReferenceIsListed() throws Exception {
		IProject project = TestProjects.faceted("refsService", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		IFile file = ClientJar.writeSource(project, "service/Refs.java", "package service;\n\nimport javax.jws.WebService;\n"
				+ "import javax.xml.ws.Service;\nimport javax.xml.ws.WebServiceRef;\nimport javax.xml.ws.WebServiceRefs;\n\n@WebService\n"
				+ "@WebServiceRefs(@WebServiceRef(name = \"weather\", type = Service.class))\npublic class Refs {\n}\n");
		WebServicePropertiesView view = open(file);

		caret(view, document().get().indexOf("WebServiceRefs("));
		IWebServiceRefs refs = shown(view, IWebServiceRefs.class);
		assertNotNull(refs);
		// The unbraced single @WebServiceRef must count as one list entry, not be dropped or taken
		// as the container itself.
		assertEquals(1, refs.getWebServiceRefs().size());
		assertEquals("weather", refs.getWebServiceRefs().get(0).getName().content());
	}

	/** Opens the file in the Java editor, with the annotations view shown beside it. */
	private WebServicePropertiesView open(IFile file) throws PartInitException {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		this.editor = (ITextEditor) IDE.openEditor(page, file);
		// showView activates the view, so the editor is activated again to be the active part, as
		// when a user works in it.
		WebServicePropertiesView view = (WebServicePropertiesView) page.showView(VIEW_ID);
		page.activate(this.editor);
		return view;
	}

	private IDocument document() {
		// The provider's document is the live text, edits included, whether or not it is saved.
		return this.editor.getDocumentProvider().getDocument(this.editor.getEditorInput());
	}

	/** The element of the shown form of the current tab that has the type, or null. */
	private static <T> T shown(WebServicePropertiesView view, Class<T> type) {
		// The last visible form whose element has the type wins. The result is null when none
		// does, which the callers assert against.
		T element = null;
		for (SapphireForm form : UiDriver.all(((TabbedPropertySheetPage) view.getCurrentPage()).getControl(), SapphireForm.class)) {
			if (form.isVisible() && type.isInstance(form.element())) {
				element = type.cast(form.element());
			}
		}
		return element;
	}

	/** Moves the caret as the user does; the view follows the editor's post selection. */
	private void caret(WebServicePropertiesView view, int offset) {
		this.editor.selectAndReveal(offset, 0);
		// The view is told directly, because the editor's post selection arrives only after a
		// delay. The flush then runs the view's update.
		view.selectionChanged(this.editor, new TextSelection(offset, 0));
		UiDriver.flush();
	}

	/** Types into the field of the current tab that shows the given value. */
	private static void type(WebServicePropertiesView view, String current, String value) {
		TabbedPropertySheetPage page = (TabbedPropertySheetPage) view.getCurrentPage();
		List<Text> fields = UiDriver.all(page.getControl(), Text.class);
		List<String> shown = new ArrayList<String>();
		for (Text field : fields) {
			// Every field's text, hidden ones included, is gathered only for the failure message.
			shown.add(field.getText());
			// Only the first visible field showing the current value is typed into, and the method
			// returns right after flushing.
			if (field.isVisible() && field.getText().equals(current)) {
				UiDriver.type(field, value);
				UiDriver.flush();
				return;
			}
		}
		throw new AssertionError(current + " not among the fields " + shown + " of tab " + page.getSelectedTab());
	}
}
