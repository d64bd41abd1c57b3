/*
 * Validates the mapped models as a whole rather than a single property. When the validated value's
 * element lives in an AbstractBindingsModelResource, that resource's validateMappedModels status
 * is returned; any other resource type yields OK.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal.AbstractBindingsModelResource;

import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

public class MappedModelValidator extends ValidationService
{
    @Override
    protected Status compute()
    {
        final Value<?> stringValue = context( Value.class );

        if( stringValue.element().resource() instanceof AbstractBindingsModelResource )
        {
            return ( (AbstractBindingsModelResource) ( stringValue.element().resource() ) ).validateMappedModels();
        }

        return Status.createOkStatus();
    }

}
