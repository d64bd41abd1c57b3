/*
 * Exercises the bindings editor's model without any UI: each test gets a WSDL and its bindings
 * file in a workspace project, and a Sapphire model built over that file. The tests read the
 * package, port type, operation-to-method pairs and handler chain. They write a renamed method and
 * a moved operation back through save, and check the validation errors raised for bindings of
 * operations and nodes the WSDL lacks. Saved contents are compared as UTF-8 text, partly through
 * regular expressions that allow line breaks.
 */
package oracle.eclipse.tools.webservices.ui.tests.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSModelGroupResource;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindings;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IEndpointInterface;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IError;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IErrorNode;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandler;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandlerChain;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal.BindingsResource;
import oracle.eclipse.tools.webservices.ui.tests.util.TestData;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.eclipse.sapphire.workspace.WorkspaceFileResourceStore;
import org.junit.Before;
import org.junit.Test;

/**
 * The bindings editor's model (BindingsResource and its children over the JWS model group, joined
 * as JAXWSBindingsEditor.createModel() joins them) on a store over a bindings file for a WSDL with
 * two operations.
 */
public class BindingsModelTest {

	/**
	 * The copied bindings file, read back after saves.
	 */
	private IFile file;
	/**
	 * Root model element over the file, rebuilt before each test.
	 */
	private IBindings bindings;

	@Before
	public void setUp() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("BindingsModel");
		// The project is created only when absent, so later tests and runs reuse it.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		TestData.copy("Calculator.wsdl", project);
		file = TestData.copy("calculator-bindings.xml", project);
		// The XML store wraps the workspace file store; the same store object backs both the JWS
		// model group and the bindings resource, so both work on one XML document.
		XmlResourceStore store = new XmlResourceStore(new WorkspaceFileResourceStore(file));
		JWSModelGroup group = JWSModelGroup.TYPE.instantiate(new JWSModelGroupResource(store));
		bindings = IBindings.TYPE.instantiate(new BindingsResource(store, group));
	}

	@Test
	public void readsPackageOperationJavaNamesAndHandlerChain() {
		assertEquals("com.example.calc.client", bindings.getPackageName().text());
		assertEquals(1, bindings.getEndpointInterfaces().size());
		IEndpointInterface calculator = bindings.getEndpointInterfaces().get(0);
		assertEquals("Calculator", calculator.getPortTypeName().text());
		// Three bindings against a WSDL with two operations: multiply has no operation behind it
		// and is the error case below.
		assertEquals("add=plus, subtract=minus, multiply=times", names(calculator));
		assertEquals(1, bindings.getHandlerChains().size());
		IHandlerChain chain = bindings.getHandlerChains().get(0);
		assertEquals(1, chain.getHandlers().size());
		IHandler handler = chain.getHandlers().get(0);
		assertEquals("Audit", handler.getHandlerName().text());
		assertEquals("com.example.calc.AuditHandler", handler.getClassName().text());
	}

	@Test
	public void methodJavaNameIsWrittenToTheFile() throws Exception {
		// Index 0 is the add binding, following the order names() reports.
		IMethod add = bindings.getEndpointInterfaces().get(0).getMethods().get(0);
		add.setMethodName("sum");
		// save writes the store's XML back to the workspace file, which contents then reads.
		bindings.resource().save();
		String xml = contents(file);
		// (?s) lets .* cross line breaks and \s* allows the whitespace between the operation's
		// node attribute and its method element, so only add's binding must carry sum.
		assertTrue(xml, xml.matches("(?s).*operation\\[@name='add'\\]\">\\s*<jaxws:method name=\"sum\"/>.*"));
		assertTrue(xml, !xml.contains("\"plus\""));
		// The other bindings keep their names.
		assertTrue(xml, xml.contains("<jaxws:method name=\"minus\"/>"));
	}

	@Test
	public void bindingsOfNothingInTheWsdlAreErrors() {
		IMethod multiply = bindings.getEndpointInterfaces().get(0).getMethods().get(2);
		// Index 2 is the multiply binding; its operation name validates as an error whose message
		// carries the code and the operation.
		Status operation = multiply.getOperationName().validation();
		assertEquals(Status.Severity.ERROR, operation.severity());
		assertTrue(operation.message(), operation.message().contains("1002") && operation.message().contains("multiply"));

		// The binding of a node that is not an operation lands in the error nodes: one node with
		// one error whose node is the bound XPath.
		assertEquals(1, bindings.getErrorNodes().size());
		IErrorNode node = bindings.getErrorNodes().get(0);
		assertEquals(1, node.getErrors().size());
		IError error = node.getErrors().get(0);
		assertEquals("wsdl:definitions/wsdl:message[@name='divide']", error.getNode().text());
		Status status = error.getNodeForDisplay().validation();
		assertEquals(Status.Severity.ERROR, status.severity());
		assertTrue(status.message(), status.message().contains("1001") && status.message().contains("divide"));
	}

	@Test
	public void operationNameOfAMissingOperationIsFixedToAnExistingOne() throws Exception {
		IEndpointInterface calculator = bindings.getEndpointInterfaces().get(0);
		// Rebinding the third method to subtract, which already has a binding, leaves a single
		// subtract entry with the new Java name: add=plus, subtract=minus, multiply=times becomes
		// add=plus, subtract=times.
		calculator.getMethods().get(2).setOperationName("subtract");
		assertEquals("add=plus, subtract=times", names(calculator));
		bindings.resource().save();
		String xml = contents(file);
		// After save no binding for multiply remains in the file.
		assertTrue(xml, !xml.contains("[@name='multiply']"));
		assertTrue(xml, xml.matches("(?s).*operation\\[@name='subtract'\\]\">\\s*<jaxws:method name=\"times\"/>.*"));
	}

	/**
	 * Joins operationName=methodName for each method in list order, giving add=plus,
	 * subtract=minus, multiply=times for the test file; an interface with no methods gives an
	 * empty string.
	 */
	private static String names(IEndpointInterface endpoint) {
		List<String> names = new ArrayList<String>();
		for (IMethod method : endpoint.getMethods()) {
			names.add(method.getOperationName().text() + "=" + method.getMethodName().text());
		}
		return String.join(", ", names);
	}

	static String contents(IFile file) throws Exception {
		// getContents(true) reads even when the workspace is out of sync with disk;
		// try-with-resources closes the stream.
		try (InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
