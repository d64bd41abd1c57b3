/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * Common part of runtimes and servers: an id, a name and the attributes read from the server
 * settings (every <code>&lt;kind&gt;.&lt;id&gt;.&lt;key&gt;=value</code> line of that element).
 */
public abstract class Base {

	private final String id;
	private Map<String, String> attributes = new LinkedHashMap<String, String>();

	protected Base(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return getAttribute(ResourceManager.ATTR_NAME, id);
	}

	/**
	 * @param key an attribute key as written in the settings (for example <code>domain</code>)
	 * @param defaultValue the value to answer when the attribute is not set
	 * @return the attribute's value, or the default
	 */
	public String getAttribute(String key, String defaultValue) {
		final String value = attributes.get(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * @param key an attribute key as written in the settings (for example <code>port</code>)
	 * @param defaultValue the value to answer when the attribute is not set or is no number
	 * @return the attribute's value, or the default
	 */
	public int getAttribute(String key, int defaultValue) {
		final String value = attributes.get(key);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * @param key an attribute key
	 * @param defaultValue the value to answer when the attribute is not set
	 * @return true for "true" (any case), the default when unset
	 */
	public boolean getAttribute(String key, boolean defaultValue) {
		final String value = attributes.get(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/**
	 * Replaces the attributes.
	 * 
	 * @return true if anything changed
	 */
	boolean setAttributes(Map<String, String> newAttributes) {
		if (attributes.equals(newAttributes)) {
			return false;
		}
		attributes = new LinkedHashMap<String, String>(newAttributes);
		return true;
	}

	/**
	 * Answers this object for its own types, otherwise what the platform adapter manager gives
	 * (adapter factories registered for this element's interface, loading their plug-in if needed).
	 */
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(this)) {
			return adapter.cast(this);
		}
		final Object adapted = Platform.getAdapterManager().loadAdapter(this, adapter.getName());
		return adapter.isInstance(adapted) ? adapter.cast(adapted) : null;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + "]";
	}
}
