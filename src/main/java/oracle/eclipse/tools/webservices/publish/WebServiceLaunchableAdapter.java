package oracle.eclipse.tools.webservices.publish;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.eclipse.tools.weblogic.WebLogicServerUtil;
import oracle.eclipse.tools.weblogic.server.internal.WeblogicServer;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Finds the address of the web-service test client for what the user selected: the test client of
 * a started application server on this machine that runs on the runtime the selected project
 * targets (any started application server on this machine when nothing is selected). When a web
 * service class is selected, the address names the WSDL of that service as the server publishes it:
 * <code>http://&lt;host&gt;:&lt;port&gt;/&lt;context root&gt;/&lt;service name&gt;?WSDL</code>.
 */
public class WebServiceLaunchableAdapter {

	/** Path of the test client on a server. */
	public static final String TEST_CLIENT_PATH = "/ws_test_client/"; //$NON-NLS-1$

	/** Query parameter of the test client that names the WSDL to test. */
	public static final String WSDL_PARAMETER = "wsdlUrl"; //$NON-NLS-1$

	private static final String COMPONENT_FILE = ".settings/org.eclipse.wst.common.component"; //$NON-NLS-1$

	public WebServiceLaunchableAdapter() {
	}

	/**
	 * @return the test client address, or null if no started server on this machine fits
	 */
	public URL getTestClientURL() {
		IResource selected = selectedResource();
		IProject project = selected != null ? selected.getProject() : null;
		IRuntime targeted = null;
		String serviceName = null;
		if (project != null) {
			WSRuntime wsRuntime = (WSRuntime) project.getAdapter(WSRuntime.class);
			if (wsRuntime != null) {
				targeted = wsRuntime.getServerRuntime();
				if (selected instanceof IFile) {
					IJavaElement element = JavaCore.create((IFile) selected);
					if (element instanceof ICompilationUnit) {
						serviceName = wsRuntime.getWSServiceName((ICompilationUnit) element);
					}
				}
				wsRuntime.close();
			}
		}
		WeblogicServer server = findServer(targeted);
		if (server == null) {
			return null;
		}
		String base = "http://" + server.getHost() + ":" + server.getPort(); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			String address = base + TEST_CLIENT_PATH;
			if (serviceName != null) {
				String wsdl = base + "/" + contextRoot(project) + "/" + serviceName + "?WSDL"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				address += "?" + WSDL_PARAMETER + "=" + URLEncoder.encode(wsdl, "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			return new URL(address);
		} catch (MalformedURLException e) {
			WebServicesCorePlugin.getDefault().logException(e);
		} catch (UnsupportedEncodingException e) {
			WebServicesCorePlugin.getDefault().logException(e);
		}
		return null;
	}

	/**
	 * The first started application server on this machine running on the runtime (any runtime
	 * for null).
	 */
	private static WeblogicServer findServer(IRuntime runtime) {
		for (IServer s : WebLogicServerUtil.getWebLogicServers()) {
			if (runtime != null && s.getRuntime() != runtime) {
				continue;
			}
			if (s.getServerState() != IServer.STATE_STARTED) {
				continue;
			}
			WeblogicServer wls = (WeblogicServer) s.getAdapter(WeblogicServer.class);
			if (wls == null) {
				continue;
			}
			if (!wls.isLocalHost()) {
				WebServicesCorePlugin.getDefault().log(new Status(IStatus.INFO, WebServicesCorePlugin.PLUGIN_ID,
						"Server " + s.getName() + " is skipped: its host " + s.getHost() + " is not this machine")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				continue;
			}
			return wls;
		}
		return null;
	}

	/**
	 * The resource of the workbench selection, else of the active editor; null without a
	 * workbench window.
	 */
	private static IResource selectedResource() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}
		IWorkbenchPage page = window.getActivePage();
		ISelection selection = window.getSelectionService().getSelection();
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			Object first = ((IStructuredSelection) selection).getFirstElement();
			IResource r = toResource(first);
			if (r != null) {
				return r;
			}
		}
		if (page != null) {
			IEditorPart editor = page.getActiveEditor();
			if (editor != null) {
				IEditorInput input = editor.getEditorInput();
				IFile file = input != null ? input.getAdapter(IFile.class) : null;
				if (file != null) {
					return file;
				}
			}
		}
		return null;
	}

	private static IResource toResource(Object o) {
		if (o instanceof IResource) {
			return (IResource) o;
		}
		if (o instanceof IJavaElement) {
			IResource r = ((IJavaElement) o).getResource();
			if (r == null) {
				IJavaElement cu = ((IJavaElement) o).getAncestor(IJavaElement.COMPILATION_UNIT);
				r = cu != null ? cu.getResource() : null;
			}
			if (r != null) {
				return r;
			}
		}
		if (o instanceof IAdaptable) {
			return ((IAdaptable) o).getAdapter(IResource.class);
		}
		return null;
	}

	/**
	 * The context root of a web project: the <code>context-root</code> property of its component
	 * file, else the project name.
	 */
	static String contextRoot(IProject project) {
		IFile component = project.getFile(COMPONENT_FILE);
		if (component.exists()) {
			try {
				InputStream in = component.getContents(true);
				try {
					DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
					f.setExpandEntityReferences(false);
					NodeList props = f.newDocumentBuilder().parse(in).getElementsByTagName("property"); //$NON-NLS-1$
					for (int i = 0; i < props.getLength(); i++) {
						Element p = (Element) props.item(i);
						if ("context-root".equals(p.getAttribute("name")) && p.getAttribute("value").length() > 0) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							return p.getAttribute("value"); //$NON-NLS-1$
						}
					}
				} finally {
					in.close();
				}
			} catch (CoreException e) {
				// use the project name
			} catch (IOException e) {
				// use the project name
			} catch (Exception e) {
				WebServicesCorePlugin.getDefault().logException(e);
			}
		}
		return project.getName();
	}
}
