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

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jst.j2ee.internal.web.classpath.WebAppLibrariesContainerInitializer;
import org.eclipse.wst.common.componentcore.ComponentCore;

/**
 * A web service client jar made by the stand-in runtime's clientgen Ant task from
 * data/HelloService.wsdl (package example.hello: service HelloService with getHelloPort(), port
 * Hello with sayHello(String name)), generated into a web project's WEB-INF/lib as the clientgen
 * wizard does: the "Web App Libraries" container puts it (with the sources clientgen keeps in it)
 * on the build path.
 */
public final class ClientJar {

	public static final String PACKAGE = "example.hello";

	private ClientJar() {
	}

	/**
	 * Runs clientgen (the runtime's Ant, WSDL copied in) into the WEB-INF/lib folder of a project
	 * with the jst.web facet, refreshes it and waits for the build path to follow.
	 */
	public static IFile addTo(IProject project) throws Exception {
		IContainer lib = (IContainer) ComponentCore.createComponent(project).getRootFolder().getFolder("WEB-INF/lib")
				.getUnderlyingResource();
		File dir = Files.createTempDirectory("clientjar").toFile();
		File wsdl = new File(dir, "HelloService.wsdl");
		try (InputStream in = TestData.open("HelloService.wsdl")) {
			Files.copy(in, wsdl.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		IFile target = lib.getFile(new Path("HelloServiceClient.jar"));
		String script = "<project default=\"run\"><target name=\"run\">"
				+ "<taskdef name=\"clientgen\" classname=\"oracle.eclipse.tools.weblogic.ant.ClientgenTask\"/>"
				+ "<clientgen wsdl=\"" + wsdl.getAbsolutePath() + "\" destFile=\"" + target.getLocation().toOSString()
				+ "\" packageName=\"" + PACKAGE + "\" copyWsdl=\"true\"/></target></project>";
		File build = new File(dir, "build.xml");
		Files.write(build.toPath(), script.getBytes(StandardCharsets.UTF_8));
		run(dir, "org.apache.tools.ant.Main", "-f", build.getAbsolutePath());
		lib.refreshLocal(IResource.DEPTH_ONE, null);
		Job.getJobManager().join(WebAppLibrariesContainerInitializer.JOB_FAMILY, null);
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
