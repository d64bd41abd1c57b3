/* Stand-in for the application server's "jwsc" Ant task: written from this plug-in's callers and
   the script its core generates, not the server's own code. Hands the work on to javac and JAX-WS
   RI wsgen. */
package oracle.eclipse.tools.weblogic.ant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;

/**
 * Compiles JWS (annotated web service) classes and generates their WSDL and schema with wsgen
 * (<code>&lt;Service&gt;.wsdl</code>, <code>&lt;Service&gt;_schema1.xsd</code>).
 * <p>
 * With wsdlOnly the WSDL and schema files are written straight into destdir and the compiled
 * classes are thrown away. Without it destdir receives a web module layout: the classes and the
 * wsgen artifacts in WEB-INF/classes, the WSDL and schema in WEB-INF/wsdl.
 * <p>
 * Attributes: srcdir (required), destdir (required), wsdlOnly, classpath / classpathref (or a
 * nested &lt;classpath&gt;); nested &lt;jws file="pkg/Service.java"/&gt; (relative to srcdir), at least
 * one.
 */
public class JwscTask extends ToolTask {

	private File srcdir;
	private File destdir;
	private boolean wsdlOnly;
	private Path classpath;
	private final List<JwsElement> jwsFiles = new ArrayList<JwsElement>();

	/** A nested &lt;jws file="..."/&gt;: a path relative to srcdir, or an absolute one below it. */
	public static class JwsElement {
		private String file;

		public void setFile(String file) {
			this.file = file;
		}
	}

	public void setSrcdir(File srcdir) {
		this.srcdir = srcdir;
	}

	public void setDestdir(File destdir) {
		this.destdir = destdir;
	}

	public void setWsdlOnly(boolean wsdlOnly) {
		this.wsdlOnly = wsdlOnly;
	}

	public void setClasspath(Path classpath) {
		createClasspath().append(classpath);
	}

	public void setClasspathRef(Reference ref) {
		createClasspath().setRefid(ref);
	}

	public Path createClasspath() {
		if (this.classpath == null) {
			this.classpath = new Path(getProject());
		}
		return this.classpath.createPath();
	}

	public JwsElement createJws() {
		JwsElement f = new JwsElement();
		this.jwsFiles.add(f);
		return f;
	}

	@Override
	public void execute() throws BuildException {
		require(this.srcdir, "srcdir", "jwsc");
		require(this.destdir, "destdir", "jwsc");
		if (this.jwsFiles.isEmpty()) {
			throw new BuildException("<jwsc> needs at least one nested <jws file=\"...\"/>", getLocation());
		}
		List<File> sources = new ArrayList<File>();
		List<String> classNames = new ArrayList<String>();
		for (JwsElement jws : this.jwsFiles) {
			if (!isSet(jws.file)) {
				throw new BuildException("<jws> needs a file attribute", getLocation());
			}
			File f = new File(jws.file);
			if (!f.isAbsolute()) {
				f = new File(this.srcdir, jws.file);
			}
			String rel = relativeTo(this.srcdir, f);
			if (!f.isFile() || rel == null || !rel.endsWith(".java")) {
				throw new BuildException("JWS source not found under " + this.srcdir + ": " + jws.file, getLocation());
			}
			sources.add(f);
			classNames.add(rel.substring(0, rel.length() - ".java".length()).replace('/', '.'));
		}
		String cp = this.classpath != null ? this.classpath.toString() : null;
		File tmp = createTempDir("jwsc");
		try {
			File classes = this.wsdlOnly ? new File(tmp, "classes") : new File(this.destdir, "WEB-INF/classes");
			File wsdlDir = this.wsdlOnly ? this.destdir : new File(this.destdir, "WEB-INF/wsdl");
			mkdirs(wsdlDir);
			compile(sources, this.srcdir, classes, cp);
			for (String className : classNames) {
				List<String> args = new ArrayList<String>();
				args.add("-cp");
				args.add(classes.getAbsolutePath() + (cp != null && cp.length() > 0 ? File.pathSeparator + cp : ""));
				args.add("-wsdl");
				args.add("-r");
				args.add(wsdlDir.getAbsolutePath());
				args.add("-d");
				args.add(classes.getAbsolutePath());
				args.add("-s");
				args.add(new File(tmp, "gensrc").getAbsolutePath());
				args.add(className);
				mkdirs(new File(tmp, "gensrc"));
				runWsgen(args);
			}
			for (File f : listFiles(wsdlDir, ".wsdl")) {
				log("Generated " + f);
			}
		} finally {
			delete(tmp);
		}
	}

	/** The path of file below dir, with '/' separators, or null when it is not below dir. */
	private static String relativeTo(File dir, File file) {
		String d = dir.getAbsoluteFile().toPath().normalize().toString();
		String f = file.getAbsoluteFile().toPath().normalize().toString();
		if (f.startsWith(d + File.separator)) {
			return f.substring(d.length() + 1).replace(File.separatorChar, '/');
		}
		return null;
	}
}
