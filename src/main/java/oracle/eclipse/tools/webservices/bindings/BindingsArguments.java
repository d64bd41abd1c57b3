package oracle.eclipse.tools.webservices.bindings;

import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * What the new JAX-WS bindings file wizard knows: the WSDL the bindings customize and the
 * bindings file to create.
 */
public class BindingsArguments {

	private URI wsdlURI;

	private IFile bindingFile;

	public URI getWsdlURI() {
		return this.wsdlURI;
	}

	public void setWsdlURI(final URI wsdlURI) {
		this.wsdlURI = wsdlURI;
	}

	/**
	 * The workspace file at the WSDL URI, or null when the WSDL is not a file of the workspace
	 * (no URI yet, a remote URL, a file outside the workspace).
	 */
	public IFile getWsdlIFile() {
		if (this.wsdlURI == null || !"file".equalsIgnoreCase(this.wsdlURI.getScheme())) { //$NON-NLS-1$
			return null;
		}
		final IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(this.wsdlURI);
		for (IFile file : files) {
			if (file.exists()) {
				return file;
			}
		}
		return null;
	}

	public IFile getBindingFile() {
		return this.bindingFile;
	}

	public void setBindingFile(final IFile bindingFile) {
		this.bindingFile = bindingFile;
	}

	/**
	 * The project of the bindings file, else of the WSDL file; null when neither is known.
	 */
	public IProject getProject() {
		if (this.bindingFile != null) {
			return this.bindingFile.getProject();
		}
		final IFile wsdl = getWsdlIFile();
		return wsdl != null ? wsdl.getProject() : null;
	}
}
