/*
 * Supplies a Sapphire default value for a bindings-model property by asking the element's
 * resource. When that resource is an AbstractBindingsModelResource, its getDefaultValue answers
 * for the property in context. Any other resource gets an empty string as the default.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.providers;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindingsModel;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal.AbstractBindingsModelResource;

import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

public class BindingsDefaultValueProvider extends DefaultValueService
{

    @Override
    protected String compute()
    {
        Resource resource = context( IBindingsModel.class ).resource();

        if( resource instanceof AbstractBindingsModelResource )
        {
            AbstractBindingsModelResource<?> aresource = (AbstractBindingsModelResource) context( IBindingsModel.class ).resource();

            return aresource.getDefaultValue( context( ValueProperty.class ) );
        }

        return "";
    }

}
