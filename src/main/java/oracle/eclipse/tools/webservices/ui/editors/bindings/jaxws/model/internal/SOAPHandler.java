/*
 * Extends the common handler element with the two lists a SOAP handler carries: SOAP headers and
 * SOAP roles. Each list is a list mapper over the matching JWSHandler property, which holds the
 * headers or roles as IString values. Each mapper's factory wraps every IString in a SOAPHeader or
 * SOAPRole whose parent is that list. The two getters return the mappers' lists.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.webservices.model.jws.IString;
import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.ListPropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISOAPHandler;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISOAPHeader;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISOAPRole;

/**
 * SOAP Handler implementation.
 */
public class SOAPHandler extends Handler implements ISOAPHandler {
    /**
     * Maps JWSHandler.PROP_SOAP_HEADERS onto PROP_SOAP_HEADERS, with one SOAPHeader for each
     * IString.
     */
    private ListPropertyMapper<IString, ISOAPHeader> headers;
    /**
     * Maps JWSHandler.PROP_SOAP_ROLES onto PROP_SOAP_ROLES, with one SOAPRole for each IString.
     */
    private ListPropertyMapper<IString, ISOAPRole> roles;

    /**
     * Instantiates a new SOAP handler.
     *
     * @param modelStore
     *            the model store
     * @param parentElement
     *            the parent element
     * @param handler
     *            the handler
     */
    public SOAPHandler(ModelStore modelStore, IModelElement parentElement, JWSHandler handler) {
        // The base Handler receives the SOAP handler TYPE; the JWSHandler passed to it is the same
        // object both list mappers read from.
        super(modelStore, ISOAPHandler.TYPE, parentElement, handler);
        this.headers =
                new ListPropertyMapper<IString, ISOAPHeader>(JWSHandler.PROP_SOAP_HEADERS, handler,
                        PROP_SOAP_HEADERS, this,
                        new ListPropertyMapper.IListElementFactory<IString, ISOAPHeader>() {

                            @Override
                            public ISOAPHeader createNewElement(ModelElementType type,
                                    IString fromElement, ModelElementList<ISOAPHeader> parent) {
                                // The type argument is unused; each header element shares this
                                // handler's model store and takes the header list as its parent.
                                return new SOAPHeader(getModelStore(), parent, fromElement);
                            }

                        });
        this.roles =
                new ListPropertyMapper<IString, ISOAPRole>(JWSHandler.PROP_SOAP_ROLES, handler,
                        PROP_SOAP_ROLES, this, new ListPropertyMapper.IListElementFactory<IString, ISOAPRole>() {

                            @Override
                            public ISOAPRole createNewElement(ModelElementType type,
                                    IString fromElement, ModelElementList<ISOAPRole> parent) {
                                // Same pattern for roles: the type is ignored, and the role list
                                // becomes the parent.
                                return new SOAPRole(getModelStore(), parent, fromElement);
                            }

                        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * ISOAPHandler#getSoapHeaders()
     */
    @Override
    public ModelElementList<ISOAPHeader> getSoapHeaders() {
        return this.headers.getList();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * ISOAPHandler#getSoapRoles()
     */
    @Override
    public ModelElementList<ISOAPRole> getSoapRoles() {
        return this.roles.getList();
    }
}
