/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core.internal;

import org.eclipse.wst.server.core.IRuntimeType;

/**
 * A runtime type named in the server settings (explicitly by <code>runtimeType.&lt;id&gt;.*</code>
 * lines or implicitly by a runtime's <code>type</code>).
 */
public class RuntimeType implements IRuntimeType {

	private final String id;
	private String name;
	private String vendor;
	private String version;

	RuntimeType(String id) {
		this.id = id;
		this.name = id;
		this.vendor = "";
		this.version = "";
	}

	void set(String newName, String newVendor, String newVersion) {
		name = newName == null ? id : newName;
		vendor = newVendor == null ? "" : newVendor;
		version = newVersion == null ? "" : newVersion;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVendor() {
		return vendor;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String toString() {
		return "RuntimeType[" + id + "]";
	}
}
