/*
 * Groups invalid-node entries under one parent in the bindings model; IBindings lists these in its
 * read-only ErrorNodes.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.annotations.Image;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;

/**
 * Bindings error node
 */

@Image( path = "images/icons/bindings/error-icon.png" )
public interface IErrorNode extends IBindingsModel {
    ElementType TYPE = new ElementType( IErrorNode.class );

    // *** Errors ***

    @ReadOnly
    @Type( base = IError.class )
    ListProperty PROP_ERRORS = new ListProperty( TYPE, "Errors" );

    /**
     * Read-only, so IError entries can't be inserted through this list.
     */
    ElementList<IError> getErrors();
}
