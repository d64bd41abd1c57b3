/*
 * Builds JFace image descriptors for icons shipped in the plug-in bundle's images/icons folder and
 * exposes them as shared constants.
 */
package oracle.eclipse.tools.webservices.ui.util;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

public class Images {
    /**
     * This field must stay declared above the constants, because static fields initialize in
     * textual order and create reads this base URL.
     */
    private static URL ImageFolderURL = WebServicesUIPlugin.getDefault().getBundle().getEntry( "/images/icons/" );

    public final static ImageDescriptor DEC_WEB_SERVICE = create ( "wspdec.gif" );

    private static ImageDescriptor create ( String name )
    {
        
        try {
            URL url = new URL ( ImageFolderURL, name );
            return ImageDescriptor.createFromURL ( url );
        } catch ( MalformedURLException e ) {
            return ImageDescriptor.getMissingImageDescriptor ();
        }
    }
}
