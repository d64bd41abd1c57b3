/* Stand-in for Eclipse WTP JST server core (org.eclipse.jst.server.core): written from this
 * plug-in's callers only; not the real library. */
package org.eclipse.jst.server.core.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeBridge;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentType;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.Runtime;

/**
 * Makes every server runtime a facet runtime (extension point
 * <code>org.eclipse.wst.common.project.facet.core.runtimeBridges</code>). The facet runtime has the
 * server runtime's name, the properties <code>id</code> (server runtime id), <code>type</code>
 * (runtime type id) and <code>location</code>, and the runtime components that the server runtime's
 * type maps to:
 * <ol>
 * <li>the server runtime's own <code>component</code> attribute (<code>componentTypeId:version</code>,
 * e.g. <code>runtime.wls.component=oracle.weblogic:12.1</code> in the server settings), else</li>
 * <li>the mappings of <code>org.eclipse.jst.server.core.runtimeFacetMappings</code>
 * (<code>&lt;runtimeFacetMapping runtimeTypeId="a.b.*" runtime-component="c" version="1.0"/&gt;</code>;
 * a trailing <code>*</code> in the runtime type id matches any rest, version <code>*</code> picks
 * the declared component version that best fits the runtime), else</li>
 * <li>a runtime component type whose id is the runtime type id, if one is declared.</li>
 * </ol>
 */
public class RuntimeBridge implements IRuntimeBridge {

	/** The extension point mapping server runtime types to runtime components. */
	public static final String MAPPINGS_EXTENSION_POINT = "org.eclipse.jst.server.core.runtimeFacetMappings";

	/** Facet runtime property: the server runtime id. */
	public static final String PROP_ID = "id";

	/** Facet runtime property: the server runtime type id. */
	public static final String PROP_TYPE = "type";

	/** Facet runtime property: the server runtime folder. */
	public static final String PROP_LOCATION = "location";

	/** Server runtime attribute naming its runtime component ("type:version"). */
	public static final String ATTR_COMPONENT = "component";

	/** Server runtime attribute giving its version (used to pick a component version). */
	public static final String ATTR_VERSION = "version";

	public Set<String> getExportedRuntimeNames() throws CoreException {
		final Set<String> names = new LinkedHashSet<String>();
		for (IRuntime runtime : ServerCore.getRuntimes()) {
			if (runtime.getName() != null) {
				names.add(runtime.getName());
			}
		}
		return names;
	}

	public IStub bridge(String name) throws CoreException {
		if (name == null) {
			throw new IllegalArgumentException();
		}
		for (IRuntime runtime : ServerCore.getRuntimes()) {
			if (name.equals(runtime.getName())) {
				return new Stub(runtime.getId());
			}
		}
		throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.jst.server.core", "No server runtime named " + name));
	}

	/**
	 * The facet view of one server runtime, looked up by id on every call so changes in the server
	 * settings show.
	 */
	private static final class Stub extends IRuntimeBridge.Stub {

		private final String runtimeId;

		Stub(String runtimeId) {
			this.runtimeId = runtimeId;
		}

		@Override
		public List<IRuntimeComponent> getRuntimeComponents() {
			final IRuntime runtime = ServerCore.findRuntime(runtimeId);
			if (runtime == null) {
				return Collections.emptyList();
			}
			final List<IRuntimeComponent> components = new ArrayList<IRuntimeComponent>();
			final IRuntimeComponentVersion version = findComponentVersion(runtime);
			if (version != null) {
				final Map<String, String> properties = new HashMap<String, String>();
				properties.put(PROP_ID, runtime.getId());
				if (runtime.getLocation() != null) {
					properties.put(PROP_LOCATION, runtime.getLocation().toOSString());
				}
				components.add(RuntimeManager.createRuntimeComponent(version, properties));
			}
			return components;
		}

		@Override
		public Map<String, String> getProperties() {
			final Map<String, String> properties = new HashMap<String, String>();
			properties.put(PROP_ID, runtimeId);
			final IRuntime runtime = ServerCore.findRuntime(runtimeId);
			if (runtime != null) {
				if (runtime.getRuntimeType() != null) {
					properties.put(PROP_TYPE, runtime.getRuntimeType().getId());
				}
				final IPath location = runtime.getLocation();
				if (location != null) {
					properties.put(PROP_LOCATION, location.toOSString());
				}
			}
			return properties;
		}

		@Override
		public IStatus validate(org.eclipse.core.runtime.IProgressMonitor monitor) {
			final IRuntime runtime = ServerCore.findRuntime(runtimeId);
			if (runtime == null) {
				return new Status(IStatus.ERROR, "org.eclipse.jst.server.core", "The server runtime " + runtimeId + " is gone.");
			}
			final IPath location = runtime.getLocation();
			if (location == null || !location.toFile().isDirectory()) {
				return new Status(IStatus.WARNING, "org.eclipse.jst.server.core",
						"The folder of server runtime " + runtime.getName() + " does not exist: " + location);
			}
			return Status.OK_STATUS;
		}
	}

	/**
	 * @return the runtime component version the server runtime maps to, or null
	 */
	static IRuntimeComponentVersion findComponentVersion(IRuntime runtime) {
		final String versionHint = versionHint(runtime);
		if (runtime instanceof Runtime) {
			final String component = ((Runtime) runtime).getAttribute(ATTR_COMPONENT, (String) null);
			if (component != null) {
				final int colon = component.indexOf(':');
				final String type = colon < 0 ? component : component.substring(0, colon);
				final String version = colon < 0 ? "*" : component.substring(colon + 1);
				final IRuntimeComponentVersion v = componentVersion(type, version, versionHint);
				if (v != null) {
					return v;
				}
			}
		}
		final IRuntimeType type = runtime.getRuntimeType();
		if (type == null) {
			return null;
		}
		final IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry != null) {
			for (IConfigurationElement element : registry.getConfigurationElementsFor(MAPPINGS_EXTENSION_POINT)) {
				final String typePattern = element.getAttribute("runtimeTypeId");
				final String component = element.getAttribute("runtime-component");
				if (typePattern == null || component == null || !matches(typePattern, type.getId())) {
					continue;
				}
				final String version = element.getAttribute("version");
				final IRuntimeComponentVersion v = componentVersion(component, version == null ? "*" : version, versionHint);
				if (v != null) {
					return v;
				}
			}
		}
		return componentVersion(type.getId(), "*", versionHint);
	}

	private static boolean matches(String pattern, String id) {
		if (pattern.endsWith("*")) {
			return id.startsWith(pattern.substring(0, pattern.length() - 1));
		}
		return pattern.equals(id);
	}

	/**
	 * The version the runtime states: its <code>version</code> attribute, else its runtime type's
	 * version; null when neither is known.
	 */
	private static String versionHint(IRuntime runtime) {
		if (runtime instanceof Runtime) {
			final String version = ((Runtime) runtime).getAttribute(ATTR_VERSION, (String) null);
			if (version != null && version.length() > 0) {
				return version;
			}
		}
		final IRuntimeType type = runtime.getRuntimeType();
		if (type != null && type.getVersion() != null && type.getVersion().length() > 0) {
			return type.getVersion();
		}
		return null;
	}

	/**
	 * @param typeId a runtime component type id
	 * @param version a version, or "*" to pick the best fit for the hint (the longest declared
	 *        version that the hint starts with, else the latest declared version)
	 * @return the component version, or null if the type or version is not declared
	 */
	private static IRuntimeComponentVersion componentVersion(String typeId, String version, String hint) {
		if (!RuntimeManager.isRuntimeComponentTypeDefined(typeId)) {
			return null;
		}
		final IRuntimeComponentType type = RuntimeManager.getRuntimeComponentType(typeId);
		if (!"*".equals(version)) {
			return type.hasVersion(version) ? type.getVersion(version) : null;
		}
		IRuntimeComponentVersion best = null;
		if (hint != null) {
			for (IRuntimeComponentVersion v : type.getVersions()) {
				final String s = v.getVersionString();
				if ((hint.equals(s) || hint.startsWith(s + ".")) && (best == null || s.length() > best.getVersionString().length())) {
					best = v;
				}
			}
		}
		if (best == null) {
			try {
				best = type.getLatestVersion();
			} catch (CoreException e) {
				best = null;
			}
		}
		return best;
	}
}
