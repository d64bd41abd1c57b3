package oracle.eclipse.tools.webservices.ui.wizards.clientgen;

import java.net.URL;

/**
 * Listener that is notified when user changes WSDL URL
 * 
 */
public interface WsdlUrlChangedListener
{
	/**
	 * User has changed WSDL URL
	 * 
	 * @param url
	 * @return true iff new URL is valid
	 */
	boolean wsdlSelectionChanged( URL url );
}
