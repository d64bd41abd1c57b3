/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;

/**
 * A runtime read from the server settings: <code>runtime.&lt;id&gt;.name</code>,
 * <code>.type</code> (runtime type id) and <code>.location</code> (installation folder), plus any
 * further attribute.
 */
public class Runtime extends Base implements IRuntime {

	private IRuntimeType runtimeType;

	Runtime(String id) {
		super(id);
	}

	void setRuntimeType(IRuntimeType type) {
		runtimeType = type;
	}

	public IRuntimeType getRuntimeType() {
		return runtimeType;
	}

	public IPath getLocation() {
		final String location = getAttribute(ResourceManager.ATTR_LOCATION, (String) null);
		return location == null ? null : new Path(location);
	}
}
