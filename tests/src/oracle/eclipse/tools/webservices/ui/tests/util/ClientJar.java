package oracle.eclipse.tools.webservices.ui.tests.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * A web service client jar made by the stand-in runtime's clientgen Ant task from
 * data/HelloService.wsdl (package example.hello: service HelloService with getHelloPort(), port
 * Hello with sayHello(String name)), built once per test run and put on a project's build path.
 */
public final class ClientJar {

	public static final String PACKAGE = "example.hello";

	private static File jar;

	private static File sources;

	private ClientJar() {
	}

	/** The jar, built on first use with the runtime's Ant and clientgen task (WSDL copied in). */
	public static synchronized File get() throws Exception {
		if (jar != null) {
			return jar;
		}
		File dir = Files.createTempDirectory("clientjar").toFile();
		File wsdl = new File(dir, "HelloService.wsdl");
		try (InputStream in = TestData.open("HelloService.wsdl")) {
			Files.copy(in, wsdl.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File out = new File(dir, "HelloServiceClient.jar");
		String script = "<project default=\"run\"><target name=\"run\">"
				+ "<taskdef name=\"clientgen\" classname=\"oracle.eclipse.tools.weblogic.ant.ClientgenTask\"/>"
				+ "<clientgen wsdl=\"" + wsdl.getAbsolutePath() + "\" destFile=\"" + out.getAbsolutePath()
				+ "\" packageName=\"" + PACKAGE + "\" copyWsdl=\"true\"/></target></project>";
		File build = new File(dir, "build.xml");
		Files.write(build.toPath(), script.getBytes(StandardCharsets.UTF_8));
		run(dir, "org.apache.tools.ant.Main", "-f", build.getAbsolutePath());
		// The same classes as source, for the jar's source attachment: Java search reports
		// references and subtypes in class files only where their source is attached.
		File src = new File(dir, "src");
		File classes = new File(dir, "classes");
		src.mkdirs();
		classes.mkdirs();
		run(dir, "com.sun.tools.ws.WsImport", "-Xnocompile", "-keep", "-s", src.getAbsolutePath(), "-d", classes.getAbsolutePath(),
				"-p", PACKAGE, "-wsdllocation", "/META-INF/wsdl/HelloService.wsdl", wsdl.getAbsolutePath());
		sources = src;
		jar = out;
		return jar;
	}

	/** Copies the client jar into the project's lib/ folder and adds it (with its source) to the build path. */
	public static IFile addTo(IProject project) throws Exception {
		IFile target = project.getFile("lib/HelloServiceClient.jar");
		TestData.mkdirs(target.getParent());
		try (InputStream in = Files.newInputStream(get().toPath())) {
			target.create(in, true, null);
		}
		IJavaProject javaProject = JavaCore.create(project);
		List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>(Arrays.asList(javaProject.getRawClasspath()));
		entries.add(JavaCore.newLibraryEntry(target.getFullPath(), new Path(sources.getAbsolutePath()), null));
		javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), new NullProgressMonitor());
		return target;
	}

	/** Writes a source file into the project's src/ folder, creating its package folders. */
	public static IFile writeSource(IProject project, String path, String text) throws CoreException {
		IFile file = project.getFile(new Path("src").append(path));
		TestData.mkdirs(file.getParent());
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	/** Runs a main class of the runtime's lib/ in a JDK process, in dir. */
	private static void run(File dir, String main, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getAbsolutePath());
		command.add("-cp");
		command.add(new File(TestRuntime.location(), "lib").getAbsolutePath() + File.separator + "*");
		command.add(main);
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		String log = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			throw new IOException(main + " failed:\n" + log);
		}
	}
}
