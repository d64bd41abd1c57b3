/*
 * Exercises two Sapphire models without opening any editor or wizard page. The wizard model is
 * created over a JWSFromExistingModelResource, then checked for its defaults, for values read back
 * after setting, and for validation. The annotation model is built from a JDT tree of a short
 * source string: ClassElement picks up the class's annotations and AnnotationFactory wraps the
 * SOAPBinding one. The two tests share no state.
 */
package oracle.eclipse.tools.webservices.ui.tests.jws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import oracle.eclipse.tools.webservices.ui.annotations.jws.AnnotationFactory;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISOAPBinding;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.SOAPBindingParameterStyleEnum;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.SOAPBindingStyleEnum;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.SOAPBindingUseEnum;
import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.context.WebServicePropertyContentProvider;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.ClassElement;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.IJWSExistingMethods;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.IJWSFromExistingModel;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.JWSFromExistingModelResource;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.SoapBinding;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.SoapMessageFormat;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.sapphire.modeling.Status;
import org.junit.Test;

/** The Sapphire models of the JWS wizard and of the annotations view, over their own resources. */
public class SapphireModelUITest {

	@Test
	public void theWizardModelHoldsDefaultsAndValidatesItsValues() {
		// The model is backed by JWSFromExistingModelResource instead of a file, so the four
		// asserts below see only the model's declared defaults.
		IJWSFromExistingModel model = IJWSFromExistingModel.TYPE.instantiate(new JWSFromExistingModelResource(IJWSFromExistingModel.TYPE));
		assertEquals(SoapBinding.SOAP_BINDING_1_1, model.getSoapBinding().content());
		assertEquals(SoapMessageFormat.DOCUMENT_LITERAL_WRAPPED, model.getSoapMessageFormat().content());
		assertFalse(model.isMTOMEnabled().content());
		assertNull(model.getWebServiceName().text());

		model.setWebServiceName("CalcService");
		model.setSoapBinding(SoapBinding.SOAP_BINDING_1_2);
		// MTOM is set from the text "true" and must read back through content() as Boolean true,
		// so the value is converted on read.
		model.setMTOMEnabled("true");
		assertEquals("CalcService", model.getWebServiceName().text());
		assertEquals(SoapBinding.SOAP_BINDING_1_2, model.getSoapBinding().content());
		assertTrue(model.isMTOMEnabled().content());

		// The format is set as text, and the test expects validation() to report ERROR for it; the
		// setter is not expected to throw.
		model.setSoapMessageFormat("RPC_ENCODED");
		assertEquals(Status.Severity.ERROR, model.getSoapMessageFormat().validation().severity());

		// insert() appends a fresh method element whose enable flag defaults to true while its
		// name is still empty.
		IJWSExistingMethods method = model.getMethods().insert();
		assertTrue(method.isEnable().content());
		assertEquals("a @Required method name left empty", Status.Severity.ERROR, method.getMethodName().validation().severity());
		method.setMethodName("add(int a, int b)");
		assertEquals(Status.Severity.OK, method.getMethodName().validation().severity());
	}

	@Test
	public void anAnnotationModelReadsTheAnnotationThroughItsResource() {
		// The parser gets only a char array with no project or classpath, so the annotation is
		// seen purely as written in the source text.
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setSource(("import javax.jws.soap.SOAPBinding;\n"
				+ "@SOAPBinding(use = SOAPBinding.Use.ENCODED, parameterStyle = SOAPBinding.ParameterStyle.BARE)\n"
				+ "public class Calc {\n}\n").toCharArray());
		CompilationUnit unit = (CompilationUnit) parser.createAST(null);
		ClassElement type = new ClassElement(new WebServicePropertyContentProvider());
		// types() is a raw list, hence the cast; element 0 is the Calc declaration that carries
		// the annotation.
		type.refresh((org.eclipse.jdt.core.dom.ASTNode) unit.types().get(0));

		// The cast holds because the SOAPBinding type was asked for; the enabled flag below is
		// expected true because the annotation is present.
		ISOAPBinding binding = (ISOAPBinding) AnnotationFactory.getAnnotation(type.getAnnotation(AnnotationType.SOAPBinding));
		assertTrue(binding.getEnabled().content());
		assertEquals(SOAPBindingUseEnum.ENCODED, binding.getUse().content());
		assertEquals(SOAPBindingParameterStyleEnum.BARE, binding.getParameterStyle().content());
		assertEquals("the unset style reads as the annotation's default", SOAPBindingStyleEnum.DOCUMENT, binding.getStyle().content());
	}
}
