package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ILogicalHandler;

/**
 * The Class LogicalHandler.
 */
public class LogicalHandler extends Handler implements ILogicalHandler {

    /**
     * Instantiates a new logical handler.
     *
     * @param modelStore
     *            the model store
     * @param parentElement
     *            the parent element
     * @param handler
     *            the handler
     */
    public LogicalHandler(ModelStore modelStore, IModelElement parentElement, JWSHandler handler) {
        // Passes ILogicalHandler.TYPE so the shared Handler base is typed as a logical handler.
        // Unlike SOAPHandler, no header or role lists are added.
        super(modelStore, ILogicalHandler.TYPE, parentElement, handler);
    }
}
