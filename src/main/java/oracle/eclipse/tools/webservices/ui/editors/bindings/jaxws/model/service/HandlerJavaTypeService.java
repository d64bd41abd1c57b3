/*
 * Restricts which Java types a handler element may name. The allowed kind is always a class, and
 * the required supertype depends on the element's model interface: logical handlers need
 * LogicalHandler, SOAP handlers need SOAPHandler, and any other element needs the generic JAX-WS
 * Handler.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.service;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ILogicalHandler;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISOAPHandler;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.java.JavaTypeConstraintBehavior;
import org.eclipse.sapphire.java.JavaTypeConstraintService;
import org.eclipse.sapphire.java.JavaTypeConstraintServiceData;
import org.eclipse.sapphire.java.JavaTypeKind;

public class HandlerJavaTypeService extends JavaTypeConstraintService
{
    private static final String LOGICAL_HANDLER = "javax.xml.ws.handler.LogicalHandler"; //$NON-NLS-1$

    private static final String SOAP_HANDLER = "javax.xml.ws.handler.soap.SOAPHandler"; //$NON-NLS-1$

    private static final String HANDLER = "javax.xml.ws.handler.Handler"; //$NON-NLS-1$

    @Override
    protected JavaTypeConstraintServiceData compute()
    {
        Element model = context( Element.class );
        List<JavaTypeKind> kinds = new ArrayList<JavaTypeKind>();
        List<String> types = new ArrayList<String>();
        // ALL means a candidate must satisfy every listed type; since exactly one type is added
        // below, this amounts to requiring that single supertype.
        JavaTypeConstraintBehavior behavior = JavaTypeConstraintBehavior.ALL;

        kinds.add( JavaTypeKind.CLASS );

        // The order of these checks matters only when an element implements both interfaces, in
        // which case the logical-handler type wins.
        if( model instanceof ILogicalHandler )
        {
            types.add( LOGICAL_HANDLER );
        }
        else if( model instanceof ISOAPHandler )
        {
            types.add( SOAP_HANDLER );
        }
        else
        {
            types.add( HANDLER );
        }

        return new JavaTypeConstraintServiceData( kinds, types, behavior );
    }
}
