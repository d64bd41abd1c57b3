/*
 * Turns an existing class into a web service client of a proxy from the jar that ClientJar adds,
 * first through the real dialog and then by replaying the wizard's Finish directly. The first test
 * uses UiDriver to create a target method through the input dialog and to check that the policy
 * page's form scrolls to its last policies. It then ticks the first policy the runtime lists,
 * finishes, and checks that the inserted port lookup and policy line compile. The second test
 * calls refactor three times on one caller, each time with a policy type and policies set on the
 * shared arguments, and checks the generated request-context lines and the policies file next to
 * the jar. refactor runs the model's execute and then the wizard's post-finish step, which it
 * reaches by reflection.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean.PolicyRuntimeType;
import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaProcessor;
import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaRefactoring;
import oracle.eclipse.tools.webservices.ui.actions.GenerateClientFromProxyAction;
import oracle.eclipse.tools.webservices.ui.tests.util.ClientJar;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.NewClientFromProxyWizard;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientJavaInfo;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientWriterContext;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IClientProxyModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.sapphire.modeling.ProgressMonitor;
import org.eclipse.sapphire.ui.forms.swt.SapphireForm;
import org.eclipse.sapphire.ui.forms.swt.SapphireWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * "Make Web Service Client" turns a plain class into a client of a generated proxy; an OWSM run
 * records its policies in the service's client policies file.
 */
public class ClientFromProxyRefactoringUITest {

	/**
	 * A caller with no methods, so the wizard has no target method until "Create..." makes one.
	 */
	private static final String CALLER = "package client;\n\npublic class Caller {\n}\n";

	@Test
	public void finishAddsThePortLookupWithThePolicyOfTheNextPageToANewMethod() throws Exception {
		// A one-element array, so the dialog lambda can pass the chosen policy's label out to the
		// assertions after the dialog closes.
		String[] policy = new String[1];
		IProject project = TestProjects.faceted("proxyClient", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		ClientJar.addTo(project);
		IFile caller = ClientJar.writeSource(project, "client/Caller.java", CALLER);
		// Compile errors are checked before the run as well, so any error later can only come from
		// the inserted code.
		assertEquals("[]", TestRuntime.compileErrors(project).toString());

		GenerateClientFromProxyAction action = new GenerateClientFromProxyAction();
		// An empty Action subclass: selectionChanged sets its enablement, and run receives it.
		IAction proxy = new Action() {
		};
		action.selectionChanged(proxy, new StructuredSelection(caller));
		assertTrue(proxy.isEnabled());

		// Registered before action.run, the call expected to open the wizard dialog; the lambda
		// does all the page work and presses Finish itself.
		UiDriver.onDialog(WizardDialog.class, dialog -> {
			NewClientFromProxyWizard wizard = (NewClientFromProxyWizard) dialog.getCurrentPage().getWizard();
			IClientProxyModel model = wizard.element();
			model.setPortName("HelloService");
			model.setClientClass("client.Caller");
			// no method to call from yet: "Create..." adds one
			UiDriver.onDialog(InputDialog.class, input -> {
				UiDriver.type(UiDriver.all(input.getShell(), Text.class).get(0), "greet");
				UiDriver.press(UiDriver.button(input.getShell(), "OK"));
			});
			UiDriver.press(UiDriver.button(dialog.getShell(), "Create..."));
			// Pending UI work is processed before the model's target method is read.
			UiDriver.flush();
			assertEquals("greet()", model.getTargetMethod().text());
			Button finish = UiDriver.button(dialog.getShell(), "Finish");
			// The validation message is the assertion text, so a disabled Finish explains itself.
			assertTrue(model.validation().message(), finish.isEnabled());
			// Next leads to the client policy page
			UiDriver.press(UiDriver.button(dialog.getShell(), "Next >"));
			Control policyControl = dialog.getCurrentPage().getControl();
			// the OWSM panel is taller than its form: the form scrolls down to the other policies
			UiDriver.press(UiDriver.button(policyControl, "OWSM Web Service Policies"));
			UiDriver.flush();
			SapphireForm form = UiDriver.all(policyControl, SapphireForm.class).get(0);
			Group other = UiDriver.all(form, Group.class).stream().filter(g -> g.getText().equals("Other policies")).findFirst().get();
			// Maps the bottom edge of the "Other policies" group from its parent's coordinates
			// into the form's, giving how far down the form the last group ends.
			int bottom = form.getDisplay().map(other.getParent(), form, 0, other.getBounds().y + other.getBounds().height).y;
			// The group must end below the visible client area, and a visible vertical bar must
			// have a maximum that reaches that bottom, so scrolling can reach every policy.
			assertTrue(bottom + " below " + form.getClientArea(), bottom > form.getClientArea().height && form.getVerticalBar() != null
					&& form.getVerticalBar().getVisible() && form.getVerticalBar().getMaximum() >= bottom);
			UiDriver.press(UiDriver.button(policyControl, "WebLogic Web Service Policies"));
			UiDriver.flush();
			Table table = UiDriver.all(policyControl, Table.class).get(0);
			// The table fills from the runtime, so the test waits for at least one row, with 20000
			// as the limit passed to waitUntil.
			UiDriver.waitUntil(() -> table.getItemCount() > 0, 20000, "the runtime's policies");
			// The first row's label is kept so it can be found word for word in the generated
			// policies put.
			policy[0] = table.getItem(0).getText();
			UiDriver.tick(table.getItem(0), true);
			// finish was looked up on the first page; it is the dialog's own button, pressed now
			// from the policy page.
			UiDriver.press(finish);
		});
		action.run(proxy);
		UiDriver.check();

		String source = new String(caller.getContents().readAllBytes(), caller.getCharset());
		// Whitespace is collapsed to single spaces so the checks do not depend on how the code is
		// broken into lines or indented.
		String flat = source.replaceAll("\\s+", " ");
		assertTrue(source, flat.contains("public void greet() { HelloService clientService = new HelloService(); "
				+ "Hello clientPort = clientService.getHelloPort();"));
		assertTrue(source, flat.contains("((BindingProvider) clientPort).getRequestContext().put(\"weblogic.jws.Policies\", \"" + policy[0] + "\");"));
		assertTrue(source, source.contains("import example.hello.HelloService;"));
		assertEquals(source, "[]", TestRuntime.compileErrors(project).toString());
	}

	/** The policy type chosen on the policy page picks the template; the chosen policies reach the code. */
	@Test
	public void policyTemplatesPassTheChosenPoliciesToThePort() throws Exception {
		IProject project = TestProjects.faceted("policyClient", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		IFile jar = ClientJar.addTo(project);
		IFile caller = ClientJar.writeSource(project, "client/Caller.java",
				"package client;\n\npublic class Caller {\n\n\tpublic void owsm() {\n\t}\n\n\tpublic void wls() {\n\t}\n\n\tpublic void again() {\n\t}\n}\n");
		assertEquals("[]", TestRuntime.compileErrors(project).toString());

		// The WLS run comes first and must not create the policies file.
		refactor(caller, "wls()", PolicyRuntimeType.WLS, "oracle/wsmtom_policy", "policy:Wssp1.2-2007-Https.xml");
		// The policies file is expected in the folder that holds the client jar, named after the
		// service.
		IFile policiesFile = jar.getParent().getFile(new Path("HelloService.xml"));
		assertFalse("a WebLogic run writes no OWSM policies file", policiesFile.exists());
		refactor(caller, "owsm()", PolicyRuntimeType.OWSM, "oracle/wsmtom_policy", "oracle/wss_username_token_client_policy", "oracle/log_policy");
		// What the first OWSM run wrote is kept, to compare after a second run with the same
		// policies into another method.
		String written = new String(policiesFile.getContents().readAllBytes(), StandardCharsets.UTF_8);
		refactor(caller, "again()", PolicyRuntimeType.OWSM, "oracle/wsmtom_policy", "oracle/wss_username_token_client_policy", "oracle/log_policy");
		assertEquals("a second run adds nothing", written, new String(policiesFile.getContents().readAllBytes(), StandardCharsets.UTF_8));
		String flatFile = written.replaceAll("\\s+", " ");
		// Each security and MTOM policy must appear with its category, and sayHello must appear in
		// the file.
		for (String part : new String[] { "category=\"SECURITY\" uri=\"oracle/wss_username_token_client_policy\"", "category=\"MTOM\" uri=\"oracle/wsmtom_policy\"", "sayHello" }) {
			assertTrue(written, flatFile.contains(part));
		}

		String source = new String(caller.getContents().readAllBytes(), caller.getCharset());
		String flat = source.replaceAll("\\s+", " ");
		// The OWSM policies are joined with a comma and a space in the order given, which the
		// LinkedHashSet in refactor keeps.
		assertTrue(source, flat.contains("((BindingProvider) clientPort).getRequestContext().put(\"weblogic.wsee.jws.jaxws.owsm.SecurityPolicies\", "
				+ "\"oracle/wss_username_token_client_policy, oracle/log_policy\");"));
		assertTrue(source, flat.contains("((BindingProvider) clientPort).getRequestContext().put(\"weblogic.jws.Policies\", "
				+ "\"policy:Wssp1.2-2007-Https.xml\");"));
		assertTrue(source, source.contains("import javax.xml.ws.BindingProvider;"));
		assertEquals(source, "[]", TestRuntime.compileErrors(project).toString());
	}

	/**
	 * What the action and wizard do on Finish, with the policy page's result set on the shared
	 * bean: the model's execute, then the wizard's post-finish (the refactoring, then the file of
	 * the OWSM client policies).
	 */
	private static void refactor(IFile caller, String method, PolicyRuntimeType type, String mtom, String... policies) throws Exception {
		// Builds the same info the action builds from a selection: a writer context on the
		// compilation unit, the source file and the selection.
		ICompilationUnit cu = JavaCore.createCompilationUnitFrom(caller);
		ClientJavaInfo info = new ClientJavaInfo();
		info.setContext(new ClientWriterContext(cu, null));
		info.setSourceFile(caller);
		StructuredSelection selection = new StructuredSelection(caller);
		info.setSelection(selection);
		RefactorJavaRefactoring refactoring = new RefactorJavaRefactoring(new RefactorJavaProcessor(info));
		NewClientFromProxyWizard wizard = new NewClientFromProxyWizard(refactoring, info);
		wizard.init(PlatformUI.getWorkbench(), selection);
		wizard.getPages(); // as the dialog does: makes the policy page
		IClientProxyModel model = wizard.element();
		model.setPortName("HelloService");
		model.setClientClass("client.Caller");
		// The method is set by its text, as in "wls()", matching the form the first test reads
		// back from getTargetMethod.
		model.setTargetMethod(method);
		// execute must succeed first; the policy settings below are then written on the arguments
		// before the post-finish step runs.
		assertTrue(model.execute(new ProgressMonitor()).ok());
		info.getArguments().setPolicyType(type);
		// A LinkedHashSet keeps the given order, which sets the order of the policies in the
		// generated string.
		info.getArguments().setPolicies(new LinkedHashSet<String>(Arrays.asList(policies)));
		info.getArguments().setMtomPolicy(Collections.singleton(mtom));
		// performPostFinish is declared on SapphireWizard and is not callable from here, so it is
		// found with getDeclaredMethod and made accessible.
		Method postFinish = SapphireWizard.class.getDeclaredMethod("performPostFinish");
		postFinish.setAccessible(true);
		// UiDriver.logged collects what gets logged while the step runs; the empty list asserts
		// that post-finish logged nothing.
		assertEquals(Collections.emptyList(), UiDriver.logged(() -> {
			try {
				postFinish.invoke(wizard);
			} catch (ReflectiveOperationException e) {
				// An InvocationTargetException is also a ReflectiveOperationException, so a
				// failure inside post-finish is turned into a test failure here.
				throw new AssertionError(e);
			}
		}));
		// The wizard was never put in a dialog, so it is disposed here.
		wizard.dispose();
	}
}
