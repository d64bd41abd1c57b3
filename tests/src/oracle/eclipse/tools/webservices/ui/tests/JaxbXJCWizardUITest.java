/*
 * Runs the xjc action on a selection and drives the JAXB wizard it opens. With two XSD files
 * selected, the wizard starts past the schema page, and Finish leaves one jar holding the classes
 * of both schemas. With a WSDL selected, it starts on the schema location page. Each test records
 * the wizard's first page name from a dialog handler that is registered before action.run, since
 * the wizard opens during that call.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.jar.JarFile;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.ui.actions.JaxbXJCDerivedAction;
import oracle.eclipse.tools.webservices.ui.tests.util.TestData;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.junit.Test;

/** The xjc action on XSD files opens the JAXB wizard; Finish runs xjc_build.xml into a jar. */
public class JaxbXJCWizardUITest {

	@Test
	public void twoSchemasGiveOneJarWithTheClassesOfBoth() throws Exception {
		IProject project = TestProjects.faceted("xjcsvc", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		IFolder schemas = project.getFolder("schemas");
		// The two schemas share one folder, so the later jar check can rely on a single selection.
		IFile order = TestData.copy("order.xsd", schemas);
		IFile customer = TestData.copy("customer.xsd", schemas);

		JaxbXJCDerivedAction action = new JaxbXJCDerivedAction();
		IAction proxy = new Action() {
		};
		// The order of the selection matters: the jar is named after its first element, order.xsd.
		action.selectionChanged(proxy, new StructuredSelection(new Object[] { order, customer }));
		assertTrue(proxy.isEnabled());
		String[] started = new String[1];
		UiDriver.onDialog(WizardDialog.class, dialog -> {
			// The page is read as soon as the dialog opens, so it is the page the wizard starts
			// on.
			started[0] = dialog.getCurrentPage().getName();
			UiDriver.finish(dialog);
		});
		action.run(proxy);
		UiDriver.check();
		assertEquals("selected schemas skip the schema page", "JaxbXJCRequiredPage", started[0]);

		// The jar lands in the web project's WEB-INF/lib and takes the first schema's file name
		// plus ".jar".
		IFile jar = project.getFile("WebContent/WEB-INF/lib/order.xsd.jar");
		assertTrue(jar.exists());
		// The jar is opened through the file system path, and try-with-resources closes it even
		// when an assertion fails.
		try (JarFile j = new JarFile(jar.getLocation().toFile())) {
			assertNotNull(j.getEntry("org/example/order/Order.class"));
			assertNotNull(j.getEntry("org/example/customer/Customer.class"));
		}
	}

	@Test
	public void aSelectionThatIsNoSchemaStartsOnTheSchemaPage() throws Exception {
		// No runtime is targeted here, because the wizard is closed before xjc would run.
		IProject project = TestProjects.faceted("xjcnoxsd", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		IFile wsdl = TestData.copy("Greeter.wsdl", project.getFolder("wsdls"));

		JaxbXJCDerivedAction action = new JaxbXJCDerivedAction();
		IAction proxy = new Action() {
		};
		action.selectionChanged(proxy, new StructuredSelection(wsdl));
		String[] started = new String[1];
		UiDriver.onDialog(WizardDialog.class, dialog -> {
			started[0] = dialog.getCurrentPage().getName();
			// Closing without Finish means nothing is generated; only the starting page is
			// checked.
			dialog.close();
		});
		action.run(proxy);
		UiDriver.check();
		assertEquals("JaxbArtifactLocationPage", started[0]);
	}
}
