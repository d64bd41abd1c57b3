/*
 * Wraps a single IString from a SOAP handler's role list as an editor element, mapping the
 * string's value property onto the role property. Reads and writes use that mapper, while remove
 * deletes the IString itself from the JWS model.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.IString;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISOAPRole;

/**
 * The Class SOAPRole.
 */
public class SOAPRole extends AbstractBindingsModel implements ISOAPRole {
    private ValuePropertyMapper<StringValue> soapRole;
    /**
     * The wrapped string is kept for remove, since the mapper covers only its value.
     */
    private IString role;

    /**
     * Instantiates a new sOAP role.
     *
     * @param modelStore
     *            the model store
     * @param parentElement
     *            the parent element
     * @param role
     *            the role
     */
    public SOAPRole(ModelStore modelStore, IModelElement parentElement, IString role) {
        super(modelStore, TYPE, parentElement);
        this.role = role;
        // IString.PROP_VALUE backs PROP_ROLE, with this element as the owner.
        this.soapRole =
                new ValuePropertyMapper<StringValue>(IString.PROP_VALUE, role, PROP_ROLE, this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * ISOAPRole#getRole()
     */
    @Override
    public StringValue getRole() {
        return this.soapRole.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * ISOAPRole#setRole(java.lang.String)
     */
    @Override
    public void setRole(String role) {
        this.soapRole.setValue(role);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * ISOAPRole#remove()
     */
    @Override
    public void remove() {
        // Removes the string from the JWS model rather than from the editor list directly.
        this.role.remove();
    }
}
