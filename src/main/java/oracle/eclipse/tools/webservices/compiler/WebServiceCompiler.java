package oracle.eclipse.tools.webservices.compiler;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.WebServicesException;
import oracle.eclipse.tools.webservices.jwsc.JwscAntScript;
import oracle.eclipse.tools.webservices.jwsc.JwscArguments;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.ICompilationUnit;

/**
 * Compiles a web service (JWS) class with the runtime's tools and writes its WSDL and schema
 * (<code>&lt;Service&gt;.wsdl</code>, <code>&lt;Service&gt;_schema1.xsd</code>) into the output folder.
 * It runs the runtime's jwsc with wsdlOnly on the compilation unit, against the project's class
 * path, in a working folder of the core's state location.
 */
public class WebServiceCompiler {

	private static final String WORKING_DIR = "_wsc";

	private final ICompilationUnit unit;
	private IContainer outputFolder;

	/**
	 * @param unit the JWS class, in a source folder of a project that targets a runtime
	 */
	public WebServiceCompiler(ICompilationUnit unit) {
		this.unit = unit;
	}

	/** The folder the WSDL and schema are written to; by default the one holding the source. */
	public void setOutputFolder(IContainer outputFolder) {
		this.outputFolder = outputFolder;
	}

	/**
	 * Compiles the service and generates its WSDL and schema into the output folder, which is
	 * refreshed.
	 * 
	 * @throws CompilationException when the service's sources do not compile
	 * @throws WebServicesException when the tools can't be run or fail otherwise
	 */
	public void compile() throws CompilationException, WebServicesException {
		final IResource resource = this.unit.getResource();
		if (!(resource instanceof IFile) || !resource.exists()) {
			throw new WebServicesException(this.unit.getElementName() + " is not a source file in the workspace.");
		}
		final IFile source = (IFile) resource;
		final IProject project = source.getProject();
		final IContainer output = this.outputFolder != null ? this.outputFolder : source.getParent();
		if (output.getLocation() == null) {
			throw new WebServicesException("The output folder " + output.getFullPath() + " is not on the local file system.");
		}
		final IPath work = WebServicesCorePlugin.getDefault().getStateLocation().append(WORKING_DIR).append(project.getName());
		final JwscArguments arguments = new JwscArguments(project);
		arguments.setImplFile(source);
		arguments.setDestDir(work);
		arguments.setWsdlWorkingDir(work.append("wsdl"));
		arguments.setProjectDestDir(output.getLocation());
		arguments.setWsdlOnly(true);
		arguments.setProjectClasspath(true);
		arguments.setExecuteAnt(true);
		final JwscAntScript script = new JwscAntScript(arguments);
		final IStatus status = script.checkInitialConditions(null);
		if (!status.isOK()) {
			throw new WebServicesException(status.getMessage());
		}
		try {
			delete(work.toFile());
			script.execute(null);
		} catch (InvocationTargetException e) {
			final Throwable cause = e.getCause() != null ? e.getCause() : e;
			final String message = cause.getMessage() != null ? cause.getMessage() : cause.toString();
			if (message.contains("Compilation failed")) {
				throw new CompilationException(message, cause);
			}
			throw new WebServicesException(message, cause);
		} catch (InterruptedException e) {
			throw new WebServicesException("The generation of the WSDL was interrupted.", e);
		} finally {
			delete(work.toFile());
		}
		try {
			output.refreshLocal(IResource.DEPTH_ONE, null);
		} catch (CoreException e) {
			throw new WebServicesException(e);
		}
	}

	private static void delete(File dir) {
		if (!dir.exists()) {
			return;
		}
		try {
			Files.walkFileTree(dir.toPath(), new SimpleFileVisitor<java.nio.file.Path>() {
				@Override
				public FileVisitResult visitFile(java.nio.file.Path f, BasicFileAttributes attrs) throws IOException {
					Files.delete(f);
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult postVisitDirectory(java.nio.file.Path d, IOException e) throws IOException {
					Files.delete(d);
					return FileVisitResult.CONTINUE;
				}
			});
		} catch (IOException e) {
			// a left-over working file does no harm: the next run starts by deleting it again
		}
	}
}
