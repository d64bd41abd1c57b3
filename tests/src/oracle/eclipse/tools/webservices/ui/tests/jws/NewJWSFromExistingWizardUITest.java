/*
 * Checks "Make Web Service..." on an existing class. Each test writes calc.Calc, with public
 * methods add, sub and echo, into a project with the web service facet. runAction then finds the
 * action among the Package Explorer's object contributions for that compilation unit and runs it.
 * A handler drives the wizard, or reads the message dialog that appears instead. The assertions
 * read the rewritten class, the generated SEI when one is asked for, and the project's compile
 * errors.
 */
package oracle.eclipse.tools.webservices.ui.tests.jws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.actions.GenerateJWSFromJavaAction;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.IObjectActionContributor;
import org.eclipse.ui.internal.ObjectActionContributorManager;
import org.junit.Test;

/** "Make Web Service..." on a Java class edits it in place into a JWS (and writes its SEI). */
public class NewJWSFromExistingWizardUITest {

	/**
	 * Declares add, sub and echo in that order. Row 1 of the wizard's method table is sub, as the
	 * later asserts on the excluded method show.
	 */
	private static final String CALC = "package calc;\n\npublic class Calc {\n\n\tpublic int add(int a, int b) {\n\t\treturn a + b;\n\t}\n\n"
			+ "\tpublic int sub(int a, int b) {\n\t\treturn a - b;\n\t}\n\n\tpublic String echo(String s) {\n\t\treturn s;\n\t}\n}\n";

	/**
	 * create fails if src/calc already exists, so each project gets one call.
	 */
	private static IFile calc(IProject project, String source) throws Exception {
		IFolder pkg = project.getFolder("src/calc");
		pkg.create(true, true, null);
		IFile file = pkg.getFile("Calc.java");
		file.create(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	private static String text(IFile file) throws Exception {
		return new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Runs "Web Services > Make Web Service..." from the popup menu the workbench contributes to the
	 * file's compilation unit, selected as in the Package Explorer; the handler gets the dialog of
	 * the type the action opens (the wizard or an error dialog).
	 */
	private static <T extends Window> void runAction(IFile file, Class<T> type, Consumer<T> handler) throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Object contributions are computed for a workbench part, so the Package Explorer is shown
		// to supply one.
		IWorkbenchPart part = page.showView(JavaUI.ID_PACKAGES);
		StructuredSelection selection = new StructuredSelection(JavaCore.create(file));
		MenuManager menu = new MenuManager();
		// Gives contributions that name the additions group a place in this menu.
		menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		// The provider always returns the fixed selection, so the action's enablement is evaluated
		// against the compilation unit.
		ObjectActionContributorManager.getManager().contributeObjectActions(part, menu, new ISelectionProvider() {
			public ISelection getSelection() {
				return selection;
			}

			public void setSelection(ISelection s) {
			}

			public void addSelectionChangedListener(ISelectionChangedListener l) {
			}

			public void removeSelectionChangedListener(ISelectionChangedListener l) {
			}
		}, new HashSet<IObjectActionContributor>());
		// The action is found by its id, which here is GenerateJWSFromJavaAction's class name,
		// inside the web services submenu.
		IMenuManager sub = menu.findMenuUsingPath("oracle.eclipse.tools.webservices.ui.menu");
		IAction action = ((ActionContributionItem) sub.find(GenerateJWSFromJavaAction.class.getName())).getAction();
		// Registered before the action runs, because the action opens the dialog itself.
		UiDriver.onDialog(type, handler);
		action.runWithEvent(new Event());
		UiDriver.check();
	}

	@Test
	public void finishAnnotatesTheClassAndWritesAnSeiWithTheTwoChosenMethods() throws Exception {
		IProject project = TestProjects.faceted("jwsexist", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		IFile file = calc(project, CALC);
		// One-element array so the handler can pass the chosen policy name out to the assertions.
		String[] policy = new String[1];

		runAction(file, WizardDialog.class, dialog -> {
			// The first page's text fields are service name, then port name.
			Control page = (Control) dialog.getCurrentPage().getControl();
			List<Text> texts = UiDriver.all(page, Text.class);
			UiDriver.type(texts.get(0), "CalcService");
			UiDriver.type(texts.get(1), "CalcPort");
			Combo binding = UiDriver.all(page, Combo.class).get(0);
			binding.select(1);
			// select fires no event, so a Modify event is sent by hand. The assertions expect
			// SOAP12HTTP_BINDING, which is the binding at index 1.
			binding.notifyListeners(SWT.Modify, new Event());
			// Presses every check box on the page. The later asserts expect both @MTOM and an SEI
			// to result.
			for (Button b : UiDriver.all(page, Button.class)) {
				if ((b.getStyle() & SWT.CHECK) != 0) {
					UiDriver.press(b);
				}
			}
			UiDriver.press(UiDriver.button(dialog.getShell(), "Next >"));
			Table methods = UiDriver.all((Control) dialog.getCurrentPage().getControl(), Table.class).get(0);
			// One row per public method of Calc; unticking row 1 leaves out sub.
			assertEquals(3, methods.getItemCount());
			UiDriver.tick(methods.getItem(1), false);
			UiDriver.press(UiDriver.button(dialog.getShell(), "Next >"));
			Control policyPage = (Control) dialog.getCurrentPage().getControl();
			UiDriver.press(UiDriver.button(policyPage, "WebLogic Web Service Policies"));
			UiDriver.flush();
			Table policies = UiDriver.all(policyPage, Table.class).get(0);
			// The policy list fills after the radio is pressed, so the test waits up to 20000 ms
			// for a first row.
			UiDriver.waitUntil(() -> policies.getItemCount() > 0, 20000, "the WebLogic policies");
			policy[0] = policies.getItem(0).getText();
			UiDriver.tick(policies.getItem(0), true);
			UiDriver.press(UiDriver.button(dialog.getShell(), "Finish"));
		});

		String source = text(file);
		// Each lookahead requires one attribute inside the same @WebService(...), before its
		// closing parenthesis, in any order.
		assertTrue(source, source.matches("(?s).*@WebService\\((?=[^)]*serviceName = \"CalcService\")(?=[^)]*portName = \"CalcPort\")"
				+ "(?=[^)]*endpointInterface = \"calc.CalcPortType\")[^)]*\\).*"));
		assertTrue(source, source.contains("@BindingType(") && source.contains("SOAP12HTTP_BINDING"));
		assertTrue(source, source.contains("@MTOM"));
		assertTrue(source, source.contains("@Policy(uri = \"" + policy[0] + "\")"));
		// The SEI is named after the port, CalcPort plus Type, in the class's own package.
		String sei = text(project.getFile("src/calc/CalcPortType.java"));
		assertTrue(sei, sei.contains("public interface CalcPortType"));
		assertTrue(sei, sei.contains("int add(int a, int b);") && sei.contains("String echo(String s);"));
		assertFalse(sei, sei.contains("sub("));
		// A limit of -1 keeps trailing empty pieces, so the number of pieces minus one counts the
		// matches: exactly two, for add and echo.
		assertEquals(2, sei.split("@WebMethod", -1).length - 1);
		assertEquals(Collections.emptyList(), TestRuntime.compileErrors(project));
	}

	@Test
	public void withoutAnSeiOnlyTheLeftOutMethodIsExcluded() throws Exception {
		IProject project = TestProjects.faceted("jwsexist2", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		IFile file = calc(project, CALC);

		runAction(file, WizardDialog.class, dialog -> {
			// Keeps the first page's defaults, which here produce no SEI.
			UiDriver.press(UiDriver.button(dialog.getShell(), "Next >"));
			Table methods = UiDriver.all((Control) dialog.getCurrentPage().getControl(), Table.class).get(0);
			UiDriver.tick(methods.getItem(1), false);
			UiDriver.press(UiDriver.button(dialog.getShell(), "Finish"));
		});

		String source = text(file);
		// The only @WebMethod is exclude = true on sub; add and echo carry none.
		assertEquals(source, 1, source.split("@WebMethod", -1).length - 1);
		assertTrue(source, source.matches("(?s).*@WebMethod\\(exclude = true\\)\\s*public int sub.*"));
		assertFalse(project.getFile("src/calc/CalcPortType.java").exists());
		assertEquals(Collections.emptyList(), TestRuntime.compileErrors(project));
	}

	@Test
	public void noRuntimeOrACompileErrorStopsWithAMessage() throws Exception {
		// No runtime is targeted, so the action must report that instead of opening the wizard.
		IProject bare = TestProjects.faceted("jwsnort", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		IFile file = calc(bare, CALC);
		String[] shown = new String[2];
		runAction(file, MessageDialog.class, dialog -> {
			// Joins every label's text so the message can be searched wherever it sits in the
			// dialog.
			shown[0] = UiDriver.all(dialog.getShell(), Label.class).stream().map(Label::getText).reduce("", String::concat);
			dialog.close();
		});
		assertTrue(shown[0], shown[0].contains(Messages.generate_jws_from_java_no_runtime));

		IProject project = TestProjects.faceted("jwsbroken", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		// Replacing s with t leaves an undefined name; the assert below confirms the project has
		// errors before the action runs.
		IFile broken = calc(project, CALC.replace("return s;", "return t;"));
		assertFalse(TestRuntime.compileErrors(project).isEmpty());
		runAction(broken, MessageDialog.class, dialog -> {
			shown[1] = UiDriver.all(dialog.getShell(), Label.class).stream().map(Label::getText).reduce("", String::concat);
			dialog.close();
		});
		assertTrue(shown[1], shown[1].contains(Messages.generate_jws_from_java_has_errors_msg));
		// The refused action must leave the class without a @WebService annotation.
		assertFalse(text(broken).contains("@WebService"));
	}
}
