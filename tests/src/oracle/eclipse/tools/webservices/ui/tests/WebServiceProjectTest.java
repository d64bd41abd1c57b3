/*
 * Checks that the facet-based tests the popup actions and wizards use tell a web service project,
 * a web service client project and a plain Java project apart.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.WebServiceClient;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

/** The project checks the popup actions and wizards rest on, answered from the project's facets. */
public class WebServiceProjectTest {

	@Test
	public void projectWithTheFacetsIsAcceptedAndAPlainJavaProjectIsRefused() throws Exception {
		IProject service = TestProjects.faceted("wsp", "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE);
		assertTrue(WebServiceProject.isWebServiceProject(service));
		assertTrue(JAXVersion.JAX_WS.isOnProject(service));
		// The service facet alone does not make a project a clients project.
		assertFalse(WebServiceClient.isWebServiceClientsProject(service));

		IProject client = TestProjects.faceted("wsc", "jst.java", JAXVersion.Facets.WEB_SERVICE_CLIENT);
		assertTrue(WebServiceClient.isWebServiceClientsProject(client));
		// Conversely, the client facet does not make a service project.
		assertFalse(WebServiceProject.isWebServiceProject(client));

		IProject plain = TestProjects.faceted("plain", "jst.java");
		// With only jst.java every check answers false.
		assertFalse(WebServiceProject.isWebServiceProject(plain));
		assertFalse(JAXVersion.JAX_WS.isOnProject(plain));
	}
}
