package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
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
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.sapphire.modeling.ProgressMonitor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** J9: "Make Web Service Client" turns a plain class into a client of a generated proxy. */
public class ClientFromProxyRefactoringUITest {

	private static final String CALLER = "package client;\n\npublic class Caller {\n}\n";

	@Test
	public void finishAddsThePortLookupWithThePolicyOfTheNextPageToANewMethod() throws Exception {
		String[] policy = new String[1];
		IProject project = TestProjects.faceted("proxyClient", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		ClientJar.addTo(project);
		IFile caller = ClientJar.writeSource(project, "client/Caller.java", CALLER);
		assertEquals("[]", TestRuntime.compileErrors(project).toString());

		GenerateClientFromProxyAction action = new GenerateClientFromProxyAction();
		IAction proxy = new Action() {
		};
		action.selectionChanged(proxy, new StructuredSelection(caller));
		assertTrue(proxy.isEnabled());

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
			UiDriver.flush();
			assertEquals("greet()", model.getTargetMethod().text());
			Button finish = UiDriver.button(dialog.getShell(), "Finish");
			assertTrue(model.validation().message(), finish.isEnabled());
			// Next leads to the client policy page
			UiDriver.press(UiDriver.button(dialog.getShell(), "Next >"));
			Control policyControl = dialog.getCurrentPage().getControl();
			UiDriver.press(UiDriver.button(policyControl, "WebLogic Web Service Policies"));
			UiDriver.flush();
			Table table = UiDriver.all(policyControl, Table.class).get(0);
			UiDriver.waitUntil(() -> table.getItemCount() > 0, 20000, "the runtime's policies");
			policy[0] = table.getItem(0).getText();
			UiDriver.tick(table.getItem(0), true);
			UiDriver.press(finish);
		});
		action.run(proxy);
		UiDriver.check();

		String source = new String(caller.getContents().readAllBytes(), caller.getCharset());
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
		ClientJar.addTo(project);
		IFile caller = ClientJar.writeSource(project, "client/Caller.java",
				"package client;\n\npublic class Caller {\n\n\tpublic void owsm() {\n\t}\n\n\tpublic void wls() {\n\t}\n}\n");
		assertEquals("[]", TestRuntime.compileErrors(project).toString());

		refactor(caller, "owsm()", PolicyRuntimeType.OWSM, "oracle/wss_username_token_client_policy", "oracle/log_policy");
		refactor(caller, "wls()", PolicyRuntimeType.WLS, "policy:Wssp1.2-2007-Https.xml");

		String source = new String(caller.getContents().readAllBytes(), caller.getCharset());
		String flat = source.replaceAll("\\s+", " ");
		assertTrue(source, flat.contains("((BindingProvider) clientPort).getRequestContext().put(\"weblogic.wsee.jws.jaxws.owsm.SecurityPolicies\", "
				+ "\"oracle/wss_username_token_client_policy, oracle/log_policy\");"));
		assertTrue(source, flat.contains("((BindingProvider) clientPort1).getRequestContext().put(\"weblogic.jws.Policies\", "
				+ "\"policy:Wssp1.2-2007-Https.xml\");"));
		assertTrue(source, source.contains("import javax.xml.ws.BindingProvider;"));
		assertEquals(source, "[]", TestRuntime.compileErrors(project).toString());
	}

	/**
	 * What the action and wizard do on Finish, with the policy page's result set on the shared
	 * bean: the model's execute, then the refactoring.
	 */
	private static void refactor(IFile caller, String method, PolicyRuntimeType type, String... policies) throws Exception {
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
		model.setTargetMethod(method);
		assertTrue(model.execute(new ProgressMonitor()).ok());
		info.getArguments().setPolicyType(type);
		info.getArguments().setPolicies(new LinkedHashSet<String>(Arrays.asList(policies)));
		PerformRefactoringOperation operation = new PerformRefactoringOperation(refactoring, CheckConditionsOperation.ALL_CONDITIONS);
		ResourcesPlugin.getWorkspace().run(operation, new NullProgressMonitor());
		assertTrue(String.valueOf(operation.getValidationStatus()), operation.getValidationStatus() == null || operation.getValidationStatus().isOK());
		wizard.dispose();
	}
}
