package oracle.eclipse.tools.webservices.runtimes;

import java.io.File;

import oracle.eclipse.tools.weblogic.JRFRuntimeUtil;
import oracle.eclipse.tools.webservices.compiler.WebServiceCompiler;
import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.policy.PolicySeed;
import oracle.eclipse.tools.webservices.policy.PolicyStoreQuery;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMemberValuePair;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.wst.server.core.IRuntime;

/**
 * The web-service tooling of one application-server runtime. A facet runtime bridged from such a
 * runtime, and a project targeting one as its primary runtime, adapt to this class (see
 * {@link WSRuntimeAdapterFactory}); each adaptation gives a new object, to be closed after use.
 */
public class WSRuntime {

	private static final String WEB_SERVICE = "WebService"; //$NON-NLS-1$
	private static final String SERVICE_NAME = "serviceName"; //$NON-NLS-1$
	private static final String SERVICE_SUFFIX = "Service"; //$NON-NLS-1$

	private final IRuntime serverRuntime;

	/**
	 * @param serverRuntime the application-server runtime
	 */
	public WSRuntime(IRuntime serverRuntime) {
		this.serverRuntime = serverRuntime;
	}

	/**
	 * @return the application-server runtime behind this object
	 */
	public IRuntime getServerRuntime() {
		return this.serverRuntime;
	}

	/**
	 * The name of the web service a JWS class defines: the <code>serviceName</code> of its
	 * <code>@WebService</code> annotation, else the simple class name followed by "Service".
	 */
	public String getWSServiceName(ICompilationUnit cu) {
		IType type = cu.findPrimaryType();
		try {
			if (type == null && cu.getTypes().length > 0) {
				type = cu.getTypes()[0];
			}
			if (type != null) {
				for (IAnnotation annotation : type.getAnnotations()) {
					String name = annotation.getElementName();
					if (WEB_SERVICE.equals(name) || name.endsWith("." + WEB_SERVICE)) { //$NON-NLS-1$
						for (IMemberValuePair pair : annotation.getMemberValuePairs()) {
							if (SERVICE_NAME.equals(pair.getMemberName())
									&& pair.getValueKind() == IMemberValuePair.K_STRING
									&& pair.getValue() instanceof String
									&& ((String) pair.getValue()).trim().length() > 0) {
								return ((String) pair.getValue()).trim();
							}
						}
					}
				}
				return type.getElementName() + SERVICE_SUFFIX;
			}
		} catch (JavaModelException e) {
			// fall back to the file name
		}
		String fileName = cu.getElementName();
		int dot = fileName.lastIndexOf('.');
		return (dot > 0 ? fileName.substring(0, dot) : fileName) + SERVICE_SUFFIX;
	}

	/**
	 * @return a compiler that generates the WSDL and schema of the JWS class with the tools of the
	 *         runtime its project targets
	 */
	public WebServiceCompiler getWebServiceCompiler(ICompilationUnit cu) {
		return new WebServiceCompiler(cu);
	}

	/**
	 * @param runtime the runtime whose policies are queried; null for this object's runtime
	 * @return a new policy query of the runtime, or null if the runtime has no policy store layer
	 *         (see {@link JRFRuntimeUtil#isJRFRuntimeInstalled(File)})
	 */
	public IPolicyQuery getPolicyQuery(IRuntime runtime) {
		IRuntime rt = runtime != null ? runtime : this.serverRuntime;
		IPath location = rt.getLocation();
		File folder = location != null ? location.toFile() : null;
		if (!JRFRuntimeUtil.isJRFRuntimeInstalled(folder)) {
			return null;
		}
		return new PolicyStoreQuery(new PolicySeed(folder));
	}

	/**
	 * Ends the use of this object. It holds no open resources: the compilers and policy queries it
	 * hands out are independent objects that release their own work files.
	 */
	public void close() {
	}

	@Override
	public String toString() {
		return "WSRuntime[" + this.serverRuntime.getId() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
