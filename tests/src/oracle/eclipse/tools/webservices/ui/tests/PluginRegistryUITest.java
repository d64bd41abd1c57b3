/*
 * Walks every extension the plug-in contributes, recording each extension point and trying to load
 * every class its configuration elements name, including nested elements. Failures are gathered
 * into a list first, so that one assertion reports all unloadable classes. A fixed list of
 * extension points must then all be among those recorded.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** Every job is registered at its extension point, and every class plugin.xml names loads. */
public class PluginRegistryUITest {

	/**
	 * The attributes in plugin.xml that hold class names; any other attribute is not checked.
	 */
	private static final List<String> CLASS_ATTRIBUTES = Arrays.asList("class", "tabDescriptorProvider", "labelProvider");

	@Test
	public void everyJobIsRegisteredWithALoadableClass() throws Exception {
		Bundle bundle = Platform.getBundle(WebServicesUIPlugin.PLUGIN_ID);
		Set<String> points = new HashSet<String>();
		List<String> unloadable = new ArrayList<String>();
		// Only extensions contributed by this plug-in's own namespace are visited.
		for (IExtension extension : Platform.getExtensionRegistry().getExtensions(WebServicesUIPlugin.PLUGIN_ID)) {
			points.add(extension.getExtensionPointUniqueIdentifier());
			checkClasses(bundle, extension.getConfigurationElements(), unloadable);
		}
		// Comparing the size with 0 puts the whole list into the failure message.
		assertEquals("classes that do not load: " + unloadable, 0, unloadable.size());
		// Each listed point needs at least one contribution; points used beyond this list are
		// allowed.
		for (String point : new String[] { "org.eclipse.ui.newWizards", "org.eclipse.ui.popupMenus", "org.eclipse.ui.editors",
				"org.eclipse.ui.views", "org.eclipse.ui.views.properties.tabbed.propertyContributor", "org.eclipse.ui.handlers",
				"org.eclipse.jdt.ui.javaCompletionProposalComputer", "org.eclipse.ui.preferencePages",
				"org.eclipse.wst.server.core.internalStartup", "org.eclipse.ui.ide.markerResolution",
				"org.eclipse.ui.editors.templates", "org.eclipse.core.contenttype.contentTypes" }) {
			assertTrue(point, points.contains(point));
		}
	}

	/**
	 * Recurses depth first through the elements. Each element is checked for every attribute in
	 * CLASS_ATTRIBUTES, and a missing attribute is skipped.
	 */
	private static void checkClasses(Bundle bundle, IConfigurationElement[] elements, List<String> unloadable) {
		for (IConfigurationElement element : elements) {
			for (String attribute : CLASS_ATTRIBUTES) {
				String name = element.getAttribute(attribute);
				if (name != null) {
					try {
						// Loading goes through the bundle, so classes resolve against the
						// plug-in's own class path and imports.
						bundle.loadClass(name);
					} catch (ClassNotFoundException e) {
						unloadable.add(name);
					}
				}
			}
			// Child elements, such as nested actions or filters, are checked the same way.
			checkClasses(bundle, element.getChildren(), unloadable);
		}
	}
}
