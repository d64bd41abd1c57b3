/*
 * Defines help context IDs, each formed by prefixing the plug-in ID and a dot to a local name.
 */
package oracle.eclipse.tools.webservices.ui;

public class WebServicesUIHelp
{

    public static final String PREFIX = WebServicesUIPlugin.PLUGIN_ID + "."; //$NON-NLS-1$
    //
    // WIZARD IDS
    //
    public static final String NEW_WEB_SERVICE_WIZARD_PAGE = PREFIX + "new_web_service_wizard_page_context"; //$NON-NLS-1$

}
