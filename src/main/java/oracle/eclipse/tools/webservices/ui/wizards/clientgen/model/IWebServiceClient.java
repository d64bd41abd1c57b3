/*
 * Sapphire model element for a webservice-client entry, pairing the service's qualified name with
 * its port information.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ImpliedElementProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

/**
 * This represents a policy file structure
 */
public interface IWebServiceClient extends Element {

    public ElementType TYPE = new ElementType(IWebServiceClient.class);

    /**
     * Both children are implied, bound to service-qname and port-info, so callers reach them
     * through the getters without creating them first.
     */
    @Type( base = IServiceQname.class )
    @XmlBinding(path = "service-qname")
	public static final ImpliedElementProperty PROP_SERVICE_QNAME = new ImpliedElementProperty( TYPE, "ServiceQname" );

    IServiceQname getServiceQname();

    
    @Type( base = IPortInfo.class )
    @XmlBinding(path = "port-info")
	public static final ImpliedElementProperty PROP_PORT_INFO = new ImpliedElementProperty( TYPE, "PortInfo" );

    IPortInfo getPortInfo();

}
