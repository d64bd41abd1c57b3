/*
 * Opens files from the tests' data folder through the class loader and copies them into workspace
 * containers, creating missing parent folders first.
 */
package oracle.eclipse.tools.webservices.ui.tests.util;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/** The small files in the tests' data folder, copied into workspace projects. */
public final class TestData {

	private TestData() {
	}

	public static InputStream open(String name) {
		InputStream in = TestData.class.getResourceAsStream("/oracle/eclipse/tools/webservices/ui/tests/data/" + name);
		// getResourceAsStream returns null for a missing name; failing here names the file instead
		// of leaving a later NullPointerException.
		if (in == null) {
			throw new IllegalArgumentException("No test data " + name);
		}
		return in;
	}

	/** Copies the data file into the folder (created when missing) under the given name. */
	public static IFile copy(String name, IContainer folder, String targetName) throws CoreException, IOException {
		mkdirs(folder);
		IFile file = folder.getFile(new Path(targetName));
		try (InputStream in = open(name)) {
			// An existing target is overwritten, so the same copy can be repeated within a run.
			if (file.exists()) {
				file.setContents(in, true, false, null);
			} else {
				file.create(in, true, null);
			}
		}
		return file;
	}

	public static IFile copy(String name, IContainer folder) throws CoreException, IOException {
		return copy(name, folder, name);
	}

	public static void mkdirs(IContainer c) throws CoreException {
		// Recursion stops at a project or the root, which are not IFolder, or at a folder that
		// already exists; parents are created first, on the way back out.
		if (c instanceof IFolder && !c.exists()) {
			mkdirs(c.getParent());
			((IFolder) c).create(true, true, null);
		}
	}
}
