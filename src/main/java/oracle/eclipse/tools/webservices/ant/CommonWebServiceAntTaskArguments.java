package oracle.eclipse.tools.webservices.ant;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * The arguments every generated web-service Ant script shares. A JavaBean: the wizard pages bind
 * to its properties by name, and every setter fires a property change.
 * <ul>
 * <li>project: the project the script belongs to and runs in;</li>
 * <li>generateAntScript / antScript: keep the script, in that project file;</li>
 * <li>executeAnt: run the script on the project's runtime;</li>
 * <li>destFile: the jar the script writes (tools that write one);</li>
 * <li>bindings: JAX-WS / JAXB customization files;</li>
 * <li>packageName: the Java package of the generated classes (blank: derived by the tool).</li>
 * </ul>
 */
public class CommonWebServiceAntTaskArguments {

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	private IProject project;
	private IFile antScript;
	private boolean generateAntScript;
	private boolean executeAnt;
	private IFile destFile;
	private List<IFile> bindings = new ArrayList<IFile>();
	private String packageName;

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public IProject getProject() {
		return this.project;
	}

	public void setProject(IProject project) {
		IProject old = this.project;
		this.project = project;
		firePropertyChange("project", old, project);
	}

	public IFile getAntScript() {
		return this.antScript;
	}

	public void setAntScript(IFile antScript) {
		IFile old = this.antScript;
		this.antScript = antScript;
		firePropertyChange("antScript", old, antScript);
	}

	public boolean getGenerateAntScript() {
		return this.generateAntScript;
	}

	public void setGenerateAntScript(boolean generateAntScript) {
		boolean old = this.generateAntScript;
		this.generateAntScript = generateAntScript;
		firePropertyChange("generateAntScript", old, generateAntScript);
	}

	public boolean getExecuteAnt() {
		return this.executeAnt;
	}

	public void setExecuteAnt(boolean executeAnt) {
		boolean old = this.executeAnt;
		this.executeAnt = executeAnt;
		firePropertyChange("executeAnt", old, executeAnt);
	}

	public IFile getDestFile() {
		return this.destFile;
	}

	public void setDestFile(IFile destFile) {
		IFile old = this.destFile;
		this.destFile = destFile;
		firePropertyChange("destFile", old, destFile);
	}

	/** The customization files, in order; never null. */
	public List<IFile> getBindings() {
		return Collections.unmodifiableList(this.bindings);
	}

	/** Null clears the list; null elements are dropped. */
	public void setBindings(List<IFile> bindings) {
		List<IFile> old = this.bindings;
		List<IFile> copy = new ArrayList<IFile>();
		if (bindings != null) {
			for (IFile f : bindings) {
				if (f != null) {
					copy.add(f);
				}
			}
		}
		this.bindings = copy;
		firePropertyChange("bindings", old, copy);
	}

	public String getPackageName() {
		return this.packageName;
	}

	public void setPackageName(String packageName) {
		String old = this.packageName;
		this.packageName = packageName;
		firePropertyChange("packageName", old, packageName);
	}
}
