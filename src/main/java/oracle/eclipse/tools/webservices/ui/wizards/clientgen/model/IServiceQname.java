/*
 * Sapphire model element for the service qualified name, stored as the namespaceURI and localpart
 * attributes of a service-qname element; both are required, so validation flags a missing part.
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
public interface IServiceQname extends Element {

    public ElementType TYPE = new ElementType(IServiceQname.class);

    public Value<String> getNamespaceUri();
    @Required
    @XmlBinding( path = "@namespaceURI" )
    @Label(standard = "namespaceURI")
    @Unique
	public static final ValueProperty PROP_NAMESPACE_URI = new ValueProperty(TYPE, "NamespaceUri");
    public void setNamespaceUri( String namespaceUri );

    
    public Value<String> getLocalPart();
    /**
     * The XML attribute is spelled localpart in lower case, so files must use that spelling for
     * the value to be read.
     */
    @Required
    @XmlBinding( path = "@localpart" )
    @Label(standard = "localpart")
    @Unique
	public static final ValueProperty PROP_LOCAL_PART = new ValueProperty(TYPE, "localPart");
    public void setLocalPart( String localPart );

}
