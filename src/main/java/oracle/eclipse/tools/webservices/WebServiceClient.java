package oracle.eclipse.tools.webservices;

import org.eclipse.core.resources.IProject;

/**
 * Web service client projects: projects with the web service client facet
 * (<code>wls.webservices.client</code>).
 */
public final class WebServiceClient {

	private WebServiceClient() {
	}

	/**
	 * True when the project has the web service client facet.
	 */
	public static boolean isWebServiceClientsProject(IProject project) {
		return JAXVersion.hasWebServiceClientFeature(project);
	}
}
