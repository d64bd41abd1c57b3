/*
 * Wraps a single IString from a SOAP handler's header list as an editor element, mapping the
 * string's value property onto the header property. Reads and writes go through that one mapper,
 * while remove deletes the IString itself from the JWS model.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.IString;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISOAPHeader;

/**
 * The Class SOAPHeader.
 */
public class SOAPHeader extends AbstractBindingsModel implements ISOAPHeader {
    private ValuePropertyMapper<StringValue> soapHeader;
    /**
     * The wrapped string is kept for remove, since the mapper covers only its value.
     */
    private IString header;

    /**
     * Instantiates a new soap header.
     *
     * @param modelStore
     *            the model store
     * @param parentElement
     *            the parent element
     * @param header
     *            the header
     */
    public SOAPHeader(ModelStore modelStore, IModelElement parentElement, IString header) {
        super(modelStore, TYPE, parentElement);
        this.header = header;
        // IString.PROP_VALUE backs PROP_HEADER, with this element as the owner.
        this.soapHeader =
                new ValuePropertyMapper<StringValue>(IString.PROP_VALUE, header, PROP_HEADER, this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * ISOAPHeader#getHeader()
     */
    @Override
    public StringValue getHeader() {
        return this.soapHeader.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * ISOAPHeader#setHeader(java.lang.String)
     */
    @Override
    public void setHeader(String header) {
        this.soapHeader.setValue(header);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * ISOAPHeader#remove()
     */
    @Override
    public void remove() {
        // Removes the string from the JWS model rather than from the editor list directly.
        this.header.remove();
    }
}
