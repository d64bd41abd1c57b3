package oracle.eclipse.tools.webservices.ant;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Consulted by an Ant script before it writes anything: it is told which of the files the script
 * generates exist already and which of the generated files and output folders are read-only.
 */
public interface IGeneratedFilesValidator {

	/**
	 * @param monitor the progress monitor of the running script
	 * @param existingFiles generated files that exist and would be overwritten
	 * @param readonlyResources generated files and output folders that are read-only
	 * @return true to go on, false to stop without generating anything
	 * @throws UnexpectedFileStateException when a resource is not in the state it must be in
	 */
	boolean validateFiles(IProgressMonitor monitor, List<IFile> existingFiles, List<IResource> readonlyResources)
			throws UnexpectedFileStateException;
}
