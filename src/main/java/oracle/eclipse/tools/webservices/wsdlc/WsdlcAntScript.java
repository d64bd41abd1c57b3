/*
 * Turns WsdlcArguments into the attributes and binding children of the wsdlc task element, reports
 * the resources a run writes, and afterwards locates the implementation class. fillTask rejects
 * missing required inputs, then writes paths through ScriptContext. getGeneratedResources and
 * getJwsJar derive the outputs from the same arguments that fillTask reads. afterRun searches the
 * source folder by file name when the expected implementation file is missing on disk. It records
 * the first workspace file found there with setGeneratedImplementation, and
 * getServiceImplementationIFile then returns that file.
 */
package oracle.eclipse.tools.webservices.wsdlc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ant.WlsAntScript;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;

/**
 * The wsdlc script (<code>wsdlc_build.xml</code>):
 * 
 * <pre>
 * &lt;wsdlc srcWsdl="..." destJwsDir="..." destImplDir="..." packageName="..." srcServiceName="..."
 *        srcPortName="..." destJavadocDir="..." catalog="..."&gt;
 *     &lt;binding file="..."/&gt;
 * &lt;/wsdlc&gt;
 * </pre>
 * 
 * It writes <code>&lt;destJwsDir&gt;/&lt;wsdl name&gt;_wsdl.jar</code> (interface, data binding classes
 * and the WSDL) and the implementation class skeleton into the source folder.
 */
public class WsdlcAntScript extends WlsAntScript {

	private final WsdlcArguments arguments;

	public WsdlcAntScript(final WsdlcArguments arguments) {
		super(arguments);
		this.arguments = arguments;
	}

	@Override
	protected String getToolName() {
		return "wsdlc";
	}

	@Override
	protected String getTaskClassName() {
		return TASKS_PACKAGE + ".WsdlcTask";
	}

	@Override
	protected void fillTask(final ScriptContext context, final Element task) throws CoreException {
		final IFile wsdl = this.arguments.getWsdlIFile();
		// The WSDL must be a workspace file and the jar folder must be set; either missing fails
		// with a CoreException before any attribute is written.
		if (wsdl == null) {
			throw new CoreException(error("wsdlc needs a WSDL file in the workspace."));
		}
		if (this.arguments.getJwsDestination() == null) {
			throw new CoreException(error("wsdlc needs a destination folder for the generated jar."));
		}
		task.setAttribute("srcWsdl", context.path(wsdl));
		task.setAttribute("destJwsDir", context.path(this.arguments.getJwsDestination()));
		// destImplDir is omitted when there is no source folder or it has no resource.
		final IResource implRoot = this.arguments.getImplDestination() != null ? this.arguments.getImplDestination().getResource() : null;
		if (implRoot != null) {
			task.setAttribute("destImplDir", context.path(implRoot));
		}
		context.setAttribute(task, "packageName", this.arguments.getPackageName());
		context.setAttribute(task, "srcServiceName", this.arguments.getServiceName());
		context.setAttribute(task, "srcPortName", this.arguments.getPortName());
		// A javadoc folder is ignored unless generateJavadoc is also on.
		if (this.arguments.getGenerateJavadoc() && this.arguments.getJavadocDestination() != null) {
			task.setAttribute("destJavadocDir", context.path(this.arguments.getJavadocDestination()));
		}
		if (this.arguments.getXmlCatalog() != null) {
			task.setAttribute("catalog", context.path(this.arguments.getXmlCatalog()));
		}
		context.addFiles(task, "binding", this.arguments.getBindings());
	}

	/** The jar the wsdlc task writes: "hello.wsdl" gives "hello_wsdl.jar". */
	private IFile getJwsJar() {
		final IFile wsdl = this.arguments.getWsdlIFile();
		final IContainer dir = this.arguments.getJwsDestination();
		if (wsdl == null || dir == null) {
			return null;
		}
		final String name = wsdl.getName();
		// The check uses dot > 0 so a name starting with its only dot keeps the whole name:
		// ".wsdl" gives ".wsdl_wsdl.jar", and "hello" gives "hello_wsdl.jar".
		final int dot = name.lastIndexOf('.');
		return dir.getFile(new Path((dot > 0 ? name.substring(0, dot) : name) + "_wsdl.jar"));
	}

	@Override
	protected List<IResource> getGeneratedResources() {
		final List<IResource> resources = new ArrayList<IResource>();
		add(resources, getJwsJar());
		add(resources, this.arguments.getServiceImplementationIFile());
		add(resources, this.arguments.getJwsDestination());
		if (this.arguments.getImplDestination() != null) {
			add(resources, this.arguments.getImplDestination().getResource());
		}
		if (this.arguments.getGenerateJavadoc()) {
			add(resources, this.arguments.getJavadocDestination());
		}
		return resources;
	}

	private static void add(final List<IResource> list, final IResource r) {
		// Nulls are dropped and projects are skipped, so a destination set to the project root is
		// not reported as generated.
		if (r != null && r.getType() != IResource.PROJECT) {
			list.add(r);
		}
	}

	/**
	 * When the implementation class is not where it was expected (e.g. the tool chose another
	 * package), looks for it by name in the source folder.
	 */
	@Override
	protected void afterRun(final IProgressMonitor monitor) throws CoreException {
		final IFile expected = this.arguments.getServiceImplementationIFile();
		// A file that exists at its expected location needs no search; a file without a location
		// falls through to the search.
		if (expected == null || (expected.getLocation() != null && expected.getLocation().toFile().isFile())) {
			return;
		}
		// A non-null expected file means implDestination and its resource are set, because
		// expectedImplementationIFile returns null otherwise.
		final IResource root = this.arguments.getImplDestination().getResource();
		final File found = find(root.getLocation().toFile(), expected.getName());
		if (found != null) {
			// Only the first workspace file mapped to the found location is recorded; with none,
			// nothing changes.
			for (IFile f : ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(found.toURI())) {
				this.arguments.setGeneratedImplementation(f);
				return;
			}
		}
	}

	/**
	 * The search is depth-first in listFiles order, so the first match wins; a directory that
	 * cannot be listed gives null children and is skipped.
	 */
	private static File find(final File dir, final String name) {
		final File[] children = dir.listFiles();
		if (children != null) {
			for (File c : children) {
				if (c.isFile() && c.getName().equals(name)) {
					return c;
				}
				if (c.isDirectory()) {
					final File f = find(c, name);
					if (f != null) {
						return f;
					}
				}
			}
		}
		return null;
	}
}
