/*
 * Validates one mapped property by delegating to the element's resource. An
 * AbstractBindingsModelResource checks the value's property definition through
 * validateMappedPropertyDef, and any other resource type yields an OK status.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal.AbstractBindingsModelResource;

import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

public class MappedModelPropertyValidator extends ValidationService
{

    @Override
    protected Status compute()
    {
        final Value<?> stringValue = context( Value.class );

        if( stringValue.element().resource() instanceof AbstractBindingsModelResource )
        {
            return ( (AbstractBindingsModelResource) ( stringValue.element().resource() ) ).validateMappedPropertyDef( stringValue.definition() );
        }

        return Status.createOkStatus();
    }

}
