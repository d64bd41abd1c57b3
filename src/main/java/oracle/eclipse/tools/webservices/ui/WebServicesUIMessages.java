package oracle.eclipse.tools.webservices.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Keyed access to the plug-in's second string bundle,
 * oracle/eclipse/tools/webservices/ui/webservicesui.properties. Unlike {@link Messages} the keys
 * are not fields: callers name them as strings, e.g. "PolicyWizardPage.title".
 */
public final class WebServicesUIMessages {

	private static final String BUNDLE_NAME = "oracle.eclipse.tools.webservices.ui.webservicesui"; //$NON-NLS-1$

	private static ResourceBundle bundle;

	private WebServicesUIMessages() {
	}

	private static synchronized ResourceBundle getBundle() {
		if (bundle == null) {
			bundle = ResourceBundle.getBundle(BUNDLE_NAME, java.util.Locale.getDefault(), WebServicesUIMessages.class.getClassLoader());
		}
		return bundle;
	}

	/**
	 * Returns the text for the key. A missing bundle or key gives the key between exclamation
	 * marks, so a missing entry shows in the UI instead of failing.
	 */
	public static String getString(final String key) {
		try {
			return getBundle().getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * Returns the text for the key with {0} replaced by arg.
	 */
	public static String getFormattedString(final String key, final String arg) {
		return MessageFormat.format(getString(key), new Object[] { arg });
	}
}
