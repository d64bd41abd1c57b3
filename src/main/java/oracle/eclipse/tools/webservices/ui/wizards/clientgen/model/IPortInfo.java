/*
 * Sapphire model element for a port-info entry that groups three implied children: the WSDL port
 * name, its policy references and its operations. Each getter returns the child element bound to
 * the matching XML child, wsdl-port, policy-references or operations.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ImpliedElementProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IPortInfo extends Element {

    public ElementType TYPE = new ElementType(IPortInfo.class);

    @Type(base = IWsdlPort.class)
    @XmlBinding(path = "wsdl-port")
	public static final ImpliedElementProperty PROP_WSDL_PORT = new ImpliedElementProperty(TYPE, "WsdlPort");

    IWsdlPort getWsdlPort();

	
    @Type(base = IPolicyReferences.class)
    @XmlBinding(path = "policy-references")
	public static final ImpliedElementProperty PROP_POLICY_REFERENCES = new ImpliedElementProperty(TYPE, "PolicyReferences");

    IPolicyReferences getPolicyReferences();
	
    
    @Type(base = IOperations.class)
    @XmlBinding(path = "operations")
	public static final ImpliedElementProperty PROP_OPERATIONS = new ImpliedElementProperty(TYPE, "Operations");

    IOperations getOperations();

}
