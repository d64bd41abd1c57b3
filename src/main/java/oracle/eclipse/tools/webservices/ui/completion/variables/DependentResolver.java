/*
 * Base for resolvers whose value depends on another template variable or on the proposal being
 * applied. resolve only binds this resolver to a DependentVariable. That variable calls
 * dependentResolve when it resolves from its master and appliedResolve when the proposal is
 * applied.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables;

import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableResolver;

public abstract class DependentResolver
    extends TemplateVariableResolver
{

    public DependentResolver( final WebServiceVariableFactory.WebServiceVariableType variableType )
    {
        super( variableType.getName(), variableType.getDescription() );
    }

    public void resolve( final TemplateVariable variable, final TemplateContext context )
    { 
        // A plain TemplateVariable gets no binding, so neither later callback is ever reached for
        // it.
        if( variable instanceof DependentVariable )
        {
            final DependentVariable dependentVariable = (DependentVariable) variable;
            dependentVariable.setResolver( this );
        }
    }

    /**
     * Called when the variable must be recomputed from its master's current value.
     */
    public abstract void dependentResolve( final TemplateVariable variable, final TemplateContext context );
    /**
     * Called once the completion proposal holding the variable has been applied.
     */
    public abstract void appliedResolve( final TemplateVariable variable, final TemplateContext context );
}
