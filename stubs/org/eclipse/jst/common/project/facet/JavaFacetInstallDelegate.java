/* Stand-in for Eclipse WTP JST (org.eclipse.jst.common.project.facet.core): written from this
 * plug-in's callers only; not the real library. */
package org.eclipse.jst.common.project.facet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Install action of the Java facet (<code>jst.java</code>): adds the Java nature, a source folder
 * <code>src</code> built to <code>build/classes</code>, the JRE container, and sets the compiler
 * compliance to the facet version.
 */
public class JavaFacetInstallDelegate implements IDelegate {

	/** The source folder of a new Java project. */
	public static final String SOURCE_FOLDER = "src";

	/** The output folder of a new Java project. */
	public static final String OUTPUT_FOLDER = "build/classes";

	public void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor)
			throws CoreException {
		final boolean wasJava = project.hasNature(JavaCore.NATURE_ID);
		if (!wasJava) {
			final IProjectDescription description = project.getDescription();
			final List<String> natures = new ArrayList<String>(Arrays.asList(description.getNatureIds()));
			natures.add(JavaCore.NATURE_ID);
			description.setNatureIds(natures.toArray(new String[natures.size()]));
			project.setDescription(description, monitor);
		}
		final IJavaProject javaProject = JavaCore.create(project);
		if (!wasJava) {
			final IFolder src = project.getFolder(SOURCE_FOLDER);
			if (!src.exists()) {
				src.create(true, true, monitor);
			}
			final IFolder output = project.getFolder(OUTPUT_FOLDER);
			createFolder(output, monitor);
			final IClasspathEntry[] classpath = { JavaCore.newSourceEntry(src.getFullPath()),
					JavaRuntime.getDefaultJREContainerEntry() };
			javaProject.setRawClasspath(classpath, output.getFullPath(), monitor);
		}
		final Map<String, String> options = javaProject.getOptions(false);
		JavaCore.setComplianceOptions(complianceLevel(fv.getVersionString()), options);
		javaProject.setOptions(options);
	}

	/**
	 * @return the JDT compliance level of a facet version ("1.8", "11", "17", ...)
	 */
	static String complianceLevel(String facetVersion) {
		if (facetVersion.startsWith("1.")) {
			return facetVersion;
		}
		final int dot = facetVersion.indexOf('.');
		return dot < 0 ? facetVersion : facetVersion.substring(0, dot);
	}

	private static void createFolder(IFolder folder, IProgressMonitor monitor) throws CoreException {
		if (folder.exists()) {
			return;
		}
		if (folder.getParent() instanceof IFolder) {
			createFolder((IFolder) folder.getParent(), monitor);
		}
		folder.create(true, true, monitor);
	}

	/**
	 * @return the project-relative paths of the project's source folders
	 */
	public static List<IPath> getSourceFolders(IProject project) throws CoreException {
		final List<IPath> result = new ArrayList<IPath>();
		if (project.hasNature(JavaCore.NATURE_ID)) {
			for (IClasspathEntry entry : JavaCore.create(project).getRawClasspath()) {
				if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE && entry.getPath().segmentCount() > 1) {
					result.add(entry.getPath().removeFirstSegments(1));
				}
			}
		}
		return result;
	}
}
