/* Stand-in for Eclipse WTP JST (org.eclipse.jst.j2ee.web): written from this plug-in's callers
 * only; not the real library. */
package org.eclipse.jst.j2ee.web.project.facet;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.common.project.facet.JavaFacetInstallDelegate;
import org.eclipse.jst.j2ee.internal.web.classpath.WebAppLibrariesContainerInitializer;
import org.eclipse.wst.common.componentcore.internal.ComponentDescriptor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Install action of the dynamic web facet (<code>jst.web</code>): creates the web content folder
 * <code>WebContent</code> with <code>WEB-INF/lib</code>, <code>WEB-INF/web.xml</code> (of the facet's
 * servlet version) and <code>META-INF/MANIFEST.MF</code>, and the component file that deploys
 * WebContent at "/" and the Java source folders at "/WEB-INF/classes"; a Java project gets the
 * "Web App Libraries" container of WEB-INF/lib on its build path.
 */
public class WebFacetInstallDelegate implements IDelegate {

	/** The web content folder of a new web project. */
	public static final String WEB_CONTENT = "WebContent";

	public void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor)
			throws CoreException {
		final IFolder webContent = project.getFolder(WEB_CONTENT);
		createFolder(webContent.getFolder("WEB-INF/lib"), monitor);
		createFolder(webContent.getFolder("META-INF"), monitor);
		createFile(webContent.getFile("META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nClass-Path: \n\n", monitor);
		createFile(webContent.getFile("WEB-INF/web.xml"), webXml(project.getName(), fv.getVersionString()), monitor);

		ComponentDescriptor descriptor = ComponentDescriptor.read(project);
		if (descriptor == null) {
			descriptor = new ComponentDescriptor(project.getName());
		}
		descriptor.addMapping(Path.ROOT, new Path(WEB_CONTENT), "defaultRootSource");
		for (IPath source : JavaFacetInstallDelegate.getSourceFolders(project)) {
			descriptor.addMapping(new Path("/WEB-INF/classes"), source, null);
		}
		descriptor.getProperties().put("context-root", project.getName());
		descriptor.getProperties().put("java-output-path",
				"/" + project.getName() + "/" + JavaFacetInstallDelegate.OUTPUT_FOLDER);
		descriptor.write(project, monitor);
		addWebAppLibraries(project, monitor);
	}

	/** Puts the "Web App Libraries" container (the jars in WEB-INF/lib) on a Java project's build path. */
	static void addWebAppLibraries(IProject project, IProgressMonitor monitor) throws CoreException {
		if (!project.hasNature(JavaCore.NATURE_ID)) {
			return;
		}
		final IJavaProject javaProject = JavaCore.create(project);
		final IPath path = WebAppLibrariesContainerInitializer.getPath(project);
		final List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>(Arrays.asList(javaProject.getRawClasspath()));
		for (IClasspathEntry entry : entries) {
			if (entry.getPath().equals(path)) {
				return;
			}
		}
		entries.add(JavaCore.newContainerEntry(path));
		javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), monitor);
	}

	/**
	 * @return a web.xml of the servlet version (2.5, 3.0 or 3.1 and later)
	 */
	static String webXml(String displayName, String version) {
		final boolean jcp = version.compareTo("3.1") >= 0 && !version.startsWith("2.");
		final String ns = jcp ? "http://xmlns.jcp.org/xml/ns/javaee" : "http://java.sun.com/xml/ns/javaee";
		final String xsd = ns + "/web-app_" + version.replace('.', '_') + ".xsd";
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<web-app xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"" + ns + "\"\n"
				+ "         xsi:schemaLocation=\"" + ns + " " + xsd + "\" version=\"" + version + "\">\n"
				+ "  <display-name>" + displayName + "</display-name>\n"
				+ "</web-app>\n";
	}

	static void createFolder(IFolder folder, IProgressMonitor monitor) throws CoreException {
		if (folder.exists()) {
			return;
		}
		final IContainer parent = folder.getParent();
		if (parent instanceof IFolder) {
			createFolder((IFolder) parent, monitor);
		}
		folder.create(true, true, monitor);
	}

	static void createFile(IFile file, String content, IProgressMonitor monitor) throws CoreException {
		if (!file.exists()) {
			file.create(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), true, monitor);
		}
	}
}
