package oracle.eclipse.tools.webservices.ui.wizards.common;

import java.io.File;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Used to map a path which may or may not be a relative path to a JAR file in
 * the project targeted or a relative path (to the targeted project root) to a
 * J2SE source folder.
 * 
 * 
 */
public final class RelativePathStringToPackageFragmentRootConverter implements
        IConverter {
	private final CommonWebServiceAntTaskArguments arguments;

	public RelativePathStringToPackageFragmentRootConverter(
	        CommonWebServiceAntTaskArguments args) {
		this.arguments = args;
	}

	/**
	 * Returns the root whose element name equals the string (e.g. a JAR name) or whose
	 * project-relative path equals it; null when no project is set, nothing matches or the Java
	 * model can't be read.
	 */
	public Object convert(Object fromObject) {
		assert fromObject instanceof String;

		String relativePath = (String) fromObject;
		IProject project = arguments.getProject();

		if (project == null)
			return null;

		IJavaProject javaProject = JavaCore.create(project);

		try {
			IPackageFragmentRoot[] packageFragmentRoots = javaProject
			        .getPackageFragmentRoots();
			for (IPackageFragmentRoot root : packageFragmentRoots) {
				if (root.getElementName().equals(relativePath))
					return root;

				// Roots outside the workspace (e.g. external JARs) have no resource
				if (root.getResource() == null)
					continue;

				// Both sides go through File so separators are in platform form, letting
				// "src/java" match a root on Windows.
				File relativePackageFragmentRoot = root.getResource()
				        .getProjectRelativePath().toFile();
				File sFile = new File(relativePath);
				if (relativePackageFragmentRoot.getPath().equals(sFile.getPath()))
					return root;
			}

			return null;
		}
		catch (JavaModelException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
		}

		return null;
	}

	public Object getFromType() {
		return String.class;
	}

	public Object getToType() {
		return IPackageFragmentRoot.class;
	}

}
