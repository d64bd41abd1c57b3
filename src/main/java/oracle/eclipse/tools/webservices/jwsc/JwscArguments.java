package oracle.eclipse.tools.webservices.jwsc;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * Arguments of the jwsc script, which compiles a JWS class and, with wsdlOnly, only generates its
 * WSDL and schema. The run happens outside the workspace (destDir, with the WSDL written to
 * wsdlWorkingDir); the generated WSDL and schema are then copied into projectDestDir, the
 * file-system folder of wsdlFile and schemaFile in the project. With projectClasspath the JWS is
 * compiled against the project's class path.
 */
public class JwscArguments extends CommonWebServiceAntTaskArguments {

	private IPath destDir;
	private IPath wsdlWorkingDir;
	private IPath projectDestDir;
	private IFile implFile;
	private IFile wsdlFile;
	private IFile schemaFile;
	private boolean wsdlOnly;
	private boolean projectClasspath;

	public JwscArguments(IProject project) {
		setProject(project);
	}

	public IPath getDestDir() {
		return this.destDir;
	}

	public void setDestDir(IPath destDir) {
		IPath old = this.destDir;
		this.destDir = destDir;
		firePropertyChange("destDir", old, destDir);
	}

	public IPath getWsdlWorkingDir() {
		return this.wsdlWorkingDir;
	}

	public void setWsdlWorkingDir(IPath wsdlWorkingDir) {
		IPath old = this.wsdlWorkingDir;
		this.wsdlWorkingDir = wsdlWorkingDir;
		firePropertyChange("wsdlWorkingDir", old, wsdlWorkingDir);
	}

	public IPath getProjectDestDir() {
		return this.projectDestDir;
	}

	public void setProjectDestDir(IPath projectDestDir) {
		IPath old = this.projectDestDir;
		this.projectDestDir = projectDestDir;
		firePropertyChange("projectDestDir", old, projectDestDir);
	}

	public IFile getImplFile() {
		return this.implFile;
	}

	public void setImplFile(IFile implFile) {
		IFile old = this.implFile;
		this.implFile = implFile;
		firePropertyChange("implFile", old, implFile);
	}

	public IFile getWsdlFile() {
		return this.wsdlFile;
	}

	public void setWsdlFile(IFile wsdlFile) {
		IFile old = this.wsdlFile;
		this.wsdlFile = wsdlFile;
		firePropertyChange("wsdlFile", old, wsdlFile);
	}

	public IFile getSchemaFile() {
		return this.schemaFile;
	}

	public void setSchemaFile(IFile schemaFile) {
		IFile old = this.schemaFile;
		this.schemaFile = schemaFile;
		firePropertyChange("schemaFile", old, schemaFile);
	}

	public boolean getWsdlOnly() {
		return this.wsdlOnly;
	}

	public void setWsdlOnly(boolean wsdlOnly) {
		boolean old = this.wsdlOnly;
		this.wsdlOnly = wsdlOnly;
		firePropertyChange("wsdlOnly", old, wsdlOnly);
	}

	public boolean getProjectClasspath() {
		return this.projectClasspath;
	}

	public void setProjectClasspath(boolean projectClasspath) {
		boolean old = this.projectClasspath;
		this.projectClasspath = projectClasspath;
		firePropertyChange("projectClasspath", old, projectClasspath);
	}
}
