/* Stand-in for Eclipse WTP JST (org.eclipse.jst.j2ee.web): written from this plug-in's callers
 * only; not the real library. */
package org.eclipse.jst.j2ee.internal.web.classpath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

/**
 * "Web App Libraries": every jar in the WEB-INF/lib folder of a web project's web content (as
 * the project's component file maps it), each with the jar itself as source attachment when it
 * holds .java files.
 */
public class WebAppLibrariesContainer implements IClasspathContainer {

	private final IPath path;

	private final IClasspathEntry[] entries;

	public WebAppLibrariesContainer(IPath path, IProject project) {
		this.path = path;
		final List<IClasspathEntry> list = new ArrayList<IClasspathEntry>();
		for (IFile jar : jars(project)) {
			list.add(JavaCore.newLibraryEntry(jar.getFullPath(), hasSources(jar) ? jar.getFullPath() : null, null));
		}
		this.entries = list.toArray(new IClasspathEntry[list.size()]);
	}

	public IClasspathEntry[] getClasspathEntries() {
		return entries;
	}

	public String getDescription() {
		return "Web App Libraries";
	}

	public int getKind() {
		return K_APPLICATION;
	}

	public IPath getPath() {
		return path;
	}

	/**
	 * @return the folders behind the project's deployed WEB-INF/lib (empty when it has no module
	 *         or no such folder)
	 */
	static List<IContainer> libFolders(IProject project) {
		final List<IContainer> folders = new ArrayList<IContainer>();
		final IVirtualComponent component = project.isAccessible() ? ComponentCore.createComponent(project) : null;
		if (component != null) {
			for (IResource resource : component.getRootFolder().getFolder("WEB-INF/lib").getUnderlyingResources()) {
				if (resource instanceof IContainer) {
					folders.add((IContainer) resource);
				}
			}
		}
		return folders;
	}

	/** @return the jars directly in the project's WEB-INF/lib folders, by name */
	static List<IFile> jars(IProject project) {
		final List<IFile> jars = new ArrayList<IFile>();
		for (IContainer folder : libFolders(project)) {
			try {
				final IResource[] members = folder.members();
				Arrays.sort(members, Comparator.comparing(IResource::getName));
				for (IResource member : members) {
					if (member instanceof IFile && "jar".equalsIgnoreCase(member.getFileExtension())) {
						jars.add((IFile) member);
					}
				}
			} catch (CoreException e) {
				// folder gone meanwhile: no jars from it
			}
		}
		return jars;
	}

	/** @return true if the jar holds a .java file */
	static boolean hasSources(IFile jar) {
		final IPath location = jar.getLocation();
		if (location == null) {
			return false;
		}
		try (ZipFile zip = new ZipFile(location.toFile())) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				if (e.nextElement().getName().endsWith(".java")) {
					return true;
				}
			}
		} catch (IOException e) {
			// not a readable jar
		}
		return false;
	}
}
