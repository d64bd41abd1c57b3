package oracle.eclipse.tools.common.util.fileio;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Workspace folder helpers.
 */
public final class FolderUtil {

	private FolderUtil() {
	}

	/**
	 * Creates the missing parent folders of a file, outermost first.
	 * 
	 * @param file the file whose folders must exist
	 * @param deriveFolders whether the folders created here are marked derived
	 * @param monitor progress monitor, may be null
	 */
	public static void ensureFolder(final IFile file, final boolean deriveFolders, final IProgressMonitor monitor)
			throws CoreException {
		final IContainer parent = file.getParent();
		if (parent instanceof IFolder) {
			ensureFolder((IFolder) parent, deriveFolders, monitor);
		}
	}

	private static void ensureFolder(final IFolder folder, final boolean deriveFolders, final IProgressMonitor monitor)
			throws CoreException {
		if (folder.exists()) {
			return;
		}
		final IContainer parent = folder.getParent();
		if (parent instanceof IFolder) {
			ensureFolder((IFolder) parent, deriveFolders, monitor);
		}
		folder.create(IResource.FORCE, true, monitor);
		if (deriveFolders) {
			folder.setDerived(true, monitor);
		}
	}

	/**
	 * Checks that no segment of the folder's path exists on the workspace with a different letter
	 * case, e.g. "src/Com/acme" when "src/com" exists. Such a folder could not be created.
	 * 
	 * @return true when every existing segment matches exactly
	 */
	public static boolean validFolderPathVariant(final IFolder folder) {
		IContainer container = folder.getProject();
		if (!container.exists()) {
			return true;
		}
		final String[] segments = folder.getProjectRelativePath().segments();
		for (String segment : segments) {
			final IResource exact = container.findMember(segment);
			if (exact != null && exact.getName().equals(segment)) {
				if (!(exact instanceof IContainer)) {
					return false;
				}
				container = (IContainer) exact;
				continue;
			}
			if (hasCaseVariant(container, segment)) {
				return false;
			}
			// the rest of the path does not exist yet
			return true;
		}
		return true;
	}

	static boolean hasCaseVariant(final IContainer container, final String name) {
		if (!container.isAccessible()) {
			return false;
		}
		try {
			for (IResource member : container.members()) {
				if (member.getName().equalsIgnoreCase(name) && !member.getName().equals(name)) {
					return true;
				}
			}
		}
		catch (CoreException e) {
			return false;
		}
		return false;
	}
}
