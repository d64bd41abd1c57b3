package oracle.eclipse.tools.webservices;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A web service project: a Java web project with the annotated web service facet
 * (<code>wls.webservices</code>).
 */
public class WebServiceProject {

	/** The WTP component file that maps the project's folders into the deployed module. */
	private static final String COMPONENT_FILE = ".settings/org.eclipse.wst.common.component";

	/** The web content folder WTP creates by default. */
	private static final String DEFAULT_WEB_CONTENT = "WebContent";

	private final IJavaProject javaProject;

	public WebServiceProject(IJavaProject javaProject) {
		this.javaProject = javaProject;
	}

	/**
	 * The WEB-INF/lib folder of the project's web content folder in the workspace (the source
	 * side, not the deployed module). The folder need not exist yet.
	 */
	public IFolder getInputWebInfLibFolder() {
		IProject project = javaProject.getProject();
		IPath webContent = getWebContentPath(project);
		return project.getFolder(webContent.append("WEB-INF").append("lib"));
	}

	/**
	 * True when the project has the annotated web service facet.
	 */
	public static boolean isWebServiceProject(IProject project) {
		return JAXVersion.hasAnnotatedWebServiceFeature(project);
	}

	/**
	 * The install folder of the JRE/JDK the project builds with: the project's VM when it is a
	 * Java project, else the workspace default VM. Null when neither is known.
	 */
	public static String getJavaHome(IProject project) {
		IVMInstall vm = null;
		try {
			if (project != null && project.isAccessible() && project.hasNature(JavaCore.NATURE_ID))
				vm = JavaRuntime.getVMInstall(JavaCore.create(project));
		} catch (CoreException e) {
			WebServicesCorePlugin.getDefault().logException(e);
		}
		if (vm == null)
			vm = JavaRuntime.getDefaultVMInstall();
		if (vm == null || vm.getInstallLocation() == null)
			return null;
		return vm.getInstallLocation().getAbsolutePath();
	}

	/**
	 * The project-relative path of the folder deployed at the module root ("/"), read from the WTP
	 * component file; "WebContent" when there is none.
	 */
	static IPath getWebContentPath(IProject project) {
		IFile component = project.getFile(COMPONENT_FILE);
		File file = component.getLocation() != null ? component.getLocation().toFile() : null;
		if (file != null && file.isFile()) {
			try (InputStream in = new java.io.FileInputStream(file)) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(in);
				NodeList resources = doc.getElementsByTagName("wb-resource");
				for (int i = 0; i < resources.getLength(); i++) {
					Element resource = (Element) resources.item(i);
					if ("/".equals(resource.getAttribute("deploy-path"))) {
						String source = resource.getAttribute("source-path");
						if (source.length() > 0)
							return new Path(source).makeRelative();
					}
				}
			} catch (Exception e) {
				WebServicesCorePlugin.getDefault().logException(e);
			}
		}
		return new Path(DEFAULT_WEB_CONTENT);
	}
}
