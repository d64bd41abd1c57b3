/*
 * Adds an import for the return type of the method chosen in a master method variable once the
 * template proposal is applied. resolve binds the resolver and sets an empty, unambiguous value so
 * the variable inserts no text. appliedResolve does the import, and dependentResolve does nothing.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables;

import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.BaseVariableContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.IVariableContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.MethodVariableContext;

import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;

public final class AppliedMethodReturnTypeImportResolver
    extends DependentResolver
{
    
    public AppliedMethodReturnTypeImportResolver( final WebServiceVariableFactory.WebServiceVariableType variableType )
    {
        super( variableType );
    }

    @Override
    public void resolve( final TemplateVariable variable, final TemplateContext context )
    {
        // Without this binding, DependentVariable.resolveAppliedVariable finds no resolver and the
        // import is never added.
        super.resolve( variable, context );
        // An empty, unambiguous value keeps this helper variable invisible in the inserted text.
        variable.setUnambiguous( true );
        variable.setValue( "" ); //$NON-NLS-1$
    }

    @Override
    public void appliedResolve( final TemplateVariable variable, final TemplateContext context )
    {
        // Imports can only be added through a WebServiceJavaContext; other contexts are skipped.
        if( context instanceof WebServiceJavaContext )
        {
            final BaseVariableContext baseVariableContext = new BaseVariableContext( variable );
            final IVariableContext masterVariableContext = baseVariableContext.getMasterVariableContext();
            // A master that is not a method context gives no return type to import.
            if( masterVariableContext instanceof MethodVariableContext )
            {
                ( (WebServiceJavaContext) context ).addImport( ( (MethodVariableContext) masterVariableContext ).getQualifiedReturnType() );
            }
        }
    }

    /**
     * Nothing to do when the master changes; the import waits until the proposal is applied.
     */
    @Override
    public void dependentResolve( final TemplateVariable variable, final TemplateContext context )
    {
    }

}
