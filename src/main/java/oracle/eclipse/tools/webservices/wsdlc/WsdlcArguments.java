package oracle.eclipse.tools.webservices.wsdlc;

import oracle.eclipse.tools.webservices.ant.WsdlBasedAntTaskArguments;
import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.jws.internal.JavaNames;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IPackageFragmentRoot;

/**
 * Arguments of the wsdlc script, which generates a web service from its WSDL: the jar with the
 * service endpoint interface and data binding classes goes to jwsDestination, the implementation
 * class skeleton (<code>&lt;Service&gt;_&lt;Port&gt;Impl.java</code>) for the chosen service and port
 * to the source folder implDestination, and the javadoc, when asked for, to javadocDestination.
 */
public class WsdlcArguments extends WsdlBasedAntTaskArguments {

	private IPackageFragmentRoot implDestination;
	private IContainer jwsDestination;
	private IContainer javadocDestination;
	private boolean generateJavadoc;
	private String portName;
	private IFile xmlCatalog;
	/** The implementation class found after a run, when it differs from the expected one. */
	private IFile generatedImplementation;
	/** The expected implementation class at the time generatedImplementation was found. */
	private IFile generatedFor;

	public IPackageFragmentRoot getImplDestination() {
		return this.implDestination;
	}

	public void setImplDestination(IPackageFragmentRoot implDestination) {
		IPackageFragmentRoot old = this.implDestination;
		this.implDestination = implDestination;
		firePropertyChange("implDestination", old, implDestination);
	}

	public IContainer getJwsDestination() {
		return this.jwsDestination;
	}

	public void setJwsDestination(IContainer jwsDestination) {
		IContainer old = this.jwsDestination;
		this.jwsDestination = jwsDestination;
		firePropertyChange("jwsDestination", old, jwsDestination);
	}

	public IContainer getJavadocDestination() {
		return this.javadocDestination;
	}

	public void setJavadocDestination(IContainer javadocDestination) {
		IContainer old = this.javadocDestination;
		this.javadocDestination = javadocDestination;
		firePropertyChange("javadocDestination", old, javadocDestination);
	}

	/** The javadoc folder relative to the project ("" for the project itself or none). */
	public String getJavadocDestinationAsString() {
		if (this.javadocDestination == null || this.javadocDestination.getType() == IResource.PROJECT) {
			return "";
		}
		return this.javadocDestination.getProjectRelativePath().toPortableString();
	}

	public boolean getGenerateJavadoc() {
		return this.generateJavadoc;
	}

	public void setGenerateJavadoc(boolean generateJavadoc) {
		boolean old = this.generateJavadoc;
		this.generateJavadoc = generateJavadoc;
		firePropertyChange("generateJavadoc", old, generateJavadoc);
	}

	public String getPortName() {
		return this.portName;
	}

	public void setPortName(String portName) {
		String old = this.portName;
		this.portName = portName;
		firePropertyChange("portName", old, portName);
	}

	public IFile getXmlCatalog() {
		return this.xmlCatalog;
	}

	public void setXmlCatalog(IFile xmlCatalog) {
		IFile old = this.xmlCatalog;
		this.xmlCatalog = xmlCatalog;
		firePropertyChange("xmlCatalog", old, xmlCatalog);
	}

	/**
	 * The implementation class the script writes: in the package of the service endpoint
	 * interface (the package name when one is set, else the one JAXB derives from the port type's
	 * namespace), named <code>&lt;Service&gt;_&lt;Port&gt;Impl.java</code>. Null while the source folder,
	 * the WSDL or the service is unknown. After a run, the class found then while this one is
	 * still the expected one.
	 */
	public IFile getServiceImplementationIFile() {
		IFile expected = expectedImplementationIFile();
		return this.generatedImplementation != null && expected != null && expected.equals(this.generatedFor)
				? this.generatedImplementation : expected;
	}

	private IFile expectedImplementationIFile() {
		if (this.implDestination == null || this.implDestination.getResource() == null || getWsdlModel() == null) {
			return null;
		}
		String className = getServiceImplementationClassName();
		if (className == null) {
			return null;
		}
		String pkg = getEndpointInterfacePackage();
		String path = (pkg != null && pkg.length() > 0 ? pkg.replace('.', '/') + "/" : "") + className + ".java";
		IResource root = this.implDestination.getResource();
		return root instanceof IContainer ? ((IContainer) root).getFile(new Path(path)) : null;
	}

	/** "hello-service" and "HelloPort" give "helloservice_HelloPortImpl", as wsimport names it. */
	String getServiceImplementationClassName() {
		String service = chosenServiceName();
		String port = chosenPortName(service);
		if (service == null || port == null) {
			return null;
		}
		return identifierChars(service) + "_" + identifierChars(port) + "Impl";
	}

	void setGeneratedImplementation(IFile file) {
		this.generatedFor = expectedImplementationIFile();
		this.generatedImplementation = file;
	}

	private String getEndpointInterfacePackage() {
		String pkg = getPackageName();
		if (pkg != null && pkg.trim().length() > 0) {
			return pkg.trim();
		}
		LightweightWsdlModel model = getWsdlModel();
		String service = chosenServiceName();
		String port = chosenPortName(service);
		for (LightweightWsdlModel.Service s : model.getServiceList()) {
			if (s.getName().equals(service)) {
				for (LightweightWsdlModel.Port p : s.getPorts()) {
					if (p.getName().equals(port) && p.getPortType() != null) {
						return JavaNames.toPackageName(p.getPortType().getQName().getNamespaceURI());
					}
				}
			}
		}
		return JavaNames.toPackageName(model.getTargetNamespace());
	}

	private String chosenServiceName() {
		String service = getServiceName();
		if ((service == null || service.length() == 0) && getWsdlModel() != null && !getWsdlModel().getServices().isEmpty()) {
			service = getWsdlModel().getServices().iterator().next();
		}
		return service;
	}

	private String chosenPortName(String service) {
		String port = this.portName;
		if ((port == null || port.length() == 0) && service != null && getWsdlModel() != null) {
			java.util.Collection<String> ports = getWsdlModel().getPorts().get(service);
			if (ports != null && !ports.isEmpty()) {
				port = ports.iterator().next();
			}
		}
		return port;
	}

	private static String identifierChars(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			if (Character.isJavaIdentifierPart(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
