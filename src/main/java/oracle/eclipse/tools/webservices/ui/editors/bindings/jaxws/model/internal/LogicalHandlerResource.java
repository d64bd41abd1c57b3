/*
 * Marks a JWSHandler wrapper as a logical handler; all behaviour comes from HandlerResource.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSHandler;

import org.eclipse.sapphire.Resource;

public class LogicalHandlerResource extends HandlerResource {

    public LogicalHandlerResource( Resource parent, JWSHandler base ) {
        super( parent, base );
    }
}
