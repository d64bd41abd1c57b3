/*
 * Builds and runs a jwsc script for a single JWS source file. It checks its inputs first, then
 * writes an optional path element holding the project class path, the jwsc task, and a copy step
 * that moves the generated WSDL and schema into a project folder. The script is written into
 * destDir when one is given. The task's output goes to wsdlWorkingDir, or to destDir when that is
 * unset, and the copy's fileset reads from that same folder.
 */
package oracle.eclipse.tools.webservices.jwsc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ant.WlsAntScript;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.w3c.dom.Element;

/**
 * The jwsc script, written into destDir and run there (never kept in the project):
 * 
 * <pre>
 * &lt;path id="project.classpath"&gt;&lt;pathelement location="..."/&gt;...&lt;/path&gt;
 * &lt;jwsc srcdir="&lt;source folder&gt;" destdir="&lt;wsdlWorkingDir&gt;" wsdlOnly="true" classpathref="project.classpath"&gt;
 *     &lt;jws file="pkg/Service.java"/&gt;
 * &lt;/jwsc&gt;
 * &lt;copy todir="&lt;projectDestDir&gt;" overwrite="true"&gt;
 *     &lt;fileset dir="&lt;wsdlWorkingDir&gt;" includes="*.wsdl,*.xsd"/&gt;
 * &lt;/copy&gt;
 * </pre>
 */
public class JwscAntScript extends WlsAntScript {

	private static final String CLASSPATH_ID = "project.classpath";

	private final JwscArguments arguments;

	public JwscAntScript(final JwscArguments arguments) {
		super(arguments);
		this.arguments = arguments;
	}

	@Override
	protected String getToolName() {
		return "jwsc";
	}

	@Override
	protected String getTaskClassName() {
		return TASKS_PACKAGE + ".JwscTask";
	}

	/** Adds to the common checks: the JWS must be a Java file in a source folder. */
	@Override
	public IStatus checkInitialConditions(final IProgressMonitor monitor) {
		// The base class's checks run first, and any status that is not OK is returned unchanged.
		final IStatus status = super.checkInitialConditions(monitor);
		if (!status.isOK()) {
			return status;
		}
		final IFile impl = this.arguments.getImplFile();
		if (impl == null || !impl.exists()) {
			return error("The web service source file does not exist.");
		}
		// A source root is required because both the task's srcdir and the jws file path are
		// derived from it.
		if (getSourceRoot(impl) == null) {
			return error(impl.getFullPath().toPortableString() + " is not in a Java source folder.");
		}
		// getWorkingDir dereferences whichever of these two is set, so this check ensures that at
		// least one of them holds a path.
		if (this.arguments.getWsdlWorkingDir() == null && this.arguments.getDestDir() == null) {
			return error("No working folder for jwsc.");
		}
		return status;
	}

	@Override
	protected File getTemporaryScriptFolder() {
		// Using destDir keeps the script outside the project. Without destDir, the base class's
		// temporary folder is used.
		return this.arguments.getDestDir() != null ? this.arguments.getDestDir().toFile() : super.getTemporaryScriptFolder();
	}

	/** The project class path, the jwsc task, then the copy of the WSDL and schema. */
	@Override
	protected void fillTarget(final ScriptContext context, final Element target) throws CoreException {
		// The path element is written before super.fillTarget, so the reference is defined earlier
		// in the target than the classpathref that names it.
		if (this.arguments.getProjectClasspath()) {
			final Element path = context.addElement(target, "path");
			path.setAttribute("id", CLASSPATH_ID);
			for (String entry : getProjectClasspath()) {
				context.addElement(path, "pathelement").setAttribute("location", entry);
			}
		}
		super.fillTarget(context, target);
		// The copy is added after super.fillTarget and therefore follows the content the base
		// writes. Ant's * pattern does not cross folders, so only the top-level .wsdl and .xsd
		// files of the working folder are copied, overwriting older copies.
		if (this.arguments.getProjectDestDir() != null) {
			final Element copy = context.addElement(target, "copy");
			copy.setAttribute("todir", context.path(this.arguments.getProjectDestDir().toFile()));
			copy.setAttribute("overwrite", "true");
			final Element fileset = context.addElement(copy, "fileset");
			fileset.setAttribute("dir", context.path(getWorkingDir()));
			fileset.setAttribute("includes", "*.wsdl,*.xsd");
		}
	}

	@Override
	protected void fillTask(final ScriptContext context, final Element jwsc) throws CoreException {
		final IFile impl = this.arguments.getImplFile();
		final IPackageFragmentRoot root = getSourceRoot(impl);
		// This method signals failure with a CoreException rather than a status, so the
		// source-folder check is repeated here.
		if (root == null) {
			throw new CoreException(error(impl + " is not in a Java source folder."));
		}
		jwsc.setAttribute("srcdir", context.path(root.getResource()));
		jwsc.setAttribute("destdir", context.path(getWorkingDir()));
		jwsc.setAttribute("wsdlOnly", String.valueOf(this.arguments.getWsdlOnly()));
		if (this.arguments.getProjectClasspath()) {
			jwsc.setAttribute("classpathref", CLASSPATH_ID);
		}
		// For example, the file /proj/src/pkg/Service.java under the root /proj/src gives
		// pkg/Service.java, which is relative to the srcdir set above.
		final IPath relative = impl.getFullPath().makeRelativeTo(root.getResource().getFullPath());
		context.addElement(jwsc, "jws").setAttribute("file", relative.toPortableString());
	}

	private File getWorkingDir() {
		// The same choice decides both the task's destdir and the copy's source folder, so the two
		// always agree.
		final IPath dir = this.arguments.getWsdlWorkingDir() != null ? this.arguments.getWsdlWorkingDir() : this.arguments.getDestDir();
		return dir.toFile();
	}

	private static IPackageFragmentRoot getSourceRoot(final IFile file) {
		// JavaCore.create returns null for files it cannot map to a Java element. A root with no
		// workspace resource is rejected because srcdir needs a resource path.
		final IJavaElement element = JavaCore.create(file);
		if (element == null) {
			return null;
		}
		final IPackageFragmentRoot root = (IPackageFragmentRoot) element.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);
		return root != null && root.getResource() != null ? root : null;
	}

	/** The project's run-time class path: its output folders and the libraries it uses. */
	private String[] getProjectClasspath() throws CoreException {
		final IJavaProject javaProject = JavaCore.create(this.arguments.getProject());
		// This returns the absolute locations of the project's output folders and libraries, and
		// it throws a CoreException when they cannot be computed.
		return JavaRuntime.computeDefaultRuntimeClassPath(javaProject);
	}

	@Override
	protected List<IResource> getGeneratedResources() {
		final List<IResource> resources = new ArrayList<IResource>();
		// Only the WSDL and schema files inside the project are reported. The script and the
		// working folders lie outside the project.
		if (this.arguments.getWsdlFile() != null) {
			resources.add(this.arguments.getWsdlFile());
		}
		if (this.arguments.getSchemaFile() != null) {
			resources.add(this.arguments.getSchemaFile());
		}
		return resources;
	}
}
