/*
 * Sapphire model element naming the WSDL port as a qualified name, kept like the service name in
 * namespaceURI and localpart attributes, here of the wsdl-port element under port-info.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Unique;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

/**
 * This represents a policy file structure
 */
public interface IWsdlPort extends Element {

    public ElementType TYPE = new ElementType(IWsdlPort.class);

    public Value<String> getNamespaceUri();
    /**
     * Required, so validation reports the entry when the namespaceURI attribute has no value.
     */
    @Required
    @XmlBinding( path = "@namespaceURI" )
    @Label(standard = "namespaceURI")
    @Unique
	public static final ValueProperty PROP_NAMESPACE_URI = new ValueProperty(TYPE, "NamespaceUri");
    public void setNamespaceUri( String namespaceUri );

    
    public Value<String> getLocalPart();
    /**
     * Read from the localpart attribute, spelled in lower case.
     */
    @Required
    @XmlBinding( path = "@localpart" )
    @Label(standard = "localpart")
    @Unique
	public static final ValueProperty PROP_LOCAL_PART = new ValueProperty(TYPE, "localPart");
    public void setLocalPart( String localPart );

}
