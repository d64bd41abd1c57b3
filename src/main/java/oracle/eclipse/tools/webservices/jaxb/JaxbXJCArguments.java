package oracle.eclipse.tools.webservices.jaxb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;

/**
 * Arguments of the xjc script, which compiles XML schemas into JAXB classes and writes them as a
 * jar (destFile). The schemas are the chosen files plus every .xsd file of the chosen folders;
 * targetDir is the working folder of the run.
 */
public class JaxbXJCArguments extends CommonWebServiceAntTaskArguments {

	private List<IFile> schemas = new ArrayList<IFile>();
	private List<IFolder> xsdFolders = new ArrayList<IFolder>();
	private IFile catalog;
	private File targetDir;
	private boolean header = true;
	private boolean looseValidation;
	private boolean includeSourceInJar;

	/** The chosen schema files, in order; never null. */
	public List<IFile> getSchemas() {
		return Collections.unmodifiableList(this.schemas);
	}

	public void setSchemas(List<IFile> schemas) {
		List<IFile> old = this.schemas;
		List<IFile> copy = new ArrayList<IFile>();
		if (schemas != null) {
			for (IFile f : schemas) {
				if (f != null) {
					copy.add(f);
				}
			}
		}
		this.schemas = copy;
		firePropertyChange("schemas", old, copy);
	}

	/** The first chosen schema, or null. */
	public IFile getFirstSchema() {
		return this.schemas.isEmpty() ? null : this.schemas.get(0);
	}

	/** Folders all of whose .xsd files are compiled too; never null. */
	public List<IFolder> getXsdFolders() {
		return Collections.unmodifiableList(this.xsdFolders);
	}

	public void setXsdFolders(List<IFolder> xsdFolders) {
		List<IFolder> old = this.xsdFolders;
		this.xsdFolders = xsdFolders != null ? new ArrayList<IFolder>(xsdFolders) : new ArrayList<IFolder>();
		firePropertyChange("xsdFolders", old, this.xsdFolders);
	}

	public IFile getCatalog() {
		return this.catalog;
	}

	public void setCatalog(IFile catalog) {
		IFile old = this.catalog;
		this.catalog = catalog;
		firePropertyChange("catalog", old, catalog);
	}

	public File getTargetDir() {
		return this.targetDir;
	}

	public void setTargetDir(File targetDir) {
		File old = this.targetDir;
		this.targetDir = targetDir;
		firePropertyChange("targetDir", old, targetDir);
	}

	/** Whether the generated sources keep xjc's header comment. */
	public boolean getHeader() {
		return this.header;
	}

	public void setHeader(boolean header) {
		boolean old = this.header;
		this.header = header;
		firePropertyChange("header", old, header);
	}

	/** Whether the schemas are compiled without strict validation. */
	public boolean getLooseValidation() {
		return this.looseValidation;
	}

	public void setLooseValidation(boolean looseValidation) {
		boolean old = this.looseValidation;
		this.looseValidation = looseValidation;
		firePropertyChange("looseValidation", old, looseValidation);
	}

	public boolean getIncludeSourceInJar() {
		return this.includeSourceInJar;
	}

	public void setIncludeSourceInJar(boolean includeSourceInJar) {
		boolean old = this.includeSourceInJar;
		this.includeSourceInJar = includeSourceInJar;
		firePropertyChange("includeSourceInJar", old, includeSourceInJar);
	}
}
