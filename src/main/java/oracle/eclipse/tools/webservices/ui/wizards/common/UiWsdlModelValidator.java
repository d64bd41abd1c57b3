/*
 * Runs the model validator on a lightweight WSDL model and, when the returned status is not OK,
 * shows its message in an error dialog and returns false; otherwise it returns true.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.WsdlModelValidator;

import org.eclipse.core.runtime.IStatus;

public final class UiWsdlModelValidator
{
    private UiWsdlModelValidator()
    {
    }

    public static boolean validateModel( final LightweightWsdlModel model )
    {
        final IStatus status = WsdlModelValidator.validateModel( model );

        if( status.isOK() == false )
        {
            DialogService.showErrorDialog( status.getMessage() );
            return false;
        }

        return true;
    }
}
