/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.internal;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The component file of a project (<code>.settings/org.eclipse.wst.common.component</code>), as WTP
 * writes it:
 * 
 * <pre>
 * &lt;project-modules id="moduleCoreId" project-version="1.5.0"&gt;
 *   &lt;wb-module deploy-name="name"&gt;
 *     &lt;wb-resource deploy-path="/" source-path="/WebContent" tag="defaultRootSource"/&gt;
 *     &lt;wb-resource deploy-path="/WEB-INF/classes" source-path="/src"/&gt;
 *     &lt;dependent-module deploy-path="/" handle="module:/resource/other/other"/&gt;
 *     &lt;property name="context-root" value="name"/&gt;
 *   &lt;/wb-module&gt;
 * &lt;/project-modules&gt;
 * </pre>
 */
public final class ComponentDescriptor {

	/** The project-relative path of the component file. */
	public static final String COMPONENT_FILE = ".settings/org.eclipse.wst.common.component";

	private static final String HANDLE_PREFIX = "module:/resource/";

	/** One folder mapping: a project folder deployed at a path of the module. */
	public static final class Mapping {
		public final IPath deployPath;
		public final IPath sourcePath;
		public final String tag;

		public Mapping(IPath deployPath, IPath sourcePath, String tag) {
			this.deployPath = deployPath.makeAbsolute();
			this.sourcePath = sourcePath.makeAbsolute();
			this.tag = tag;
		}
	}

	private String deployName;
	private final List<Mapping> mappings = new ArrayList<Mapping>();
	private final List<String> referencedProjects = new ArrayList<String>();
	private final Map<String, String> properties = new LinkedHashMap<String, String>();

	public ComponentDescriptor(String deployName) {
		this.deployName = deployName;
	}

	public String getDeployName() {
		return deployName;
	}

	public List<Mapping> getMappings() {
		return Collections.unmodifiableList(mappings);
	}

	public void addMapping(IPath deployPath, IPath sourcePath, String tag) {
		for (Mapping m : mappings) {
			if (m.deployPath.equals(deployPath.makeAbsolute()) && m.sourcePath.equals(sourcePath.makeAbsolute())) {
				return;
			}
		}
		mappings.add(new Mapping(deployPath, sourcePath, tag));
	}

	/** @return the names of the projects this module references (dependent modules) */
	public List<String> getReferencedProjects() {
		return Collections.unmodifiableList(referencedProjects);
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	/**
	 * @return true if the project has a component file
	 */
	public static boolean exists(IProject project) {
		return project != null && project.isAccessible() && project.getFile(COMPONENT_FILE).exists();
	}

	/**
	 * Reads the component file of a project.
	 * 
	 * @return the descriptor, or null when the project has no (readable) component file
	 */
	public static ComponentDescriptor read(IProject project) {
		if (!exists(project)) {
			return null;
		}
		final IFile file = project.getFile(COMPONENT_FILE);
		try (InputStream in = file.getContents(true)) {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			final Document doc = factory.newDocumentBuilder().parse(in);
			final NodeList modules = doc.getElementsByTagName("wb-module");
			if (modules.getLength() == 0) {
				return null;
			}
			final Element module = (Element) modules.item(0);
			final String name = module.getAttribute("deploy-name");
			final ComponentDescriptor descriptor = new ComponentDescriptor(name.length() == 0 ? project.getName() : name);
			final NodeList resources = module.getElementsByTagName("wb-resource");
			for (int i = 0; i < resources.getLength(); i++) {
				final Element r = (Element) resources.item(i);
				final String tag = r.getAttribute("tag");
				descriptor.mappings.add(new Mapping(new Path(r.getAttribute("deploy-path")),
						new Path(r.getAttribute("source-path")), tag.length() == 0 ? null : tag));
			}
			final NodeList dependents = module.getElementsByTagName("dependent-module");
			for (int i = 0; i < dependents.getLength(); i++) {
				final String handle = ((Element) dependents.item(i)).getAttribute("handle");
				if (handle.startsWith(HANDLE_PREFIX)) {
					final String rest = handle.substring(HANDLE_PREFIX.length());
					final int slash = rest.indexOf('/');
					descriptor.referencedProjects.add(slash < 0 ? rest : rest.substring(0, slash));
				}
			}
			final NodeList props = module.getElementsByTagName("property");
			for (int i = 0; i < props.getLength(); i++) {
				final Element p = (Element) props.item(i);
				descriptor.properties.put(p.getAttribute("name"), p.getAttribute("value"));
			}
			return descriptor;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes this descriptor as the project's component file (creating .settings when needed).
	 */
	public void write(IProject project, IProgressMonitor monitor) throws CoreException {
		final String xml;
		try {
			final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			final Document doc = builder.newDocument();
			final Element root = doc.createElement("project-modules");
			root.setAttribute("id", "moduleCoreId");
			root.setAttribute("project-version", "1.5.0");
			doc.appendChild(root);
			final Element module = doc.createElement("wb-module");
			module.setAttribute("deploy-name", deployName);
			root.appendChild(module);
			for (Mapping m : mappings) {
				final Element r = doc.createElement("wb-resource");
				r.setAttribute("deploy-path", m.deployPath.toString());
				r.setAttribute("source-path", m.sourcePath.toString());
				if (m.tag != null) {
					r.setAttribute("tag", m.tag);
				}
				module.appendChild(r);
			}
			// Each referenced project is written as a dependent-module with only the deploy-path
			// and handle attributes. Component files written by WTP also give such an entry a
			// dependency-type child, which this stub neither writes nor reads back.
			for (String name : referencedProjects) {
				final Element d = doc.createElement("dependent-module");
				d.setAttribute("deploy-path", "/");
				d.setAttribute("handle", HANDLE_PREFIX + name + "/" + name);
				module.appendChild(d);
			}
			for (Map.Entry<String, String> p : properties.entrySet()) {
				final Element e = doc.createElement("property");
				e.setAttribute("name", p.getKey());
				e.setAttribute("value", p.getValue());
				module.appendChild(e);
			}
			final Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			final StringWriter out = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(out));
			xml = out.toString();
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.wst.common.modulecore",
					"Cannot write the component file of " + project.getName(), e));
		}
		final IFolder settings = project.getFolder(".settings");
		if (!settings.exists()) {
			settings.create(true, true, monitor);
		}
		final IFile file = project.getFile(COMPONENT_FILE);
		final ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, IResource.FORCE, monitor);
		} else {
			file.create(in, true, monitor);
		}
	}
}
