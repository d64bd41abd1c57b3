/*
 * Sapphire model element holding a port's policy-reference entries in document order, each read as
 * an IPolicyReference.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;

/**
 * This represents a policy file structure
 */
public interface IPolicyReferences extends Element {

    public ElementType TYPE = new ElementType( IPolicyReferences.class );

    /**
     * Only policy-reference children become list items, and new items are written back as
     * policy-reference elements.
     */
    @Type( base = IPolicyReference.class )
    @XmlListBinding(mappings = { @XmlListBinding.Mapping( element = "policy-reference", type = IPolicyReference.class)})
    public ListProperty PROP_POLICY_REFERENCES = new ListProperty( TYPE, "PolicyReferences" );

    public ElementList<IPolicyReference> getPolicyReferences( );
}
