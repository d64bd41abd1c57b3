package oracle.eclipse.tools.webservices.ant;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Arguments of the scripts that start from a WSDL. Setting the WSDL model sets the WSDL location
 * with it: a WSDL file in the workspace also makes its project the project of the script, while a
 * remote WSDL leaves the project as it was chosen.
 */
public class WsdlBasedAntTaskArguments extends CommonWebServiceAntTaskArguments {

	private LightweightWsdlModel wsdlModel;
	private URI wsdlURI;
	private IFile wsdlIFile;
	private String serviceName;

	public LightweightWsdlModel getWsdlModel() {
		return this.wsdlModel;
	}

	/** Null forgets the WSDL; the project stays. */
	public void setWsdlModel(LightweightWsdlModel wsdlModel) {
		LightweightWsdlModel old = this.wsdlModel;
		this.wsdlModel = wsdlModel;
		this.wsdlURI = wsdlModel != null ? wsdlModel.getURI() : null;
		this.wsdlIFile = findWorkspaceFile(this.wsdlURI);
		if (this.wsdlIFile != null) {
			setProject(this.wsdlIFile.getProject());
		}
		firePropertyChange("wsdlModel", old, wsdlModel);
	}

	/** The workspace file the WSDL was read from; null for a remote WSDL or none. */
	public IFile getWsdlIFile() {
		return this.wsdlIFile;
	}

	/** The location the WSDL was read from; null without a WSDL. */
	public URL getWsdlURL() {
		if (this.wsdlURI == null) {
			return null;
		}
		try {
			return this.wsdlURI.toURL();
		} catch (MalformedURLException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public void setServiceName(String serviceName) {
		String old = this.serviceName;
		this.serviceName = serviceName;
		firePropertyChange("serviceName", old, serviceName);
	}

	/**
	 * The WSDL as the tools read it: the file-system path of a local WSDL, else the URL; null
	 * without a WSDL.
	 */
	protected String getWsdlLocationForTools() {
		if (this.wsdlIFile != null && this.wsdlIFile.getLocation() != null) {
			return this.wsdlIFile.getLocation().toOSString();
		}
		if (this.wsdlURI != null && "file".equalsIgnoreCase(this.wsdlURI.getScheme())) {
			return new java.io.File(this.wsdlURI).getAbsolutePath();
		}
		return this.wsdlURI != null ? this.wsdlURI.toString() : null;
	}

	/** The accessible workspace file at a file: URI, preferring one in the current project. */
	private IFile findWorkspaceFile(URI uri) {
		if (uri == null || !"file".equalsIgnoreCase(uri.getScheme())) {
			return null;
		}
		IFile[] files;
		try {
			files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(uri);
		} catch (IllegalStateException e) {
			// the workspace is closed
			return null;
		}
		IFile found = null;
		for (IFile f : files) {
			if (f.isAccessible()) {
				if (getProject() != null && getProject().equals(f.getProject())) {
					return f;
				}
				if (found == null) {
					found = f;
				}
			}
		}
		return found;
	}
}
