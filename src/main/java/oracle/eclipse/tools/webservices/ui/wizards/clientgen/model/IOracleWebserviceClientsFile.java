/*
 * Root Sapphire element of the clients XML file, bound to the root element in the namespace set by
 * the XmlNamespace annotation; from it the model leads down through webservice-client to the
 * service and port data.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ImpliedElementProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlNamespace;

// oracle-webservice-clients.xml

@XmlNamespace( uri = "http://java.sun.com/xml/ns/javaee" )
@XmlBinding( path = "oracle-webservice-clients" )
public interface IOracleWebserviceClientsFile extends Element
{
    ElementType TYPE = new ElementType( IOracleWebserviceClientsFile.class );

    // *** WebserviceClient ***
    @Type( base = IWebServiceClient.class )
    @XmlBinding( path = "webservice-client" )
    ImpliedElementProperty PROP_WEBSERVICE_CLIENT = new ImpliedElementProperty( TYPE, "WebserviceClient" );

    /**
     * Returns the implied webservice-client child, the entry point to the service and port data.
     */
    IWebServiceClient getWebserviceClient();
}
