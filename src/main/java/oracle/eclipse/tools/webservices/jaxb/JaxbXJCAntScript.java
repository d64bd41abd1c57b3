/*
 * Builds the xjc Ant task that compiles XML schemas into a jar. WlsAntScript drives the script,
 * and this class supplies the tool name, the task class, the task's attributes and the resources
 * that the run produces. fillTask checks its inputs before writing anything. The schema list
 * combines the chosen files with the .xsd files found in the chosen folders, with no file listed
 * twice.
 */
package oracle.eclipse.tools.webservices.jaxb;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ant.WlsAntScript;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Element;

/**
 * The xjc script (<code>xjc_build.xml</code>):
 * 
 * <pre>
 * &lt;xjc destFile="types.xsd.jar" targetDir="..." packageName="..." catalog="..." header="true"
 *      looseValidation="false" includeSourceInJar="false"&gt;
 *     &lt;schema file="..."/&gt;
 *     &lt;binding file="..."/&gt;
 * &lt;/xjc&gt;
 * </pre>
 */
public class JaxbXJCAntScript extends WlsAntScript {

	private final JaxbXJCArguments arguments;

	public JaxbXJCAntScript(final JaxbXJCArguments arguments) {
		super(arguments);
		this.arguments = arguments;
	}

	@Override
	protected String getToolName() {
		return "xjc";
	}

	@Override
	protected String getTaskClassName() {
		return TASKS_PACKAGE + ".XjcTask";
	}

	@Override
	protected void fillTask(final ScriptContext context, final Element task) throws CoreException {
		// The schemas are gathered before the emptiness check, so a run with no chosen files still
		// passes when a chosen folder holds, for example, a.xsd.
		final List<IFile> schemas = getAllSchemas();
		if (schemas.isEmpty()) {
			throw new CoreException(error("xjc needs at least one schema."));
		}
		if (this.arguments.getDestFile() == null) {
			throw new CoreException(error("xjc needs a destination jar."));
		}
		// Both required inputs are checked before this line, so a failing call writes no
		// attributes into the task.
		task.setAttribute("destFile", context.path(this.arguments.getDestFile()));
		if (this.arguments.getTargetDir() != null) {
			task.setAttribute("targetDir", context.path(this.arguments.getTargetDir()));
		}
		context.setAttribute(task, "packageName", this.arguments.getPackageName());
		if (this.arguments.getCatalog() != null) {
			task.setAttribute("catalog", context.path(this.arguments.getCatalog()));
		}
		// Each boolean is always written out as "true" or "false", including defaults such as
		// header, which starts as true.
		task.setAttribute("header", String.valueOf(this.arguments.getHeader()));
		task.setAttribute("looseValidation", String.valueOf(this.arguments.getLooseValidation()));
		task.setAttribute("includeSourceInJar", String.valueOf(this.arguments.getIncludeSourceInJar()));
		context.addFiles(task, "schema", schemas);
		context.addFiles(task, "binding", this.arguments.getBindings());
	}

	/** The chosen schemas, then the .xsd files of the chosen folders (each once). */
	private List<IFile> getAllSchemas() throws CoreException {
		final List<IFile> all = new ArrayList<IFile>(this.arguments.getSchemas());
		for (IFolder folder : this.arguments.getXsdFolders()) {
			if (folder.exists()) {
				// Only the folder's direct members are scanned, not its subfolders. The extension
				// test ignores case, so A.XSD counts, and the contains check skips a file that was
				// also chosen by hand. Folders that do not exist are skipped without an error.
				for (IResource r : folder.members()) {
					if (r.getType() == IResource.FILE && "xsd".equalsIgnoreCase(r.getFileExtension()) && !all.contains(r)) {
						all.add((IFile) r);
					}
				}
			}
		}
		return all;
	}

	@Override
	protected List<IResource> getGeneratedResources() {
		final List<IResource> resources = new ArrayList<IResource>();
		if (this.arguments.getDestFile() != null) {
			resources.add(this.arguments.getDestFile());
			// The jar's parent is reported only when it is a folder. A jar placed directly in the
			// project has the project as its parent, and the project is not added.
			if (this.arguments.getDestFile().getParent().getType() == IResource.FOLDER) {
				resources.add(this.arguments.getDestFile().getParent());
			}
		}
		return resources;
	}
}
