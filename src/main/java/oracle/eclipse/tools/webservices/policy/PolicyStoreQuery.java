package oracle.eclipse.tools.webservices.policy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.namespace.QName;

import oracle.eclipse.tools.weblogic.server.internal.WeblogicServer;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Element;

/**
 * The policy query of one server runtime, reading WS-Policy documents.
 * <p>
 * Where the documents come from: for service policies of a query with a remote server, the store
 * of that server's domain (<code>&lt;domain&gt;/oracle/store/gmds</code>, this machine only);
 * otherwise the store folder set with {@link #setStorePath(String)}; with neither, the runtime's own documents
 * ({@link PolicySeed}). Store documents lie below <code>&lt;store&gt;/owsm/policies</code>; a
 * policy's name is its path there without <code>.xml</code>. Lists are kept per query type and
 * policy type until the store or server changes.
 * </p>
 */
public class PolicyStoreQuery implements IPolicyQuery {

	/** Store folder of a server domain. */
	public static final String DOMAIN_STORE = "oracle/store/gmds"; //$NON-NLS-1$

	/** Prefix of the URIs of the server's own policy files. */
	public static final String WLS_POLICY_PREFIX = "policy:"; //$NON-NLS-1$

	private static final String XML = ".xml"; //$NON-NLS-1$

	private final PolicySeed seed;
	private QueryType queryType = QueryType.SERVER;
	private File storePath;
	private WeblogicServer remoteServer;

	/** Documents per source folder (the key null stands for the runtime's own documents). */
	private final Map<File, Map<String, PolicyDocument>> documents = new HashMap<File, Map<String, PolicyDocument>>();
	private final Map<QueryType, Map<PolicyType, List<IOWSMWsPolicy>>> lists =
		new EnumMap<QueryType, Map<PolicyType, List<IOWSMWsPolicy>>>(QueryType.class);

	private static final Comparator<IOWSMWsPolicy> BY_NAME = new Comparator<IOWSMWsPolicy>() {
		public int compare(IOWSMWsPolicy p1, IOWSMWsPolicy p2) {
			return p1.getName().compareTo(p2.getName());
		}
	};

	/**
	 * @param seed the documents the runtime ships
	 */
	public PolicyStoreQuery(PolicySeed seed) {
		this.seed = seed;
	}

	public synchronized void setQueryType(QueryType type) {
		this.queryType = type != null ? type : QueryType.SERVER;
	}

	public synchronized void setStorePath(String path) {
		File f = path != null && path.length() > 0 ? new File(path) : null;
		if (f == null ? this.storePath != null : !f.equals(this.storePath)) {
			this.storePath = f;
			clear();
		}
	}

	public synchronized void setRemoteWeblogicServer(WeblogicServer server) {
		if (server != this.remoteServer) {
			this.remoteServer = server;
			clear();
		}
	}

	/**
	 * Forgets the documents and lists read so far.
	 */
	private void clear() {
		this.documents.clear();
		this.lists.clear();
	}

	public synchronized boolean isOWSMPoliciesCachedFor(PolicyType type) {
		Map<PolicyType, List<IOWSMWsPolicy>> byType = this.lists.get(this.queryType);
		return byType != null && byType.containsKey(type);
	}

	public synchronized List<IOWSMWsPolicy> getOWSMPoliciesForType(PolicyType type) {
		Map<PolicyType, List<IOWSMWsPolicy>> byType = this.lists.get(this.queryType);
		if (byType == null) {
			byType = new EnumMap<PolicyType, List<IOWSMWsPolicy>>(PolicyType.class);
			this.lists.put(this.queryType, byType);
		}
		List<IOWSMWsPolicy> list = byType.get(type);
		if (list == null) {
			list = new ArrayList<IOWSMWsPolicy>();
			for (PolicyDocument doc : documents().values()) {
				if (doc.getType() == type && doc.getUse().suits(this.queryType)) {
					list.add(doc);
				}
			}
			Collections.sort(list, BY_NAME);
			list = Collections.unmodifiableList(list);
			byType.put(type, list);
		}
		return new ArrayList<IOWSMWsPolicy>(list);
	}

	public synchronized List<IOWSMWsPolicy> getCompatibleClientPoliciesFor(String wsdl, QName service, String port,
			String category) {
		List<IOWSMWsPolicy> result = new ArrayList<IOWSMWsPolicy>();
		PolicyType type = PolicyType.fromName(category);
		if (type == null || wsdl == null || service == null || port == null) {
			return result;
		}
		final Map<String, PolicyDocument> docs = documents();
		PolicyNormalizer.ReferenceResolver storeResolver = resolver(docs);
		WsdlPolicyReader reader = new WsdlPolicyReader(storeResolver);
		String portName = port;
		if (portName.startsWith("{") && portName.indexOf('}') > 0) { //$NON-NLS-1$
			// a port given as a qualified name, "{namespace}local"
			portName = portName.substring(portName.indexOf('}') + 1);
		}
		try {
			reader.load(wsdl);
		} catch (IOException e) {
			log(IStatus.WARNING, "The policies of " + wsdl + " cannot be read", e); //$NON-NLS-1$ //$NON-NLS-2$
			return result;
		}
		List<List<List<PolicyNormalizer.Assertion>>> attached = new ArrayList<List<List<PolicyNormalizer.Assertion>>>();
		for (List<List<PolicyNormalizer.Assertion>> p : reader.getEndpointPolicies(service, portName)) {
			List<List<PolicyNormalizer.Assertion>> restricted = PolicyNormalizer.restrictTo(p, type);
			if (PolicyNormalizer.hasAssertions(restricted)) {
				attached.add(restricted);
			}
		}
		if (attached.isEmpty()) {
			return result;
		}
		List<List<PolicyNormalizer.Assertion>> servicePolicy = PolicyNormalizer.merge(attached);
		for (PolicyDocument doc : docs.values()) {
			if (doc.getType() != type || !doc.getUse().suits(QueryType.CLIENT)) {
				continue;
			}
			List<List<PolicyNormalizer.Assertion>> client =
				PolicyNormalizer.restrictTo(doc.getAlternatives(storeResolver), type);
			if (PolicyNormalizer.compatible(servicePolicy, client)) {
				result.add(doc);
			}
		}
		Collections.sort(result, BY_NAME);
		return result;
	}

	public synchronized Collection<String> validatePoliciesFromName(List<String> names) {
		List<String> errors = new ArrayList<String>();
		if (names == null) {
			return errors;
		}
		Map<String, PolicyDocument> docs = documents();
		PolicyNormalizer.ReferenceResolver resolver = resolver(docs);
		Map<String, PolicyDocument> found = new LinkedHashMap<String, PolicyDocument>();
		for (String name : names) {
			if (name == null || name.trim().length() == 0 || found.containsKey(name)) {
				continue;
			}
			PolicyDocument doc = lookup(docs, name.trim());
			if (doc == null) {
				errors.add(MessageFormat.format("The policy \"{0}\" is not in the policy store.", name)); //$NON-NLS-1$
			} else if (!doc.getUse().suits(this.queryType)) {
				errors.add(MessageFormat.format(this.queryType == QueryType.SERVER
						? "\"{0}\" is a client policy; it cannot be attached to a web service." //$NON-NLS-1$
						: "\"{0}\" is a service policy; it cannot be attached to a web-service client.", name)); //$NON-NLS-1$
			} else {
				found.put(name, doc);
			}
		}
		List<String> keys = new ArrayList<String>(found.keySet());
		for (int i = 0; i < keys.size(); i++) {
			PolicyDocument d1 = found.get(keys.get(i));
			for (int j = i + 1; j < keys.size(); j++) {
				PolicyDocument d2 = found.get(keys.get(j));
				if (d1 == d2) {
					continue;
				}
				Set<QName> shared = new TreeSet<QName>(new Comparator<QName>() {
					public int compare(QName q1, QName q2) {
						return q1.toString().compareTo(q2.toString());
					}
				});
				shared.addAll(PolicyNormalizer.vocabulary(d1.getAlternatives(resolver)));
				shared.retainAll(PolicyNormalizer.vocabulary(d2.getAlternatives(resolver)));
				if (!shared.isEmpty()) {
					errors.add(MessageFormat.format(
							"The policies \"{0}\" and \"{1}\" cannot be used together: both contain the assertion {2}.", //$NON-NLS-1$
							keys.get(i), keys.get(j), shared.iterator().next().getLocalPart()));
				}
			}
		}
		return errors;
	}

	public synchronized List<IWlsWsPolicy> getWlsPolicies(IProject project) throws MalformedURLException {
		final Set<String> uris = new TreeSet<String>();
		try {
			for (String file : this.seed.getServerPolicyFiles().keySet()) {
				uris.add(WLS_POLICY_PREFIX + file);
			}
		} catch (IOException e) {
			log(IStatus.ERROR, "The server's policy files cannot be read", e); //$NON-NLS-1$
		}
		if (project != null && project.isAccessible()) {
			final List<IFile> files = new ArrayList<IFile>();
			try {
				project.accept(new IResourceVisitor() {
					public boolean visit(IResource resource) {
						if (resource.getType() == IResource.FOLDER && "policies".equals(resource.getName())) { //$NON-NLS-1$
							IContainer parent = resource.getParent();
							if (parent != null && ("WEB-INF".equals(parent.getName()) || "META-INF".equals(parent.getName()))) { //$NON-NLS-1$ //$NON-NLS-2$
								try {
									for (IResource member : ((IContainer) resource).members()) {
										if (member.getType() == IResource.FILE && member.getName().endsWith(XML)) {
											files.add((IFile) member);
										}
									}
								} catch (CoreException e) {
									log(IStatus.WARNING, "Folder " + resource.getFullPath() + " cannot be read", e); //$NON-NLS-1$ //$NON-NLS-2$
								}
							}
						}
						return true;
					}
				});
			} catch (CoreException e) {
				log(IStatus.WARNING, "Project " + project.getName() + " cannot be searched for policy files", e); //$NON-NLS-1$ //$NON-NLS-2$
			}
			for (IFile file : files) {
				if (file.getLocationURI() == null) {
					continue;
				}
				URL url = file.getLocationURI().toURL();
				try {
					InputStream in = url.openStream();
					try {
						if (PolicyDocument.read(file.getName(), in) != null) {
							uris.add(WLS_POLICY_PREFIX + file.getName());
						}
					} finally {
						in.close();
					}
				} catch (IOException e) {
					log(IStatus.WARNING, "Policy file " + url + " cannot be read", e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		List<IWlsWsPolicy> result = new ArrayList<IWlsWsPolicy>();
		for (final String uri : uris) {
			result.add(new IWlsWsPolicy() {
				public String getUri() {
					return uri;
				}

				@Override
				public String toString() {
					return uri;
				}
			});
		}
		return result;
	}

	public void seedOwsmPoliciesAtFileStore(File store) throws IOException {
		File root = new File(store, PolicySeed.OWSM_POLICIES);
		for (Map.Entry<String, byte[]> e : this.seed.getStoreDocuments().entrySet()) {
			File target = new File(root, e.getKey());
			if (target.exists()) {
				continue;
			}
			File dir = target.getParentFile();
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("Folder " + dir + " cannot be created"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			OutputStream out = new FileOutputStream(target);
			try {
				out.write(e.getValue());
			} finally {
				out.close();
			}
		}
		synchronized (this) {
			this.documents.remove(store);
			this.lists.clear();
		}
	}

	// ---- reading

	/**
	 * @return the folder the current query type reads, or null for the runtime's own documents
	 */
	private File currentStore() {
		if (this.remoteServer != null && (this.queryType == QueryType.SERVER || this.storePath == null)) {
			IPath domain = this.remoteServer.getDomainPath();
			if (domain == null || !this.remoteServer.isLocalHost()) {
				// nothing to ask: the server is not on this machine or has no domain
				return new File(""); //$NON-NLS-1$
			}
			return domain.append(DOMAIN_STORE).toFile();
		}
		return this.storePath;
	}

	private boolean isRemoteStore() {
		return this.remoteServer != null && (this.queryType == QueryType.SERVER || this.storePath == null);
	}

	/**
	 * @return the documents of the current source, by name, sorted
	 */
	private Map<String, PolicyDocument> documents() {
		File store = currentStore();
		Map<String, PolicyDocument> docs = this.documents.get(store);
		if (docs != null) {
			return docs;
		}
		docs = new TreeMap<String, PolicyDocument>();
		try {
			Map<String, byte[]> raw;
			if (store == null) {
				raw = this.seed.getStoreDocuments();
			} else if (store.getPath().length() == 0) {
				raw = new LinkedHashMap<String, byte[]>();
			} else {
				raw = new LinkedHashMap<String, byte[]>();
				File root = new File(store, PolicySeed.OWSM_POLICIES);
				if (root.isDirectory()) {
					PolicySeed.readTree(root, "", raw); //$NON-NLS-1$
				}
			}
			for (Map.Entry<String, byte[]> e : raw.entrySet()) {
				String name = e.getKey().endsWith(XML) ? e.getKey().substring(0, e.getKey().length() - XML.length()) : e.getKey();
				try {
					PolicyDocument doc = PolicyDocument.read(name, new ByteArrayInputStream(e.getValue()));
					if (doc != null) {
						docs.put(name, doc);
					}
				} catch (IOException x) {
					log(IStatus.WARNING, "Policy " + name + " is skipped", x); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} catch (IOException e) {
			log(IStatus.ERROR, "The policy store " + (store != null ? store.getPath() : "of the runtime") + " cannot be read", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		this.documents.put(store, docs);
		return docs;
	}

	/**
	 * Finds a policy by name; a leading "policy:" and a trailing ".xml" are ignored.
	 */
	private static PolicyDocument lookup(Map<String, PolicyDocument> docs, String name) {
		String n = name;
		if (n.startsWith(WLS_POLICY_PREFIX)) {
			n = n.substring(WLS_POLICY_PREFIX.length());
		}
		if (n.endsWith(XML)) {
			n = n.substring(0, n.length() - XML.length());
		}
		return docs.get(n);
	}

	private static PolicyNormalizer.ReferenceResolver resolver(final Map<String, PolicyDocument> docs) {
		return new PolicyNormalizer.ReferenceResolver() {
			public Element resolve(String uri) {
				PolicyDocument doc = uri != null ? lookup(docs, uri) : null;
				return doc != null ? doc.getElement() : null;
			}
		};
	}

	private static void log(int severity, String message, Throwable e) {
		WebServicesCorePlugin.getDefault().log(
				new Status(severity, WebServicesCorePlugin.PLUGIN_ID, message + ": " + e.getMessage(), e)); //$NON-NLS-1$
	}
}
