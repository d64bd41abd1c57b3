/* Stand-in for the application server's "xjc" Ant task: written from this plug-in's callers and
   the xjc_build.xml its core generates, not the server's own code. Hands the work on to the JAXB
   schema compiler (xjc). */
package oracle.eclipse.tools.weblogic.ant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;

/**
 * Compiles XML schemas into JAXB classes and writes them as a jar.
 * <p>
 * Attributes: destFile (required), targetDir (working folder for the generated sources and
 * classes; a temporary one when absent), packageName, catalog, header (default true: keep xjc's
 * file header comment), looseValidation (xjc -nv), includeSourceInJar; nested
 * &lt;schema file="..."/&gt; (at least one) and &lt;binding file="..."/&gt;.
 */
public class XjcTask extends ToolTask {

	private File destFile;
	private File targetDir;
	private String packageName;
	private File catalog;
	private boolean header = true;
	private boolean looseValidation;
	private boolean includeSourceInJar;
	private final List<FileElement> schemas = new ArrayList<FileElement>();
	private final List<FileElement> bindings = new ArrayList<FileElement>();

	public void setDestFile(File destFile) {
		this.destFile = destFile;
	}

	public void setTargetDir(File targetDir) {
		this.targetDir = targetDir;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setCatalog(File catalog) {
		this.catalog = catalog;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public void setLooseValidation(boolean looseValidation) {
		this.looseValidation = looseValidation;
	}

	public void setIncludeSourceInJar(boolean includeSourceInJar) {
		this.includeSourceInJar = includeSourceInJar;
	}

	public FileElement createSchema() {
		FileElement s = new FileElement();
		this.schemas.add(s);
		return s;
	}

	public FileElement createBinding() {
		FileElement b = new FileElement();
		this.bindings.add(b);
		return b;
	}

	@Override
	public void execute() throws BuildException {
		require(this.destFile, "destFile", "xjc");
		if (this.schemas.isEmpty()) {
			throw new BuildException("<xjc> needs at least one nested <schema file=\"...\"/>", getLocation());
		}
		File work = this.targetDir != null ? this.targetDir : createTempDir("xjc");
		try {
			File src = new File(work, "src");
			File classes = new File(work, "classes");
			delete(src);
			delete(classes);
			mkdirs(src);
			mkdirs(classes);
			List<String> args = new ArrayList<String>();
			args.add("-d");
			args.add(src.getAbsolutePath());
			args.add("-encoding");
			args.add("UTF-8");
			if (isSet(this.packageName)) {
				args.add("-p");
				args.add(this.packageName.trim());
			}
			if (this.catalog != null) {
				args.add("-catalog");
				args.add(this.catalog.getAbsolutePath());
			}
			if (!this.header) {
				args.add("-no-header");
			}
			if (this.looseValidation) {
				args.add("-nv");
			}
			for (FileElement b : this.bindings) {
				if (b.getFile() != null) {
					args.add("-b");
					args.add(b.getFile().getAbsolutePath());
				}
			}
			for (FileElement s : this.schemas) {
				if (s.getFile() == null || !s.getFile().isFile()) {
					throw new BuildException("Schema not found: " + s.getFile(), getLocation());
				}
				args.add(s.getFile().getAbsolutePath());
			}
			runXjc(args);
			compile(listFiles(src, ".java"), src, classes, null);
			if (this.includeSourceInJar) {
				jar(this.destFile, classes, src);
			} else {
				jar(this.destFile, classes);
			}
		} finally {
			if (this.targetDir == null) {
				delete(work);
			}
		}
	}
}
