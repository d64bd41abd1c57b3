package oracle.eclipse.tools.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.swt.widgets.Display;

/**
 * Helpers on workspace files.
 */
public final class EclipseFileUtil {

	private EclipseFileUtil() {
	}

	/**
	 * Checks that neither the file nor any of its folders exists with another letter case (e.g.
	 * "Bindings.xml" next to an existing "bindings.xml"): such a file could not be created.
	 * 
	 * @return true when no resource on the file's path exists in another letter case
	 */
	public static boolean caseSensitiveDoesNotExist(final IFile file) {
		IContainer container = file.getProject();
		if (!container.isAccessible()) {
			return true;
		}
		final String[] segments = file.getProjectRelativePath().segments();
		for (String segment : segments) {
			IResource exact = null;
			try {
				for (IResource member : container.members()) {
					if (member.getName().equals(segment)) {
						exact = member;
					}
					else if (member.getName().equalsIgnoreCase(segment)) {
						return false;
					}
				}
			}
			catch (CoreException e) {
				return true;
			}
			if (!(exact instanceof IContainer)) {
				return true;
			}
			container = (IContainer) exact;
		}
		return true;
	}

	/**
	 * The workspace file that a location written in a file refers to: a path relative to the
	 * file's folder ("../wsdl/a.wsdl"), a workspace path ("/project/a.wsdl") or a file URI.
	 * 
	 * @return the file handle (check exists()), or null when the location is outside the workspace
	 */
	public static IFile computeReferencedFile(final IFile base, final String location) {
		if (base == null || location == null || location.trim().length() == 0) {
			return null;
		}
		final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		final String text = location.trim();
		try {
			final URI uri = new URI(text);
			if (uri.getScheme() != null && uri.getScheme().length() > 1) {
				if (!"file".equalsIgnoreCase(uri.getScheme())) { //$NON-NLS-1$
					return null;
				}
				final IFile[] files = root.findFilesForLocationURI(uri);
				return files.length > 0 ? files[0] : null;
			}
		}
		catch (URISyntaxException e) {
			// not a URI: taken as a path
		}
		IPath path = new Path(text);
		if (!path.isAbsolute()) {
			path = base.getParent().getFullPath().append(path);
		}
		if (path.segmentCount() < 2) {
			return null;
		}
		return root.getFile(path);
	}

	/**
	 * Deletes a file, or a folder with everything in it, on the file system.
	 * 
	 * @return whether it is gone
	 */
	public static boolean deleteFile(final File file) {
		if (file == null || !file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			final File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		return file.delete() || !file.exists();
	}

	/**
	 * True when the file's content type is the given one or a kind of it. The content type is
	 * taken from the file's content when it can be read, from its name only otherwise.
	 */
	public static boolean isContentType(final IFile file, final String contentTypeId) {
		if (file == null || contentTypeId == null) {
			return false;
		}
		final IContentType expected = Platform.getContentTypeManager().getContentType(contentTypeId);
		if (expected == null) {
			return false;
		}
		IContentType actual = null;
		if (file.exists()) {
			try {
				final IContentDescription description = file.getContentDescription();
				if (description != null) {
					actual = description.getContentType();
				}
			}
			catch (CoreException e) {
				actual = null;
			}
		}
		if (actual != null) {
			return actual.isKindOf(expected);
		}
		for (IContentType type : Platform.getContentTypeManager().findContentTypesFor(file.getName())) {
			if (type.isKindOf(expected)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks the workspace (and a team provider, if any) to make the files writable before they are
	 * changed. In the UI thread the user may be prompted on the active shell.
	 */
	public static IStatus validateEdit(final IFile[] files) {
		if (files == null || files.length == 0) {
			return Status.OK_STATUS;
		}
		Object context = null;
		final Display display = Display.getCurrent();
		if (display != null) {
			context = display.getActiveShell();
		}
		return ResourcesPlugin.getWorkspace().validateEdit(files, context);
	}
}
