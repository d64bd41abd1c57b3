/* Stand-in for the application server's "wsdlc" Ant task: written from this plug-in's callers
   and the wsdlc_build.xml its core generates, not the server's own code. Hands the work on to
   JAX-WS RI wsimport. */
package oracle.eclipse.tools.weblogic.ant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.tools.DocumentationTool;
import javax.tools.ToolProvider;

import org.apache.tools.ant.BuildException;

/**
 * Generates the Java side of a web service from its WSDL:
 * <ul>
 * <li>a jar <code>&lt;destJwsDir&gt;/&lt;wsdl name&gt;_wsdl.jar</code> with the compiled service
 * endpoint interface, the data binding classes and the WSDL itself (under META-INF/wsdl);</li>
 * <li>a JWS implementation class skeleton with every operation of the chosen port, in the source
 * folder destImplDir (<code>&lt;Service&gt;_&lt;Port&gt;Impl.java</code>);</li>
 * <li>optionally the javadoc of the generated sources in destJavadocDir.</li>
 * </ul>
 * Attributes: srcWsdl (required), destJwsDir (required), destImplDir, packageName, srcServiceName,
 * srcPortName, catalog, destJavadocDir; nested &lt;binding file="..."/&gt;.
 */
public class WsdlcTask extends ToolTask {

	private File srcWsdl;
	private File destJwsDir;
	private File destImplDir;
	private File destJavadocDir;
	private File catalog;
	private String packageName;
	private String srcServiceName;
	private String srcPortName;
	private final List<FileElement> bindings = new ArrayList<FileElement>();

	public void setSrcWsdl(File srcWsdl) {
		this.srcWsdl = srcWsdl;
	}

	public void setDestJwsDir(File destJwsDir) {
		this.destJwsDir = destJwsDir;
	}

	public void setDestImplDir(File destImplDir) {
		this.destImplDir = destImplDir;
	}

	public void setDestJavadocDir(File destJavadocDir) {
		this.destJavadocDir = destJavadocDir;
	}

	public void setCatalog(File catalog) {
		this.catalog = catalog;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSrcServiceName(String srcServiceName) {
		this.srcServiceName = srcServiceName;
	}

	public void setSrcPortName(String srcPortName) {
		this.srcPortName = srcPortName;
	}

	public FileElement createBinding() {
		FileElement b = new FileElement();
		this.bindings.add(b);
		return b;
	}

	/** The jar name for a WSDL: "hello.wsdl" gives "hello_wsdl.jar". */
	public static String jarName(String wsdlFileName) {
		int dot = wsdlFileName.lastIndexOf('.');
		return (dot > 0 ? wsdlFileName.substring(0, dot) : wsdlFileName) + "_wsdl.jar";
	}

	@Override
	public void execute() throws BuildException {
		require(this.srcWsdl, "srcWsdl", "wsdlc");
		require(this.destJwsDir, "destJwsDir", "wsdlc");
		if (!this.srcWsdl.isFile()) {
			throw new BuildException("WSDL not found: " + this.srcWsdl, getLocation());
		}
		File tmp = createTempDir("wsdlc");
		try {
			File src = new File(tmp, "src");
			File classes = new File(tmp, "classes");
			mkdirs(src);
			mkdirs(classes);
			String wsdlName = this.srcWsdl.getName();
			// the WSDL travels in the jar; the implementation refers to it there
			String wsdlLocation = "META-INF/wsdl/" + wsdlName;
			copyDocument(this.srcWsdl.getAbsolutePath(), new File(classes, wsdlLocation));

			List<String> args = wsimportArguments(src, classes, this.packageName, this.catalog, this.bindings);
			args.add("-wsdllocation");
			args.add(wsdlLocation);
			if (this.destImplDir != null) {
				mkdirs(this.destImplDir);
				args.add("-generateJWS");
				args.add("-implDestDir");
				args.add(this.destImplDir.getAbsolutePath());
				if (isSet(this.srcServiceName)) {
					args.add("-implServiceName");
					args.add(this.srcServiceName.trim());
				}
				if (isSet(this.srcPortName)) {
					args.add("-implPortName");
					args.add(this.srcPortName.trim());
				}
			}
			args.add(this.srcWsdl.getAbsolutePath());
			runWsimport(args);

			List<File> sources = listFiles(src, ".java");
			compile(sources, src, classes, null);
			jar(new File(this.destJwsDir, jarName(wsdlName)), classes);

			if (this.destImplDir != null) {
				for (File impl : listFiles(this.destImplDir, "Impl.java")) {
					if (impl.lastModified() >= tmp.lastModified() - 2000) {
						log("Implementation: " + impl);
					}
				}
			}
			if (this.destJavadocDir != null) {
				javadoc(sources, src);
			}
		} finally {
			delete(tmp);
		}
	}

	private void javadoc(List<File> sources, File sourcePath) {
		DocumentationTool tool = ToolProvider.getSystemDocumentationTool();
		if (tool == null) {
			throw new BuildException("No javadoc tool: run the script with a JDK, not a JRE.");
		}
		mkdirs(this.destJavadocDir);
		List<String> options = new ArrayList<String>();
		options.add("-d");
		options.add(this.destJavadocDir.getAbsolutePath());
		options.add("-classpath");
		options.add(toolClasspath(null));
		options.add("-sourcepath");
		options.add(sourcePath.getAbsolutePath());
		options.add("-quiet");
		options.add("-Xdoclint:none");
		try (javax.tools.StandardJavaFileManager fm = tool.getStandardFileManager(null, null, null)) {
			java.io.Writer out = new java.io.PrintWriter(logStream(), true);
			boolean ok = tool.getTask(out, fm, null, null, options, fm.getJavaFileObjectsFromFiles(sources)).call();
			out.flush();
			if (!ok) {
				throw new BuildException("javadoc failed", getLocation());
			}
		} catch (java.io.IOException e) {
			throw new BuildException(e, getLocation());
		}
		log("Javadoc in " + this.destJavadocDir);
	}
}
