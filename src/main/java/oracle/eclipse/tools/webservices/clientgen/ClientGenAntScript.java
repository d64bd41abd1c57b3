package oracle.eclipse.tools.webservices.clientgen;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ant.WlsAntScript;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Element;

/**
 * The clientgen script (<code>clientgen_build.xml</code>):
 * 
 * <pre>
 * &lt;clientgen wsdl="..." destFile="client.jar" serviceName="..." packageName="..."
 *            copyWsdl="true" wsdlLocation="..." catalog="..." proxyHost="..." proxyPort="..."
 *            trustStore="..."&gt;
 *     &lt;binding file="..."/&gt;
 * &lt;/clientgen&gt;
 * </pre>
 */
public class ClientGenAntScript extends WlsAntScript {

	private final ClientGenArguments arguments;

	public ClientGenAntScript(final ClientGenArguments arguments) {
		super(arguments);
		this.arguments = arguments;
	}

	@Override
	protected String getToolName() {
		return "clientgen";
	}

	@Override
	protected String getTaskClassName() {
		return TASKS_PACKAGE + ".ClientgenTask";
	}

	@Override
	protected void fillTask(final ScriptContext context, final Element task) throws CoreException {
		if (this.arguments.getWsdlIFile() != null) {
			task.setAttribute("wsdl", context.path(this.arguments.getWsdlIFile()));
		} else if (this.arguments.getWsdlForScript() != null) {
			task.setAttribute("wsdl", this.arguments.getWsdlForScript());
		} else {
			throw new CoreException(error("clientgen needs a WSDL."));
		}
		if (this.arguments.getDestFile() == null) {
			throw new CoreException(error("clientgen needs a destination jar."));
		}
		task.setAttribute("destFile", context.path(this.arguments.getDestFile()));
		context.setAttribute(task, "serviceName", this.arguments.getServiceName());
		context.setAttribute(task, "packageName", this.arguments.getPackageName());
		if (this.arguments.getCopyWsdl()) {
			task.setAttribute("copyWsdl", "true");
			context.setAttribute(task, "wsdlLocation", this.arguments.getWsdlLocation());
		} else if (this.arguments.getRemoteWsdl()) {
			context.setAttribute(task, "wsdlLocation", this.arguments.getWsdlLocation());
		}
		if (this.arguments.getXmlCatalogFile() != null) {
			task.setAttribute("catalog", context.path(this.arguments.getXmlCatalogFile()));
		}
		context.setAttribute(task, "proxyHost", this.arguments.getProxyHost());
		context.setAttribute(task, "proxyPort", this.arguments.getProxyPort());
		context.setAttribute(task, "trustStore", this.arguments.getTrustStore());
		context.addFiles(task, "binding", this.arguments.getBindings());
	}

	@Override
	protected List<IResource> getGeneratedResources() {
		final List<IResource> resources = new ArrayList<IResource>();
		if (this.arguments.getDestFile() != null) {
			resources.add(this.arguments.getDestFile());
			if (this.arguments.getDestFile().getParent().getType() == IResource.FOLDER) {
				resources.add(this.arguments.getDestFile().getParent());
			}
		}
		return resources;
	}
}
