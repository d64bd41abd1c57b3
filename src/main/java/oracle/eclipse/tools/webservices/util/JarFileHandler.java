package oracle.eclipse.tools.webservices.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Reads the entries of a jar, e.g. the WSDL inside a generated client jar. A jar path may be a file
 * system path or a workspace path (<code>/project/WebContent/WEB-INF/lib/client.jar</code>), as
 * Java model elements report it.
 */
public class JarFileHandler {

	private final File jar;
	private final IProject project;

	/**
	 * A handler for the jar at <code>jar</code>, resolved against the workspace when it is a
	 * workspace path.
	 */
	public JarFileHandler(File jar, IProject project) {
		this.project = project;
		this.jar = resolve(jar.getPath());
	}

	public File getJar() {
		return jar;
	}

	public IProject getProject() {
		return project;
	}

	/**
	 * The names of all entries of the jar, in jar order.
	 */
	public static String[] getEntryNames(String jarPath) throws IOException {
		List<String> names = new ArrayList<String>();
		try (JarFile jarFile = new JarFile(resolve(jarPath))) {
			for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements();) {
				names.add(entries.nextElement().getName());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * The content of one entry. The jar is closed before returning: the stream holds a copy.
	 * 
	 * @throws IOException when the jar can't be read or has no such entry
	 */
	public static InputStream getInputStream(String jarPath, String entryName) throws IOException {
		File file = resolve(jarPath);
		try (JarFile jarFile = new JarFile(file)) {
			JarEntry entry = jarFile.getJarEntry(entryName);
			if (entry == null)
				throw new IOException("No entry " + entryName + " in " + file.getAbsolutePath());
			try (InputStream in = jarFile.getInputStream(entry)) {
				return new ByteArrayInputStream(in.readAllBytes());
			}
		}
	}

	/**
	 * The file itself when it exists, else the file behind the workspace path, else the file as
	 * given.
	 */
	private static File resolve(String jarPath) {
		File file = new File(jarPath);
		if (file.exists())
			return file;
		try {
			IPath path = new Path(jarPath);
			if (path.segmentCount() >= 2) {
				IFile wsFile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
				if (wsFile.getLocation() != null && wsFile.getLocation().toFile().exists())
					return wsFile.getLocation().toFile();
			}
		} catch (IllegalStateException e) {
			// no workspace (not running in Eclipse)
		}
		return file;
	}
}
