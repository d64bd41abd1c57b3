/*
 * Checks how several policies are written for both policy runtimes. bean builds a template bean
 * for class p.Svc carrying two policies. The first test edits an existing Svc.java through
 * JWSWriterContext and UpdateExistingJavaMethods to add OWSM security policies. The second renders
 * the new web service file template with WLS policies, formats it and writes it. Both then require
 * the project to compile with no errors against the runtime it targets.
 */
package oracle.eclipse.tools.webservices.ui.tests.jws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import oracle.eclipse.tools.common.templating.filetemplate.FormattingService;
import oracle.eclipse.tools.common.templating.template.core.TemplateService;
import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.JWSWriterContext;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.UpdateExistingJavaMethods;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.junit.Test;

/**
 * The common AST writer and file templates as the web service code uses them for several policies:
 * one container annotation with a member per policy, which must compile against the runtime.
 */
public class CommonUtilTest {

	/**
	 * A LinkedHashSet keeps policy/one before policy/two, so the expected order of the annotation
	 * members is fixed.
	 */
	private static WebServiceTemplateBean bean(WebServiceTemplateBean.PolicyRuntimeType type) {
		WebServiceTemplateBean bean = new WebServiceTemplateBean();
		bean.setPackageName("p");
		bean.setClassName("Svc");
		bean.setPolicyType(type);
		bean.setPolicies(new LinkedHashSet<String>(Arrays.asList("policy/one", "policy/two")));
		return bean;
	}

	/**
	 * Decoded as UTF-8, matching how the tests write their sources.
	 */
	private static String text(IFile file) throws Exception {
		return new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void severalPoliciesGoIntoOneContainerAnnotationInAnExistingClass() throws Exception {
		IProject project = TestProjects.faceted("ctast", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		// The written imports name weblogic annotation types, so the compile check at the end
		// passes only with a runtime targeted.
		TestRuntime.target(project);
		IFolder folder = project.getFolder("src/p");
		// create fails if the folder already exists. Each test therefore uses its own project
		// name, "ctast" here.
		folder.create(true, true, null);
		IFile file = folder.getFile("Svc.java");
		file.create(new ByteArrayInputStream("package p;\n\npublic class Svc {\n}\n".getBytes(StandardCharsets.UTF_8)), true, null);

		JWSWriterContext context = new JWSWriterContext((ICompilationUnit) JavaCore.create(file),
				bean(WebServiceTemplateBean.PolicyRuntimeType.OWSM));
		// The order matters: the edit context is opened before the annotation is built, and
		// internalEndEdit afterwards brings the change into the file that text reads.
		context.initializeEditContext();
		UpdateExistingJavaMethods.buildPolicyAnnotation(context);
		context.internalEndEdit();

		String source = text(file);
		assertTrue(source, source.contains("import weblogic.wsee.jws.jaxws.owsm.SecurityPolicies;")
				&& source.contains("import weblogic.wsee.jws.jaxws.owsm.SecurityPolicy;"));
		// All whitespace is stripped, so formatting does not matter. Both policies must sit in one
		// @SecurityPolicies, as a value array of two @SecurityPolicy.
		assertTrue(source, source.replaceAll("\\s+", "")
				.contains("@SecurityPolicies(value={@SecurityPolicy(uri=\"policy/one\"),@SecurityPolicy(uri=\"policy/two\")})"));
		assertEquals(Collections.emptyList(), TestRuntime.compileErrors(project));
	}

	@Test
	public void theServiceTemplateWritesSeveralWebLogicPolicies() throws Exception {
		IProject project = TestProjects.faceted("cttpl", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		TestRuntime.target(project);
		IFolder folder = project.getFolder("src/p");
		folder.create(true, true, null);
		IFile file = folder.getFile("Svc.java");
		String source = TemplateService.generate("oracle.eclipse.tools.webservices.filetemplate.newWebService",
				bean(WebServiceTemplateBean.PolicyRuntimeType.WLS));
		// Formatted with the project's settings before the file is created from the returned
		// string.
		source = FormattingService.formatSource(project, file.getLocation(), source);
		file.create(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), true, null);

		// For WLS the container is @Policies holding an unnamed array of @Policy, unlike the
		// value= form that OWSM uses.
		assertTrue(source, source.replaceAll("\\s+", "").contains("@Policies({@Policy(uri=\"policy/one\"),@Policy(uri=\"policy/two\")})"));
		assertEquals(Collections.emptyList(), TestRuntime.compileErrors(project));
	}
}
