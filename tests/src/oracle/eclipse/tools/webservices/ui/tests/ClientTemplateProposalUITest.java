/*
 * Tests the web service client templates in Java content assist through a real Java editor. apply
 * builds a client project with the client jar, opens Caller, computes proposals at the empty line
 * in call and applies the named template. It then picks each given value in the template's linked
 * positions and returns the saved source after checking that it compiles. compute runs the default
 * Java proposal category at an offset and keeps only this plug-in's template proposals. choose
 * finds a linked position by a whole-word search and applies the matching choice. The editor is
 * held in a field so closeEditor can close it after every test.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.ui.completion.WebServiceTemplateCompletionProposal;
import oracle.eclipse.tools.webservices.ui.tests.util.ClientJar;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.internal.ui.text.java.CompletionProposalCategory;
import org.eclipse.jdt.internal.ui.text.java.CompletionProposalComputerRegistry;
import org.eclipse.jdt.ui.text.java.JavaContentAssistInvocationContext;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension2;
import org.eclipse.jface.text.link.LinkedModeModel;
import org.eclipse.jface.text.link.LinkedPosition;
import org.eclipse.jface.text.link.ProposalPosition;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.After;
import org.junit.Test;

/** Web service client templates in Java content assist, computed and applied in a real Java editor. */
public class ClientTemplateProposalUITest {

	/**
	 * The body of call holds one line of two tabs followed by a newline; apply places the caret
	 * after those tabs.
	 */
	private static final String CALLER = "package client;\n\npublic class Caller {\n\n\tpublic void call(String name) {\n\t\t\n\t}\n}\n";

	/**
	 * Set by apply and closed by closeEditor after each test.
	 */
	private IEditorPart editor;

	@After
	public void closeEditor() {
		if (this.editor != null) {
			// The editor is closed without saving (false); apply has already saved what it needs.
			this.editor.getSite().getPage().closeEditor(this.editor, false);
		}
	}

	@Test
	public void defaultTemplateInsertsClientCodeThatCompiles() throws Exception {
		// The choices follow the position order: service class, port getter, port type, web method
		// call.
		String source = apply("templateClient", "ServiceClientDefault", "HelloService", "getHelloPort()", "Hello", "sayHello(name)");
		assertTrue(source, source.contains("import example.hello.HelloService;"));
		assertTrue(source, source.contains("import example.hello.Hello;"));
		assertTrue(source, source.contains("HelloService service = new HelloService();"));
		assertTrue(source, source.contains("Hello port = service.getHelloPort();"));
		assertTrue(source, source.contains("port.sayHello(name);"));

		// outside a method body nothing is offered
		ITextViewer viewer = (ITextViewer) this.editor.getAdapter(ITextOperationTarget.class);
		// At the class declaration, outside any method body, no template proposal is computed.
		assertEquals(0, compute(viewer, source.indexOf("public class")).size());
		// a prefix typed before Ctrl+Space still gets them
		int end = source.indexOf("port.sayHello(name);") + "port.sayHello(name);".length();
		viewer.getDocument().replace(end, 0, " Serv");
		// " Serv" is 5 characters, so computing at end plus its length puts the offset right after
		// the typed prefix, and all five templates must still come back.
		assertEquals(5, compute(viewer, end + " Serv".length()).size());
	}

	/** The @WebServiceRef template declares the annotated service field it gets the port from. */
	@Test
	public void webServiceRefTemplateAddsTheAnnotatedField() throws Exception {
		// Unlike the default template, no service class is chosen here; the choices start at the
		// port getter.
		String source = apply("templateRefClient", "ServiceClientWebServiceRef", "getHelloPort()", "Hello", "sayHello(name)");
		String flat = source.replaceAll("\\s+", " ");
		// The regex captures the field name from the annotated declaration, and the backreference
		// \1 requires the port to come from that same field.
		assertTrue(source, flat.matches(".*@javax\\.xml\\.ws\\.WebServiceRef\\([^)]*\\) private HelloService (\\w+);.*Hello port = \\1\\.getHelloPort\\(\\);.*"));
	}

	/**
	 * In a new client project with the client jar, opens the caller in the Java editor, computes
	 * the proposals inside the method body, applies the named template and accepts the given
	 * choices of its linked positions in turn; returns the saved source, checked to compile.
	 */
	private String apply(String projectName, String template, String... choices) throws Exception {
		IProject project = TestProjects.faceted(projectName, "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE_CLIENT);
		TestRuntime.target(project);
		ClientJar.addTo(project);
		IFile caller = ClientJar.writeSource(project, "client/Caller.java", CALLER);
		assertEquals("[]", TestRuntime.compileErrors(project).toString());

		this.editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), caller);
		ITextViewer viewer = (ITextViewer) this.editor.getAdapter(ITextOperationTarget.class);
		IDocument document = viewer.getDocument();
		// indexOf finds the two-tab line, and +2 moves past both tabs, so the offset is at the end
		// of that indented empty line.
		int offset = CALLER.indexOf("\t\t\n") + 2;

		List<ICompletionProposal> proposals = compute(viewer, offset);
		List<String> names = new ArrayList<String>();
		ICompletionProposalExtension2 chosen = null;
		for (ICompletionProposal proposal : proposals) {
			names.add(proposal.getDisplayString());
			// A proposal matches when its display string starts with the template name plus a
			// space, so another template whose name merely begins the same way is not picked.
			if (proposal.getDisplayString().startsWith(template + " ")) {
				chosen = (ICompletionProposalExtension2) proposal;
			}
		}
		// Exactly five template proposals are expected; the offered names are the failure message.
		assertEquals(names.toString(), 5, proposals.size());
		assertNotNull(names.toString(), chosen);

		// Applied with no trigger character and no state mask, at the caret offset.
		chosen.apply(viewer, (char) 0, 0, offset);
		// linked mode: the user accepts each position's choice; the choices of the port method,
		// port type and web method follow from the position before
		assertTrue(LinkedModeModel.hasInstalledModel(document));
		// Choices are applied in order, since later positions offer choices based on the earlier
		// ones; each search starts at the template's insertion offset.
		for (String choice : choices) {
			choose(viewer, offset, choice);
		}
		// Linked mode is closed and pending UI work processed before the editor is saved and the
		// document read.
		LinkedModeModel.closeAllModels(document);
		UiDriver.flush();
		((ITextEditor) this.editor).doSave(new NullProgressMonitor());
		String source = document.get();
		assertEquals(source, "[]", TestRuntime.compileErrors(project).toString());
		return source;
	}

	/**
	 * Ctrl+Space: the default Java proposal category, with the computers plugin.xml registers in
	 * it; keeps this plug-in's template proposals.
	 */
	@SuppressWarnings("deprecation")
	private List<ICompletionProposal> compute(ITextViewer viewer, int offset) {
		// The category is found by JDT's default proposal category id; if it is not there, the
		// method ends by throwing.
		for (CompletionProposalCategory category : CompletionProposalComputerRegistry.getDefault().getProposalCategories()) {
			if (category.getId().equals("org.eclipse.jdt.ui.defaultProposalCategory")) {
				List<ICompletionProposal> templates = new ArrayList<ICompletionProposal>();
				// The deprecated SubProgressMonitor is why the warning is suppressed; proposals
				// from the category's other computers are dropped.
				for (ICompletionProposal proposal : category.computeCompletionProposals(
						new JavaContentAssistInvocationContext(viewer, offset, this.editor), IDocument.DEFAULT_CONTENT_TYPE,
						new org.eclipse.core.runtime.SubProgressMonitor(new NullProgressMonitor(), 1))) {
					if (proposal instanceof WebServiceTemplateCompletionProposal) {
						templates.add(proposal);
					}
				}
				return templates;
			}
		}
		throw new AssertionError("no default Java proposal category");
	}

	private static void choose(ITextViewer viewer, int from, String value) throws Exception {
		IDocument document = viewer.getDocument();
		// A whole-word search from the template offset, so the value is not matched inside a
		// longer identifier.
		int at = indexOfWord(document.get(), value, from);
		assertTrue(value + " in " + document.get(), at >= 0);
		LinkedModeModel model = LinkedModeModel.getModel(document, at);
		assertNotNull(model);
		// Finds the model's linked position for the span of the value's text; the cast below
		// requires it to be a ProposalPosition that has choices.
		LinkedPosition position = model.findPosition(new LinkedPosition(document, at, value.length()));
		List<String> offered = new ArrayList<String>();
		for (ICompletionProposal choice : ((ProposalPosition) position).getChoices()) {
			offered.add(choice.getDisplayString());
			// The choice whose display string equals the value is applied at the position's start;
			// if none matches, the offered labels go into the error.
			if (choice.getDisplayString().equals(value)) {
				((ICompletionProposalExtension2) choice).apply(viewer, (char) 0, 0, position.getOffset());
				UiDriver.flush();
				return;
			}
		}
		throw new AssertionError(value + " not among " + offered);
	}

	private static int indexOfWord(String text, String word, int from) {
		// Walks each occurrence from the start offset and returns the first one with no identifier
		// character just before it and none just after it.
		for (int i = text.indexOf(word, from); i >= 0; i = text.indexOf(word, i + 1)) {
			boolean before = i == 0 || !Character.isJavaIdentifierPart(text.charAt(i - 1));
			int end = i + word.length();
			// A word ending in ')' counts as ended whatever follows; for "sayHello(name)" in
			// "port.sayHello(name);" the '.' before and the closing ')' both pass.
			boolean after = end >= text.length() || !Character.isJavaIdentifierPart(text.charAt(end)) || word.endsWith(")");
			if (before && after) {
				return i;
			}
		}
		// -1 means no whole-word occurrence; choose's assertion then fails with the document text.
		return -1;
	}
}
