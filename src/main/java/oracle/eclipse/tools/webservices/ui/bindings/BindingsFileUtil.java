/*
 * Reports whether a project is a web service project or a web service clients project, which is
 * the test for enabling these features on it.
 */
package oracle.eclipse.tools.webservices.ui.bindings;

import oracle.eclipse.tools.webservices.WebServiceClient;
import oracle.eclipse.tools.webservices.WebServiceProject;

import org.eclipse.core.resources.IProject;

public final class BindingsFileUtil {
    private BindingsFileUtil() {
    }
    
    public static boolean isEnabledOn(IProject project) {
        return WebServiceProject.isWebServiceProject(project) || WebServiceClient.isWebServiceClientsProject(project);
    }
}
