/* Stand-in for the application server's "clientgen" Ant task: written from this plug-in's
   callers and the clientgen_build.xml its core generates, not the server's own code. Hands the
   work on to JAX-WS RI wsimport. */
package oracle.eclipse.tools.weblogic.ant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;

/**
 * Generates a web-service client jar (service and port classes plus the data binding classes,
 * each with its .java source) from a WSDL given as a file or URL.
 * <p>
 * Where the client finds the WSDL at run time: with copyWsdl the WSDL is copied into the jar at
 * wsdlLocation (default <code>META-INF/wsdl/&lt;name&gt;</code>) and the client loads it from there;
 * otherwise a wsdlLocation, when given, is used as is (e.g. the remote URL), and without one the
 * client refers to the WSDL it was generated from.
 * <p>
 * Attributes: wsdl (required), destFile (required), packageName, serviceName, copyWsdl,
 * wsdlLocation, catalog, proxyHost, proxyPort, trustStore; nested &lt;binding file="..."/&gt;.
 */
public class ClientgenTask extends ToolTask {

	private String wsdl;
	private File destFile;
	private String packageName;
	private String serviceName;
	private boolean copyWsdl;
	private String wsdlLocation;
	private File catalog;
	private String proxyHost;
	private String proxyPort;
	private String trustStore;
	private final List<FileElement> bindings = new ArrayList<FileElement>();

	public void setWsdl(String wsdl) {
		this.wsdl = wsdl;
	}

	public void setDestFile(File destFile) {
		this.destFile = destFile;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setCopyWsdl(boolean copyWsdl) {
		this.copyWsdl = copyWsdl;
	}

	public void setWsdlLocation(String wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	public void setCatalog(File catalog) {
		this.catalog = catalog;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	public void setTrustStore(String trustStore) {
		this.trustStore = trustStore;
	}

	public FileElement createBinding() {
		FileElement b = new FileElement();
		this.bindings.add(b);
		return b;
	}

	@Override
	public void execute() throws BuildException {
		require(this.wsdl, "wsdl", "clientgen");
		require(this.destFile, "destFile", "clientgen");
		String source = this.wsdl.trim();
		File local = new File(source);
		if (!local.isAbsolute() || !local.exists()) {
			local = getProject().resolveFile(source);
		}
		if (local.isFile()) {
			source = local.getAbsolutePath();
		}
		if (isSet(this.trustStore)) {
			System.setProperty("javax.net.ssl.trustStore", this.trustStore.trim());
		}
		File tmp = createTempDir("clientgen");
		try {
			File src = new File(tmp, "src");
			File classes = new File(tmp, "classes");
			mkdirs(src);
			mkdirs(classes);
			List<String> args = wsimportArguments(src, classes, this.packageName, this.catalog, this.bindings);
			if (isSet(this.proxyHost)) {
				args.add("-httpproxy:" + this.proxyHost.trim() + (isSet(this.proxyPort) ? ":" + this.proxyPort.trim() : ""));
			}
			if (this.copyWsdl) {
				String location = isSet(this.wsdlLocation) ? this.wsdlLocation.trim().replace('\\', '/') : "META-INF/wsdl/" + documentName(source);
				while (location.startsWith("/")) {
					location = location.substring(1);
				}
				copyDocument(source, new File(classes, location));
				// the client loads the copy from its own jar, through the class loader
				args.add("-wsdllocation");
				args.add("/" + location);
			} else if (isSet(this.wsdlLocation)) {
				args.add("-wsdllocation");
				args.add(this.wsdlLocation.trim());
			}
			args.add(source);
			runWsimport(args);

			List<File> sources = listFiles(src, ".java");
			if (isSet(this.serviceName)) {
				boolean found = false;
				for (File f : sources) {
					found |= f.getName().equals(this.serviceName.trim() + ".java");
				}
				if (!found) {
					log("Service " + this.serviceName + " was not found among the generated classes", org.apache.tools.ant.Project.MSG_WARN);
				}
			}
			compile(sources, src, classes, null);
			// the generated sources go along (wsimport -keep), for the jar's source attachment
			jar(this.destFile, classes, src);
		} finally {
			delete(tmp);
		}
	}
}
