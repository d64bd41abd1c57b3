/* Stand-in for the application server's tooling (oracle.eclipse.tools.weblogic): written from this
 * plug-in's callers only; not the real library. */
package oracle.eclipse.tools.weblogic.server.internal;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.eclipse.tools.weblogic.WebLogicServerUtil;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.wst.server.core.IServer;

/**
 * Adapts an application-server {@link IServer} to {@link WeblogicServer}; registered for
 * <code>org.eclipse.wst.server.core.IServer</code> (extension
 * <code>org.eclipse.core.runtime.adapters</code>). Each server keeps one adapter.
 */
public class WeblogicServerAdapterFactory implements IAdapterFactory {

	private static final Map<IServer, WeblogicServer> ADAPTERS = new WeakHashMap<IServer, WeblogicServer>();

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adapterType == WeblogicServer.class && adaptableObject instanceof IServer) {
			IServer server = (IServer) adaptableObject;
			if (!WebLogicServerUtil.isWebLogicServer(server)) {
				return null;
			}
			synchronized (ADAPTERS) {
				WeblogicServer wls = ADAPTERS.get(server);
				if (wls == null) {
					wls = new WeblogicServer(server);
					ADAPTERS.put(server, wls);
				}
				return adapterType.cast(wls);
			}
		}
		return null;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { WeblogicServer.class };
	}
}
