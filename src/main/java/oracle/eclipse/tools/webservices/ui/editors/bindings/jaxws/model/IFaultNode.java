/*
 * Groups fault elements under one parent node and shares the icon of IFault; its only property is
 * a read-only list.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.annotations.Image;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;

@Image( path = "images/icons/bindings/fault-icon.png" )
public interface IFaultNode extends IBindingsModel
{
	ElementType TYPE = new ElementType( IFaultNode.class );

	// *** Faults ***

	@ReadOnly
	@Type( base = IFault.class )
	ListProperty PROP_FAULTS = new ListProperty( TYPE, "Faults" );

	/**
	 * Read-only, so IFault entries can't be inserted through this list.
	 */
	ElementList<IFault> getFaults();
}
