package oracle.eclipse.tools.webservices.ui.properties.jws.view.sections;

import org.eclipse.ui.views.properties.tabbed.AbstractTabDescriptor;
import org.eclipse.ui.views.properties.tabbed.ISectionDescriptor;

/**
 * A tab of the web service properties view that is built at run time, one per annotation of the
 * selected Java element, instead of being declared in plugin.xml. The category must be one of the
 * property categories of the view's tabbed property contributor.
 */
public class DynamicTabDescriptor extends AbstractTabDescriptor {

	private final String id;
	private final String label;
	private final String category;

	/**
	 * @param id the tab id; sections target the tab by this id
	 * @param label the text shown on the tab
	 * @param category the property category the tab is listed under
	 */
	public DynamicTabDescriptor(final String id, final String label, final String category) {
		this.id = id;
		this.label = label;
		this.category = category;
	}

	/**
	 * Adds a section to the tab; sections are shown in the order added.
	 */
	@SuppressWarnings("unchecked")
	public void addSectionDescriptor(final ISectionDescriptor sectionDescriptor) {
		getSectionDescriptors().add(sectionDescriptor);
	}

	public String getCategory() {
		return this.category;
	}

	public String getId() {
		return this.id;
	}

	public String getLabel() {
		return this.label;
	}
}
