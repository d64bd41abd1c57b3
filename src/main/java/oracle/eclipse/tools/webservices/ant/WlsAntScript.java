package oracle.eclipse.tools.webservices.ant;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.eclipse.tools.common.wtp.core.RuntimeBridgeUtil;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An Ant script that runs one of the application server's web-service tools on a project. The
 * script is built from the arguments; it is kept in the project (arguments.antScript) when
 * generateAntScript is set, and run on the project's runtime when executeAnt is set.
 * <p>
 * Before anything is written the generated-files validator is told which generated files exist
 * already and which generated resources are read-only; it may stop the run. The runtime is the
 * folder of the server runtime the project targets: its <code>lib/</code> holds Apache Ant, the
 * tools and the server's Ant tasks. A run forks
 * <code>&lt;java home&gt;/bin/java -cp "&lt;runtime&gt;/lib/*" org.apache.tools.ant.Main -f script target</code>
 * with the JDK the project builds with, streams its output to the progress monitor and the
 * console, and fails on a non-zero exit code. The project is refreshed afterwards.
 */
public abstract class WlsAntScript implements IRunnableWithProgress {

	/** The package of the server's Ant task classes. */
	protected static final String TASKS_PACKAGE = "oracle.eclipse.tools.weblogic.ant";

	private static final String ANT_MAIN = "org.apache.tools.ant.Main";
	private static final int LOG_TAIL = 40;

	private final CommonWebServiceAntTaskArguments arguments;
	private IGeneratedFilesValidator validator;

	protected WlsAntScript(final CommonWebServiceAntTaskArguments arguments) {
		this.arguments = arguments;
	}

	public void setValidator(final IGeneratedFilesValidator validator) {
		this.validator = validator;
	}

	/** The tool the script runs: its task name and the name of the script's target. */
	protected abstract String getToolName();

	/** The class of the server's Ant task for the tool. */
	protected abstract String getTaskClassName();

	/** Sets the attributes and nested elements of the tool's task element. */
	protected abstract void fillTask(ScriptContext context, Element task) throws CoreException;

	/**
	 * The workspace files and folders the script writes (files may not exist yet). Existing files
	 * among them are reported to the validator as overwritten, read-only ones as read-only.
	 */
	protected abstract List<IResource> getGeneratedResources();

	/** The name of the script file, e.g. "wsdlc_build.xml". */
	protected String getScriptFileName() {
		return getToolName() + "_build.xml";
	}

	protected CommonWebServiceAntTaskArguments getArguments() {
		return this.arguments;
	}

	/**
	 * Builds the content of the script's target; by default the tool's task alone.
	 */
	protected void fillTarget(final ScriptContext context, final Element target) throws CoreException {
		final Element task = context.addElement(target, getToolName());
		fillTask(context, task);
	}

	/** Called after a successful run, before the refresh. */
	protected void afterRun(final IProgressMonitor monitor) throws CoreException {
	}

	/**
	 * Checks that the script can be run: a project, and when it is to be executed a runtime whose
	 * lib folder holds Ant, and a Java installation.
	 */
	public IStatus checkInitialConditions(final IProgressMonitor monitor) {
		final IProject project = this.arguments.getProject();
		if (project == null || !project.isAccessible()) {
			return error("No project was chosen, or the project is not open.");
		}
		if (!this.arguments.getExecuteAnt()) {
			return Status.OK_STATUS;
		}
		final File runtime = getRuntimeLocation(project);
		if (runtime == null) {
			return error("Project " + project.getName() + " does not target a server runtime with a location.");
		}
		final File lib = new File(runtime, "lib");
		if (!lib.isDirectory() || !containsAnt(lib)) {
			return error("The runtime at " + runtime + " has no Ant (expected lib/ant-*.jar).");
		}
		if (!getJavaExecutable(project).isFile()) {
			return error("No Java executable at " + getJavaExecutable(project) + ".");
		}
		return Status.OK_STATUS;
	}

	public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		execute(monitor);
	}

	/**
	 * Validates the generated files, then keeps and/or runs the script and refreshes the project.
	 * A run stopped by the validator returns without writing anything.
	 */
	public void execute(final IProgressMonitor progressMonitor) throws InvocationTargetException, InterruptedException {
		final SubMonitor monitor = SubMonitor.convert(progressMonitor, getToolName(), 100);
		final boolean keep = this.arguments.getGenerateAntScript() && this.arguments.getAntScript() != null;
		final boolean run = this.arguments.getExecuteAnt();
		try {
			if (!keep && !run) {
				return;
			}
			final IStatus status = checkInitialConditions(monitor.newChild(0));
			if (status.getSeverity() == IStatus.ERROR) {
				throw new CoreException(status);
			}
			if (!validateGeneratedFiles(monitor.newChild(5))) {
				return;
			}
			File scriptFile = null;
			if (keep) {
				final IFile antScript = this.arguments.getAntScript();
				writeToWorkspace(antScript, buildScript(antScript), monitor.newChild(5));
				scriptFile = antScript.getLocation() != null ? antScript.getLocation().toFile() : null;
			}
			if (run) {
				if (scriptFile == null) {
					scriptFile = writeTemporaryScript(buildScript(null));
				}
				runAnt(scriptFile, monitor.newChild(80));
				afterRun(monitor.newChild(0));
			}
			refresh(monitor.newChild(10));
		} catch (CoreException e) {
			throw new InvocationTargetException(e, e.getMessage());
		} catch (UnexpectedFileStateException e) {
			throw new InvocationTargetException(e, e.getMessage());
		} catch (IOException e) {
			throw new InvocationTargetException(e, e.getMessage());
		} finally {
			if (progressMonitor != null) {
				progressMonitor.done();
			}
		}
	}

	/**
	 * Reports existing and read-only generated resources to the validator; true to go on (also
	 * when there is no validator).
	 */
	private boolean validateGeneratedFiles(final IProgressMonitor monitor) throws UnexpectedFileStateException {
		final List<IResource> generated = this.arguments.getExecuteAnt() ? new ArrayList<IResource>(getGeneratedResources())
			: new ArrayList<IResource>();
		if (this.arguments.getGenerateAntScript() && this.arguments.getAntScript() != null) {
			generated.add(this.arguments.getAntScript());
		}
		final List<IFile> existing = new ArrayList<IFile>();
		final List<IResource> readOnly = new ArrayList<IResource>();
		for (IResource r : generated) {
			if (r == null || !r.exists()) {
				continue;
			}
			if (r.getType() == IResource.FILE && !existing.contains(r)) {
				existing.add((IFile) r);
			}
			final ResourceAttributes attributes = r.getResourceAttributes();
			if (attributes != null && attributes.isReadOnly() && !readOnly.contains(r)) {
				readOnly.add(r);
			}
		}
		if (this.validator == null || (existing.isEmpty() && readOnly.isEmpty())) {
			return true;
		}
		return this.validator.validateFiles(monitor, existing, readOnly);
	}

	/** Refreshes the project and the containers of generated resources in other projects. */
	protected void refresh(final IProgressMonitor monitor) throws CoreException {
		final IProject project = this.arguments.getProject();
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		for (IResource r : getGeneratedResources()) {
			if (r != null && !project.equals(r.getProject()) && r.getProject().isAccessible()) {
				final IContainer parent = r.getType() == IResource.FILE ? r.getParent() : (IContainer) r;
				parent.refreshLocal(IResource.DEPTH_INFINITE, null);
			}
		}
	}

	// ---- the script --------------------------------------------------------------------------

	/**
	 * The script text. With a script file in the project, basedir is the project folder relative
	 * to the script and project paths are relative, so the kept script can be moved with the
	 * project; otherwise every path is absolute.
	 */
	protected String buildScript(final IFile scriptFile) throws CoreException {
		final IProject project = this.arguments.getProject();
		final Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new CoreException(error(e.getMessage()));
		}
		final boolean relative = scriptFile != null && project.equals(scriptFile.getProject());
		final ScriptContext context = new ScriptContext(doc, project, relative);

		final Element root = doc.createElement("project");
		doc.appendChild(root);
		root.setAttribute("name", project.getName() + "-" + getToolName());
		root.setAttribute("default", getToolName());
		root.setAttribute("basedir", relative ? basedirFor(scriptFile) : location(project).getAbsolutePath());

		final File runtime = getRuntimeLocation(project);
		final Comment comment = doc.createComment(" Generated by the web services tools for project " + project.getName()
			+ ". Run it with the application server runtime's Ant:\n     java -cp \""
			+ (runtime != null ? new File(runtime, "lib").getAbsolutePath() : "<runtime>/lib") + File.separator
			+ "*\" " + ANT_MAIN + " -f " + (scriptFile != null ? scriptFile.getName() : getScriptFileName()) + " ");
		root.appendChild(comment);

		final Element taskdef = context.addElement(root, "taskdef");
		taskdef.setAttribute("name", getToolName());
		taskdef.setAttribute("classname", getTaskClassName());

		final Element target = context.addElement(root, "target");
		target.setAttribute("name", getToolName());
		fillTarget(context, target);

		try {
			final Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			t.transform(new DOMSource(doc), new StreamResult(out));
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (TransformerException e) {
			throw new CoreException(error(e.getMessage()));
		}
	}

	/** "." for a script at the project root, ".." one folder down, and so on. */
	private static String basedirFor(final IFile scriptFile) {
		final int depth = scriptFile.getProjectRelativePath().segmentCount() - 1;
		if (depth <= 0) {
			return ".";
		}
		final StringBuilder sb = new StringBuilder("..");
		for (int i = 1; i < depth; i++) {
			sb.append("/..");
		}
		return sb.toString();
	}

	/** Writes the text to a workspace file, creating missing parent folders. */
	protected static void writeToWorkspace(final IFile file, final String text, final IProgressMonitor monitor) throws CoreException {
		createFolders(file.getParent(), monitor);
		final ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, true, true, monitor);
		} else {
			file.create(in, true, monitor);
		}
	}

	private static void createFolders(final IContainer container, final IProgressMonitor monitor) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent(), monitor);
			((IFolder) container).create(true, true, monitor);
		}
	}

	/** Where a script that is run but not kept is written: the core's state folder "ant". */
	protected File getTemporaryScriptFolder() {
		try {
			return WebServicesCorePlugin.getDefault().getStateLocation().append("ant").toFile();
		} catch (RuntimeException e) {
			// not running in OSGi
			return new File(System.getProperty("java.io.tmpdir"), "webservices-ant");
		}
	}

	private File writeTemporaryScript(final String text) throws IOException {
		final File dir = getTemporaryScriptFolder();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create " + dir);
		}
		final File file = new File(dir, getScriptFileName());
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	// ---- running ----------------------------------------------------------------------------

	/**
	 * Runs the script's target with the runtime's Ant in a separate JVM, streaming its output.
	 */
	protected void runAnt(final File scriptFile, final IProgressMonitor monitor) throws CoreException, InterruptedException {
		final IProject project = this.arguments.getProject();
		final File runtime = getRuntimeLocation(project);
		final List<String> command = new ArrayList<String>();
		command.add(getJavaExecutable(project).getAbsolutePath());
		command.add("-cp");
		command.add(new File(runtime, "lib").getAbsolutePath() + File.separator + "*");
		command.add(ANT_MAIN);
		command.add("-noinput");
		command.add("-f");
		command.add(scriptFile.getAbsolutePath());
		command.add(getToolName());

		monitor.beginTask(getToolName(), IProgressMonitor.UNKNOWN);
		final AntConsole console = AntConsole.open();
		console.println("> " + String.join(" ", command));
		final LinkedList<String> tail = new LinkedList<String>();
		final Process process;
		try {
			final ProcessBuilder pb = new ProcessBuilder(command);
			pb.directory(location(project));
			pb.redirectErrorStream(true);
			process = pb.start();
		} catch (IOException e) {
			throw new CoreException(error("Cannot start Ant: " + e.getMessage(), e));
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				console.println(line);
				tail.add(line);
				if (tail.size() > LOG_TAIL) {
					tail.removeFirst();
				}
				if (line.trim().length() > 0) {
					monitor.subTask(line.trim());
				}
				monitor.worked(1);
				if (monitor.isCanceled()) {
					process.destroy();
					throw new InterruptedException(getToolName() + " cancelled");
				}
			}
			final int exit = process.waitFor();
			if (exit != 0) {
				throw new CoreException(error(getToolName() + " failed (exit code " + exit + "):\n" + String.join("\n", tail)));
			}
		} catch (IOException e) {
			throw new CoreException(error("Reading the output of Ant failed: " + e.getMessage(), e));
		} finally {
			if (process.isAlive()) {
				process.destroy();
			}
			monitor.done();
		}
	}

	/**
	 * The folder of the server runtime the project targets: the runtime the project adapts to
	 * (WSRuntime), else its primary facet runtime bridged to a server runtime; null when there is
	 * none.
	 */
	public static File getRuntimeLocation(final IProject project) {
		if (project == null || !project.isAccessible()) {
			return null;
		}
		IRuntime runtime = null;
		final WSRuntime wsRuntime = project.getAdapter(WSRuntime.class);
		if (wsRuntime != null) {
			runtime = wsRuntime.getServerRuntime();
			wsRuntime.close();
		}
		if (runtime == null) {
			try {
				final IFacetedProject fp = ProjectFacetsManager.create(project);
				if (fp != null && fp.getPrimaryRuntime() != null) {
					runtime = RuntimeBridgeUtil.bridge(fp.getPrimaryRuntime());
				}
			} catch (CoreException e) {
				return null;
			} catch (RuntimeException e) {
				// the facet framework is not running
				return null;
			}
		}
		final IPath location = runtime != null ? runtime.getLocation() : null;
		return location != null ? location.toFile() : null;
	}

	/** The java launcher of the JDK the project builds with (else the one running Eclipse). */
	protected static File getJavaExecutable(final IProject project) {
		String home = null;
		try {
			home = WebServiceProject.getJavaHome(project);
		} catch (RuntimeException e) {
			// JDT launching is not running: use the JVM running this code
		}
		if (home == null) {
			home = System.getProperty("java.home");
		}
		final boolean windows = File.separatorChar == '\\';
		return new File(home, "bin" + File.separator + (windows ? "java.exe" : "java"));
	}

	private static boolean containsAnt(final File lib) {
		final String[] names = lib.list();
		if (names != null) {
			for (String n : names) {
				if (n.startsWith("ant-") && n.endsWith(".jar") || n.equals("ant.jar")) {
					return true;
				}
			}
		}
		return false;
	}

	/** The file-system folder of a resource. */
	protected static File location(final IResource resource) {
		final IPath p = resource.getLocation();
		return p != null ? p.toFile() : new File(resource.getFullPath().toOSString());
	}

	protected static IStatus error(final String message) {
		return new Status(IStatus.ERROR, WebServicesCorePlugin.PLUGIN_ID, message);
	}

	protected static IStatus error(final String message, final Throwable t) {
		return new Status(IStatus.ERROR, WebServicesCorePlugin.PLUGIN_ID, message, t);
	}

	/**
	 * What a script is being built with: the document, and how workspace resources and files are
	 * written as paths.
	 */
	protected static final class ScriptContext {
		private final Document document;
		private final IProject project;
		private final boolean relative;

		ScriptContext(final Document document, final IProject project, final boolean relative) {
			this.document = document;
			this.project = project;
			this.relative = relative;
		}

		public Element addElement(final Element parent, final String name) {
			final Element e = this.document.createElement(name);
			parent.appendChild(e);
			return e;
		}

		/** The path of a workspace resource: project-relative in a kept script, else absolute. */
		public String path(final IResource resource) {
			if (this.relative && this.project.equals(resource.getProject())) {
				final String p = resource.getProjectRelativePath().toPortableString();
				return p.length() == 0 ? "." : p;
			}
			return location(resource).getAbsolutePath();
		}

		/** The absolute path of a file outside the workspace. */
		public String path(final File file) {
			return file.getAbsoluteFile().toPath().normalize().toString();
		}

		/** Sets the attribute unless the value is null or blank. */
		public void setAttribute(final Element element, final String name, final String value) {
			if (value != null && value.trim().length() > 0) {
				element.setAttribute(name, value.trim());
			}
		}

		/** One nested element with a file attribute for each resource. */
		public void addFiles(final Element parent, final String name, final List<? extends IResource> resources) {
			for (IResource r : resources) {
				if (r != null) {
					addElement(parent, name).setAttribute("file", path(r));
				}
			}
		}
	}

	/**
	 * The console the output of the scripts goes to (the console view when the workbench is
	 * there; otherwise nowhere).
	 */
	private static final class AntConsole {
		private final Object stream;

		private AntConsole(final Object stream) {
			this.stream = stream;
		}

		static AntConsole open() {
			try {
				return new AntConsole(ConsoleAccess.newStream());
			} catch (Throwable t) {
				return new AntConsole(null);
			}
		}

		void println(final String line) {
			if (this.stream != null) {
				try {
					ConsoleAccess.println(this.stream, line);
				} catch (Throwable t) {
					// the console went away; the monitor still gets the output
				}
			}
		}
	}
}
