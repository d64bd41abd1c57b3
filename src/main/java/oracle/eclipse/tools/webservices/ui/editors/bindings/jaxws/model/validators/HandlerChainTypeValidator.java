/*
 * Validates a handler chain's selector settings. It finds the handler chain nearest to the
 * validated value and reports the same error whenever two or all three of the service name
 * pattern, port name pattern and protocol bindings are set, so at most one of them may be
 * configured.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators;

import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandlerChain;

import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

public class HandlerChainTypeValidator extends ValidationService
{

    @Override
    protected Status compute()
    {
        final Value<?> stringValue = context( Value.class );
        final IHandlerChain chain = (IHandlerChain) stringValue.element().nearest( IHandlerChain.class );

        // text(false) reads the explicitly set text without applying any default, so a property
        // counts as configured only when the document actually holds a value for it.
        final boolean serviceConfigured = chain.getServiceNamePatternValue().text( false ) != null;
        final boolean portConfigured = chain.getPortNamePatternValue().text( false ) != null;
        final boolean protocolConfigured = chain.getProtocolBindings().text( false ) != null;

        final Status errorStatus = Status.createErrorStatus( Messages.jaxws_custom_bindings_file_editor_handler_chain_type_error_message );

        final Status status;

        if( serviceConfigured && portConfigured && protocolConfigured )
        {
            status = errorStatus;
        }
        else if( serviceConfigured && portConfigured && !protocolConfigured )
        {
            status = errorStatus;
        }
        else if( serviceConfigured && !portConfigured && protocolConfigured )
        {
            status = errorStatus;
        }
        else if( !serviceConfigured && portConfigured && protocolConfigured )
        {
            status = errorStatus;
        }
        else
        {
            // Reached when none or exactly one of the three is set; for example, a chain with only
            // a port pattern gets an OK status.
            status = Status.createOkStatus();
        }

        return status;
    }
}
