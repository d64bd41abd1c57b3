/* Stand-in for the application server's web-service Ant tasks (jwsc, wsdlc, clientgen, xjc):
   written from this plug-in's callers and the scripts its core generates, not the server's own
   code. The work is handed on to the JAX-WS RI and JAXB tools (wsimport, wsgen, xjc). */
package oracle.eclipse.tools.weblogic.ant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.LogOutputStream;

/**
 * Helpers shared by the stand-in tasks: temporary folders, compiling, jarring and running the
 * JAX-WS RI tools with their output logged through Ant.
 */
public abstract class ToolTask extends Task {

	/** A nested element naming one file, e.g. <code>&lt;binding file="..."/&gt;</code>. */
	public static class FileElement {
		private File file;

		public void setFile(File file) {
			this.file = file;
		}

		public File getFile() {
			return this.file;
		}
	}

	protected static void require(Object value, String attribute, String task) {
		if (value == null || (value instanceof String && ((String) value).trim().length() == 0)) {
			throw new BuildException("The " + attribute + " attribute of <" + task + "> must be set.");
		}
	}

	/** The wsimport arguments both WSDL tasks share: sources kept, no compile, package, catalog, bindings. */
	protected static List<String> wsimportArguments(File src, File classes, String packageName, File catalog,
			List<FileElement> bindings) {
		List<String> args = new ArrayList<String>();
		args.add("-keep");
		args.add("-Xnocompile");
		args.add("-s");
		args.add(src.getAbsolutePath());
		args.add("-d");
		args.add(classes.getAbsolutePath());
		if (isSet(packageName)) {
			args.add("-p");
			args.add(packageName.trim());
		}
		if (catalog != null) {
			args.add("-catalog");
			args.add(catalog.getAbsolutePath());
		}
		for (FileElement b : bindings) {
			if (b.getFile() != null) {
				args.add("-b");
				args.add(b.getFile().getAbsolutePath());
			}
		}
		return args;
	}

	protected static boolean isSet(String s) {
		return s != null && s.trim().length() > 0;
	}

	protected File createTempDir(String prefix) {
		try {
			return Files.createTempDirectory(prefix).toFile();
		} catch (IOException e) {
			throw new BuildException("Cannot create a temporary folder", e, getLocation());
		}
	}

	protected static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		try {
			Files.walkFileTree(file.toPath(), new SimpleFileVisitor<java.nio.file.Path>() {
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
			// a left-over temporary file is harmless
		}
	}

	protected static void mkdirs(File dir) {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new BuildException("Cannot create folder " + dir);
		}
	}

	/** All files below dir whose name ends with suffix. */
	protected static List<File> listFiles(File dir, String suffix) {
		List<File> result = new ArrayList<File>();
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					result.addAll(listFiles(child, suffix));
				} else if (child.getName().endsWith(suffix)) {
					result.add(child);
				}
			}
		}
		return result;
	}

	/** An output stream that logs each line through this task. */
	protected OutputStream logStream() {
		return new LogOutputStream(this, Project.MSG_INFO);
	}

	/** The class path of this JVM (the runtime's lib folder) followed by extra. */
	protected static String toolClasspath(String extra) {
		String own = System.getProperty("java.class.path", "");
		return isSet(extra) ? extra + File.pathSeparator + own : own;
	}

	/** Compiles the sources into destDir with javac of the running JDK. */
	protected void compile(List<File> sources, File sourcePath, File destDir, String classpath) {
		if (sources.isEmpty()) {
			return;
		}
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		if (javac == null) {
			throw new BuildException("No Java compiler: run the script with a JDK, not a JRE.");
		}
		mkdirs(destDir);
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
		try (StandardJavaFileManager fm = javac.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8)) {
			List<String> options = new ArrayList<String>();
			options.add("-d");
			options.add(destDir.getAbsolutePath());
			options.add("-classpath");
			options.add(toolClasspath(classpath));
			if (sourcePath != null) {
				options.add("-sourcepath");
				options.add(sourcePath.getAbsolutePath());
			}
			options.add("-encoding");
			options.add("UTF-8");
			options.add("-nowarn");
			StringWriter out = new StringWriter();
			boolean ok = javac.getTask(out, fm, diagnostics, options, null, fm.getJavaFileObjectsFromFiles(sources)).call();
			for (javax.tools.Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
				if (d.getKind() == javax.tools.Diagnostic.Kind.ERROR) {
					log(String.valueOf(d), Project.MSG_ERR);
				}
			}
			if (!ok) {
				throw new BuildException("Compilation failed", getLocation());
			}
		} catch (IOException e) {
			throw new BuildException(e, getLocation());
		}
	}

	/**
	 * Writes a jar of the given folders' contents (later folders may add to earlier ones; a path
	 * already added is skipped).
	 */
	protected void jar(File destJar, File... dirs) {
		File parent = destJar.getAbsoluteFile().getParentFile();
		mkdirs(parent);
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Created-By", "web services tools (" + getTaskName() + ")");
		List<String> added = new ArrayList<String>();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(destJar), manifest)) {
			for (File dir : dirs) {
				if (dir != null && dir.isDirectory()) {
					addToJar(out, dir, "", added);
				}
			}
		} catch (IOException e) {
			throw new BuildException("Cannot write " + destJar, e, getLocation());
		}
		log("Wrote " + destJar);
	}

	private static void addToJar(JarOutputStream out, File dir, String prefix, List<String> added) throws IOException {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		java.util.Arrays.sort(children);
		for (File child : children) {
			String name = prefix + child.getName();
			if (child.isDirectory()) {
				if (!added.contains(name + "/")) {
					added.add(name + "/");
					out.putNextEntry(new JarEntry(name + "/"));
					out.closeEntry();
				}
				addToJar(out, child, name + "/", added);
			} else if (!added.contains(name) && !name.equals("META-INF/MANIFEST.MF")) {
				added.add(name);
				out.putNextEntry(new JarEntry(name));
				Files.copy(child.toPath(), out);
				out.closeEntry();
			}
		}
	}

	/** Copies a WSDL given as a file path or URL to target. */
	protected static void copyDocument(String source, File target) {
		mkdirs(target.getAbsoluteFile().getParentFile());
		try {
			File file = new File(source);
			if (file.isFile()) {
				Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				try (InputStream in = new URL(source).openStream()) {
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (IOException e) {
			throw new BuildException("Cannot copy " + source + " to " + target, e);
		}
	}

	/** The last path segment of a file path or URL, without its query. */
	protected static String documentName(String source) {
		String s = source.replace('\\', '/');
		int q = s.indexOf('?');
		if (q >= 0) {
			s = s.substring(0, q);
		}
		while (s.endsWith("/")) {
			s = s.substring(0, s.length() - 1);
		}
		return s.substring(s.lastIndexOf('/') + 1);
	}

	/** Runs wsimport (JAX-WS RI) in this JVM. */
	protected void runWsimport(List<String> args) {
		log("wsimport " + String.join(" ", args), Project.MSG_VERBOSE);
		boolean ok;
		try (OutputStream out = logStream()) {
			ok = new com.sun.tools.ws.wscompile.WsimportTool(out).run(args.toArray(new String[args.size()]));
		} catch (IOException e) {
			throw new BuildException(e, getLocation());
		}
		if (!ok) {
			throw new BuildException("wsimport failed", getLocation());
		}
	}

	/** Runs wsgen (JAX-WS RI) in this JVM. */
	protected void runWsgen(List<String> args) {
		log("wsgen " + String.join(" ", args), Project.MSG_VERBOSE);
		boolean ok;
		try (OutputStream out = logStream()) {
			ok = new com.sun.tools.ws.wscompile.WsgenTool(out).run(args.toArray(new String[args.size()]));
		} catch (IOException e) {
			throw new BuildException(e, getLocation());
		}
		if (!ok) {
			throw new BuildException("wsgen failed", getLocation());
		}
	}

	/** Runs the JAXB schema compiler (xjc) in this JVM. */
	protected void runXjc(List<String> args) {
		log("xjc " + String.join(" ", args), Project.MSG_VERBOSE);
		int rc;
		try (PrintStream out = new PrintStream(logStream(), true, "UTF-8")) {
			rc = com.sun.tools.xjc.Driver.run(args.toArray(new String[args.size()]), out, out);
		} catch (Exception e) {
			throw new BuildException("xjc failed: " + e.getMessage(), e, getLocation());
		}
		if (rc != 0) {
			throw new BuildException("xjc failed", getLocation());
		}
	}
}
