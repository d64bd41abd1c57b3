/* Stand-in for Eclipse WTP server core (org.eclipse.wst.server.core): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.server.core.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeLifecycleListener;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerLifecycleListener;
import org.eclipse.wst.server.core.IServerType;

/**
 * Holds the runtimes and servers of this stand-in and tells the lifecycle listeners about changes.
 * <p>
 * <b>Settings.</b> Runtimes and servers are read from a properties file, by default
 * <code>&lt;user.home&gt;/.wsui/servers.properties</code>, or the file named by the system property
 * <code>wsui.servers.file</code>. System properties starting with <code>wsui.servers.</code> are
 * read too (the rest of their name is the key) and win over the file. Keys:
 * </p>
 * <pre>
 * runtime.&lt;id&gt;.name=WebLogic Server 12c         (default: the id)
 * runtime.&lt;id&gt;.type=&lt;runtime type id&gt;
 * runtime.&lt;id&gt;.location=/path/to/installation
 * server.&lt;id&gt;.name=Local server                 (default: the id)
 * server.&lt;id&gt;.runtime=&lt;runtime id&gt;
 * server.&lt;id&gt;.type=&lt;server type id&gt;           (default: the runtime's type id)
 * server.&lt;id&gt;.domain=/path/to/domain
 * server.&lt;id&gt;.host=localhost                    (default: localhost)
 * server.&lt;id&gt;.port=7001
 * server.&lt;id&gt;.state=started                     (started|stopped|starting|stopping|unknown; default stopped)
 * runtimeType.&lt;id&gt;.name / .vendor / .version    (optional)
 * serverType.&lt;id&gt;.name / .runtimeType            (optional)
 * </pre>
 * <p>
 * An id may contain dots; the key is the part after the last dot. Any other key is kept as an
 * attribute ({@link Base#getAttribute(String, String)}). An element with <code>removed=true</code>
 * is ignored.
 * </p>
 * <p>
 * <b>Lifecycle.</b> On first use the extensions of
 * <code>org.eclipse.wst.server.core.internalStartup</code> are run once; then the settings are read,
 * firing the added events, so listeners the startup extensions register see every runtime and
 * server, those defined at start included. The file is watched (every <code>wsui.servers.poll</code> milliseconds,
 * default 2000, 0 = never) and re-read when it changes; {@link #reload()} re-reads on demand and
 * {@link #addRuntime}, {@link #addServer}, {@link #setServerState}, {@link #removeServer} and
 * {@link #removeRuntime} change the set from code. Every change fires the matching
 * added/changed/removed event. Runtime and server objects keep their identity across re-reads.
 * </p>
 */
public final class ResourceManager {

	/** System property naming the settings file. */
	public static final String SETTINGS_FILE_PROPERTY = "wsui.servers.file";

	/** Prefix of system properties read as settings. */
	public static final String SYSTEM_PREFIX = "wsui.servers.";

	/** System property: how often (ms) the settings file is checked for changes; 0 = never. */
	public static final String POLL_PROPERTY = "wsui.servers.poll";

	/** The startup extension point. */
	public static final String STARTUP_EXTENSION_POINT = "org.eclipse.wst.server.core.internalStartup";

	static final String ATTR_NAME = "name";
	static final String ATTR_TYPE = "type";
	static final String ATTR_LOCATION = "location";
	static final String ATTR_RUNTIME = "runtime";
	static final String ATTR_REMOVED = "removed";

	private static final String RUNTIME = "runtime";
	private static final String SERVER = "server";
	private static final String RUNTIME_TYPE = "runtimeType";
	private static final String SERVER_TYPE = "serverType";

	private static ResourceManager instance;

	private final Map<String, Runtime> runtimes = new LinkedHashMap<String, Runtime>();
	private final Map<String, Server> servers = new LinkedHashMap<String, Server>();
	private final Map<String, RuntimeType> runtimeTypes = new LinkedHashMap<String, RuntimeType>();
	private final Map<String, ServerType> serverTypes = new LinkedHashMap<String, ServerType>();

	/** Settings set from code; they win over the file and the system properties. */
	private final Properties overlay = new Properties();

	private final List<IRuntimeLifecycleListener> runtimeListeners = new CopyOnWriteArrayList<IRuntimeLifecycleListener>();
	private final List<IServerLifecycleListener> serverListeners = new CopyOnWriteArrayList<IServerLifecycleListener>();

	private boolean started;
	private long fileStamp = -1;
	private Thread watcher;

	private ResourceManager() {
	}

	/**
	 * @return the one manager; on the first call the startup extensions are run and the settings
	 *         are read
	 */
	public static ResourceManager getInstance() {
		ResourceManager manager;
		synchronized (ResourceManager.class) {
			if (instance == null) {
				instance = new ResourceManager();
			}
			manager = instance;
		}
		manager.start();
		return manager;
	}

	// ---- queries

	public synchronized IRuntime[] getRuntimes() {
		return runtimes.values().toArray(new IRuntime[runtimes.size()]);
	}

	public synchronized IServer[] getServers() {
		return servers.values().toArray(new IServer[servers.size()]);
	}

	public synchronized IRuntime getRuntime(String id) {
		return runtimes.get(id);
	}

	public synchronized IServer getServer(String id) {
		return servers.get(id);
	}

	/**
	 * @return the settings file (it need not exist)
	 */
	public static File getSettingsFile() {
		final String path = System.getProperty(SETTINGS_FILE_PROPERTY);
		if (path != null && path.trim().length() > 0) {
			return new File(path.trim());
		}
		return new File(new File(System.getProperty("user.home"), ".wsui"), "servers.properties");
	}

	// ---- listeners

	public void addRuntimeLifecycleListener(IRuntimeLifecycleListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException();
		}
		runtimeListeners.add(listener);
	}

	public void removeRuntimeLifecycleListener(IRuntimeLifecycleListener listener) {
		runtimeListeners.remove(listener);
	}

	public void addServerLifecycleListener(IServerLifecycleListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException();
		}
		serverListeners.add(listener);
	}

	// ---- changes from code

	/**
	 * Adds (or redefines) a runtime and fires <code>runtimeAdded</code> (or
	 * <code>runtimeChanged</code>).
	 * 
	 * @param id the runtime id
	 * @param name the name, or null for the id
	 * @param runtimeTypeId the runtime type id
	 * @param location the installation folder
	 * @return the runtime
	 */
	public IRuntime addRuntime(String id, String name, String runtimeTypeId, IPath location) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		attributes.put(ATTR_NAME, name);
		attributes.put(ATTR_TYPE, runtimeTypeId);
		attributes.put(ATTR_LOCATION, location == null ? null : location.toOSString());
		define(RUNTIME, id, attributes);
		return getRuntime(id);
	}

	/**
	 * Adds (or redefines) a server and fires <code>serverAdded</code> (or
	 * <code>serverChanged</code>).
	 * 
	 * @param id the server id
	 * @param name the name, or null for the id
	 * @param runtimeId the id of its runtime
	 * @param domain the domain folder, or null
	 * @param host the host, or null for localhost
	 * @param port the port, or -1 for none
	 * @param state one of the IServer.STATE_* constants
	 * @return the server
	 */
	public IServer addServer(String id, String name, String runtimeId, IPath domain, String host, int port,
			int state) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		attributes.put(ATTR_NAME, name);
		attributes.put(ATTR_RUNTIME, runtimeId);
		attributes.put(Server.ATTR_DOMAIN, domain == null ? null : domain.toOSString());
		attributes.put(Server.ATTR_HOST, host);
		attributes.put(Server.ATTR_PORT, port < 0 ? null : String.valueOf(port));
		attributes.put(Server.ATTR_STATE, stateName(state));
		define(SERVER, id, attributes);
		return getServer(id);
	}

	/**
	 * Sets any attribute of a server (for example <code>remote</code>); null removes the value
	 * set from code. Fires <code>serverChanged</code> when the value changes.
	 */
	public void setServerAttribute(String id, String key, String value) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		attributes.put(key, value);
		define(SERVER, id, attributes);
	}

	/**
	 * Sets a server's state; fires <code>serverChanged</code> when it changes.
	 */
	public void setServerState(String id, int state) {
		setServerAttribute(id, Server.ATTR_STATE, stateName(state));
	}

	/**
	 * Removes a server (also one defined in the settings file) and fires
	 * <code>serverRemoved</code>.
	 */
	public void removeServer(String id) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		attributes.put(ATTR_REMOVED, "true");
		define(SERVER, id, attributes);
	}

	/**
	 * Re-reads the settings file and the system properties and fires the events for what changed.
	 */
	public void reload() {
		reload(true);
	}

	private void define(String kind, String id, Map<String, String> attributes) {
		if (id == null || id.length() == 0) {
			throw new IllegalArgumentException("id");
		}
		synchronized (overlay) {
			if (!attributes.containsKey(ATTR_REMOVED)) {
				overlay.remove(kind + "." + id + "." + ATTR_REMOVED);
			}
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				final String key = kind + "." + id + "." + entry.getKey();
				if (entry.getValue() == null) {
					overlay.remove(key);
				} else {
					overlay.setProperty(key, entry.getValue());
				}
			}
		}
		reload(true);
	}

	// ---- reading

	/**
	 * Reads the settings and brings the runtimes and servers up to date.
	 */
	private void reload(boolean fire) {
		final Properties settings = readSettings();
		final Map<String, Map<String, String>> newRuntimeTypes = group(settings, RUNTIME_TYPE);
		final Map<String, Map<String, String>> newServerTypes = group(settings, SERVER_TYPE);
		final Map<String, Map<String, String>> newRuntimes = group(settings, RUNTIME);
		final Map<String, Map<String, String>> newServers = group(settings, SERVER);

		final List<Runnable> events = new ArrayList<Runnable>();
		synchronized (this) {
			// types: explicit ones, then those named by runtimes and servers
			for (Map.Entry<String, Map<String, String>> entry : newRuntimeTypes.entrySet()) {
				final Map<String, String> a = entry.getValue();
				runtimeType(entry.getKey()).set(a.get(ATTR_NAME), a.get("vendor"), a.get("version"));
			}
			for (Map<String, String> a : newRuntimes.values()) {
				if (a.get(ATTR_TYPE) != null) {
					runtimeType(a.get(ATTR_TYPE));
				}
			}

			// runtimes: removed, then changed or added
			for (Iterator<Runtime> it = runtimes.values().iterator(); it.hasNext();) {
				final Runtime runtime = it.next();
				if (!newRuntimes.containsKey(runtime.getId())) {
					it.remove();
					events.add(runtimeEvent(runtime, 2));
				}
			}
			for (Map.Entry<String, Map<String, String>> entry : newRuntimes.entrySet()) {
				Runtime runtime = runtimes.get(entry.getKey());
				final boolean added = runtime == null;
				if (added) {
					runtime = new Runtime(entry.getKey());
					runtimes.put(entry.getKey(), runtime);
				}
				final String typeId = entry.getValue().get(ATTR_TYPE);
				final IRuntimeType type = typeId == null ? null : runtimeTypes.get(typeId);
				final boolean typeChanged = runtime.getRuntimeType() != type;
				runtime.setRuntimeType(type);
				final boolean changed = runtime.setAttributes(entry.getValue()) || typeChanged;
				if (added) {
					events.add(runtimeEvent(runtime, 0));
				} else if (changed) {
					events.add(runtimeEvent(runtime, 1));
				}
			}

			// server types
			for (Map.Entry<String, Map<String, String>> entry : newServerTypes.entrySet()) {
				final Map<String, String> a = entry.getValue();
				final String rtType = a.get("runtimeType");
				serverType(entry.getKey()).set(a.get(ATTR_NAME), rtType == null ? null : runtimeType(rtType));
			}

			// servers: removed, then changed or added
			for (Iterator<Server> it = servers.values().iterator(); it.hasNext();) {
				final Server server = it.next();
				if (!newServers.containsKey(server.getId())) {
					it.remove();
					events.add(0, serverEvent(server, 2));
				}
			}
			for (Map.Entry<String, Map<String, String>> entry : newServers.entrySet()) {
				Server server = servers.get(entry.getKey());
				final boolean added = server == null;
				if (added) {
					server = new Server(entry.getKey());
					servers.put(entry.getKey(), server);
				}
				final Map<String, String> a = entry.getValue();
				final String runtimeId = a.get(ATTR_RUNTIME);
				final Runtime runtime = runtimeId == null ? null : runtimes.get(runtimeId);
				String typeId = a.get(ATTR_TYPE);
				if (typeId == null && runtime != null && runtime.getRuntimeType() != null) {
					typeId = runtime.getRuntimeType().getId();
				}
				IServerType type = null;
				if (typeId != null) {
					final boolean known = serverTypes.containsKey(typeId);
					final ServerType serverType = serverType(typeId);
					if (!known) {
						serverType.set(null, runtime == null ? null : runtime.getRuntimeType());
					}
					type = serverType;
				}
				final boolean refsChanged = server.getRuntime() != runtime || server.getServerType() != type;
				server.setRuntime(runtime);
				server.setServerType(type);
				final boolean changed = server.setAttributes(a) || refsChanged;
				if (added) {
					events.add(serverEvent(server, 0));
				} else if (changed) {
					events.add(serverEvent(server, 1));
				}
			}
		}
		if (fire) {
			for (Runnable event : events) {
				event.run();
			}
		}
	}

	private RuntimeType runtimeType(String id) {
		RuntimeType type = runtimeTypes.get(id);
		if (type == null) {
			type = new RuntimeType(id);
			runtimeTypes.put(id, type);
		}
		return type;
	}

	private ServerType serverType(String id) {
		ServerType type = serverTypes.get(id);
		if (type == null) {
			type = new ServerType(id);
			serverTypes.put(id, type);
		}
		return type;
	}

	/**
	 * The settings: the file, then the system properties, then what was set from code.
	 */
	private Properties readSettings() {
		final Properties settings = new Properties();
		final File file = getSettingsFile();
		synchronized (this) {
			fileStamp = stamp(file);
		}
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				settings.load(in);
			} catch (IOException e) {
				log(IStatus.ERROR, "Cannot read the server settings " + file, e);
			}
		}
		final Properties system = System.getProperties();
		for (String key : system.stringPropertyNames()) {
			if (key.startsWith(SYSTEM_PREFIX) && !key.equals(SETTINGS_FILE_PROPERTY) && !key.equals(POLL_PROPERTY)) {
				settings.setProperty(key.substring(SYSTEM_PREFIX.length()), system.getProperty(key));
			}
		}
		synchronized (overlay) {
			for (String key : overlay.stringPropertyNames()) {
				settings.setProperty(key, overlay.getProperty(key));
			}
		}
		return settings;
	}

	/**
	 * The elements of one kind: id to attributes, ids sorted; elements marked removed are left out.
	 */
	private static Map<String, Map<String, String>> group(Properties settings, String kind) {
		final String prefix = kind + ".";
		final Map<String, Map<String, String>> result = new TreeMap<String, Map<String, String>>();
		for (String key : settings.stringPropertyNames()) {
			if (!key.startsWith(prefix)) {
				continue;
			}
			final String rest = key.substring(prefix.length());
			final int dot = rest.lastIndexOf('.');
			if (dot <= 0 || dot == rest.length() - 1) {
				continue;
			}
			final String id = rest.substring(0, dot);
			Map<String, String> attributes = result.get(id);
			if (attributes == null) {
				attributes = new TreeMap<String, String>();
				result.put(id, attributes);
			}
			attributes.put(rest.substring(dot + 1), settings.getProperty(key).trim());
		}
		for (Iterator<Map<String, String>> it = result.values().iterator(); it.hasNext();) {
			if (Boolean.parseBoolean(it.next().get(ATTR_REMOVED))) {
				it.remove();
			}
		}
		return result;
	}

	private static long stamp(File file) {
		return file.isFile() ? file.lastModified() * 31 + file.length() : 0;
	}

	/**
	 * @param state a state name from the settings
	 * @return the matching IServer.STATE_* constant; stopped when unset
	 */
	static int parseState(String state) {
		if (state == null) {
			return IServer.STATE_STOPPED;
		}
		final String s = state.trim().toLowerCase();
		if (s.equals("started") || s.equals("running")) {
			return IServer.STATE_STARTED;
		}
		if (s.equals("starting")) {
			return IServer.STATE_STARTING;
		}
		if (s.equals("stopping")) {
			return IServer.STATE_STOPPING;
		}
		if (s.equals("stopped")) {
			return IServer.STATE_STOPPED;
		}
		return IServer.STATE_UNKNOWN;
	}

	static String stateName(int state) {
		switch (state) {
		case IServer.STATE_STARTED:
			return "started";
		case IServer.STATE_STARTING:
			return "starting";
		case IServer.STATE_STOPPING:
			return "stopping";
		case IServer.STATE_STOPPED:
			return "stopped";
		default:
			return "unknown";
		}
	}

	// ---- events

	private Runnable runtimeEvent(final Runtime runtime, final int kind) {
		return new Runnable() {
			public void run() {
				for (IRuntimeLifecycleListener listener : runtimeListeners) {
					try {
						if (kind == 0) {
							listener.runtimeAdded(runtime);
						} else if (kind == 1) {
							listener.runtimeChanged(runtime);
						} else {
							listener.runtimeRemoved(runtime);
						}
					} catch (RuntimeException | LinkageError e) {
						log(IStatus.ERROR, "Runtime listener failed", e);
					}
				}
			}
		};
	}

	private Runnable serverEvent(final Server server, final int kind) {
		return new Runnable() {
			public void run() {
				for (IServerLifecycleListener listener : serverListeners) {
					try {
						if (kind == 0) {
							listener.serverAdded(server);
						} else if (kind == 1) {
							listener.serverChanged(server);
						} else {
							listener.serverRemoved(server);
						}
					} catch (RuntimeException | LinkageError e) {
						log(IStatus.ERROR, "Server listener failed", e);
					}
				}
			}
		};
	}

	// ---- start

	/**
	 * Runs the startup extensions once, then reads the settings and starts watching the file.
	 */
	private void start() {
		synchronized (this) {
			if (started) {
				return;
			}
			started = true;
		}
		runStartups();
		reload(true);
		startWatcher();
	}

	private void runStartups() {
		IExtensionRegistry registry;
		try {
			registry = Platform.getExtensionRegistry();
		} catch (RuntimeException | LinkageError e) {
			registry = null;
		}
		if (registry == null) {
			return;
		}
		for (IConfigurationElement element : registry.getConfigurationElementsFor(STARTUP_EXTENSION_POINT)) {
			if (element.getAttribute("class") == null) {
				continue;
			}
			try {
				final Object startup = element.createExecutableExtension("class");
				if (startup instanceof IStartup) {
					((IStartup) startup).startup();
				} else {
					log(IStatus.WARNING, "Startup class of " + element.getDeclaringExtension().getContributor().getName()
							+ " does not implement " + IStartup.class.getName(), null);
				}
			} catch (Exception | LinkageError e) {
				log(IStatus.ERROR, "Server startup extension failed: " + element.getAttribute("class"), e);
			}
		}
	}

	private void startWatcher() {
		long period = 2000;
		try {
			period = Long.parseLong(System.getProperty(POLL_PROPERTY, "2000").trim());
		} catch (NumberFormatException e) {
			// keep the default
		}
		if (period <= 0) {
			return;
		}
		final long sleep = period;
		watcher = new Thread("Server settings watcher") {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(sleep);
					} catch (InterruptedException e) {
						return;
					}
					final long stamp = stamp(getSettingsFile());
					boolean changed;
					synchronized (ResourceManager.this) {
						changed = stamp != fileStamp;
					}
					if (changed) {
						reload(true);
					}
				}
			}
		};
		watcher.setDaemon(true);
		watcher.start();
	}

	private static void log(int severity, String message, Throwable e) {
		try {
			Platform.getLog(ResourceManager.class).log(new Status(severity, "org.eclipse.wst.server.core", message, e));
		} catch (RuntimeException | LinkageError e2) {
			System.err.println(message);
			if (e != null) {
				e.printStackTrace();
			}
		}
	}
}
