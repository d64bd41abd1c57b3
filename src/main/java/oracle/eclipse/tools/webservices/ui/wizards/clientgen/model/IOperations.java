/*
 * Sapphire model element holding the operation entries of a port; each child element named
 * operation is read as an IOperation.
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
public interface IOperations extends Element {

    public ElementType TYPE = new ElementType( IOperations.class );

    /**
     * Only operation children map to list items; other child elements are not part of this list.
     */
    @Type( base = IOperation.class )
    @XmlListBinding(mappings = { @XmlListBinding.Mapping( element = "operation", type = IOperation.class)})
    public ListProperty PROP_OPERATIONS = new ListProperty( TYPE, "Operations" );

    public ElementList<IOperation> getOperations( );
}
