/*
 * Checks in the running workbench that the plug-in's activator has run, that its bundle is active
 * and is the plug-in's own bundle, and that its preference store and each declared image are
 * available.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** The bundle resolves in the workbench, its activator runs, and its registries answer. */
public class PluginActivationUITest {

	@Test
	public void activatorRunsAndRegistriesAnswer() {
		WebServicesUIPlugin plugin = WebServicesUIPlugin.getDefault();
		assertNotNull(plugin);
		Bundle bundle = Platform.getBundle(WebServicesUIPlugin.PLUGIN_ID);
		assertEquals(Bundle.ACTIVE, bundle.getState());
		// The activator's bundle must be the very instance the platform resolves for the plug-in
		// id.
		assertSame(bundle, plugin.getBundle());
		assertNotNull(plugin.getPreferenceStore());
		// Every constant of the Images enum is checked, with its name as the failure message.
		for (WebServicesUIPlugin.Images image : WebServicesUIPlugin.Images.values()) {
			assertNotNull(image.name(), image.getImage());
		}
	}
}
