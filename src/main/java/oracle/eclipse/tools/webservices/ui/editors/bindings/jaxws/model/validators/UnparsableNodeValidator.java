/*
 * Reports every value it is attached to as an error, checking no condition. The message is a
 * localized template filled with the value's text and the fixed string "1001".
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

public class UnparsableNodeValidator extends ValidationService
{

    @Override
    protected Status compute()
    {
        final Value<?> stringValue = context( Value.class );

        String message = Messages.bind( Messages.jaxws_custom_bindings_file_editor_unparsable_node_error_message,
                                        stringValue.text(),
                                        "1001" );

        return Status.createErrorStatus( message );

    }

}
