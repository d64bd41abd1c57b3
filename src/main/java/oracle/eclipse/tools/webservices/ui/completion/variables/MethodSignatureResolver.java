/*
 * Derives a single value from the method chosen in a master method variable. The value is the
 * subclass's getValue result, such as a return type or a parameter list in the factory. resolve
 * only binds the resolver. Dependent resolution and applied resolution share appliedResolve.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables;

import oracle.eclipse.tools.webservices.ui.completion.variables.context.IVariableContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.MethodVariableContext;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;

@SuppressWarnings( "deprecation" )
public abstract class MethodSignatureResolver
    extends DependentResolver
{

    public MethodSignatureResolver( final WebServiceVariableFactory.WebServiceVariableType variableType )
    {
        super( variableType );
    }

    public void resolve( final TemplateVariable variable, final TemplateContext context )
    {
        super.resolve( variable, context );
    }

    public void dependentResolve( final TemplateVariable variable, final TemplateContext context )
    {
        appliedResolve( variable, context );
    }

    public void appliedResolve( final TemplateVariable variable, final TemplateContext context )
    {
        String value = null;

        final MethodVariableContext methodVariableContext = new MethodVariableContext( variable );
        final IVariableContext masterVariableContext = methodVariableContext.getMasterVariableContext();
        // Only a master method context can supply the method to describe.
        if( masterVariableContext instanceof MethodVariableContext )
        {
            final IMethod method = ( (MethodVariableContext) masterVariableContext ).getMethod();
            // A master with no method chosen yet leaves the variable untouched.
            if( method != null )
            {
                value = getValue( method );
                // A null from getValue, for instance after a logged exception, leaves the earlier
                // values in place.
                if( value != null )
                {
                    // Recorded so that variables depending on this one can still reach the method.
                    methodVariableContext.add( getValue( method ), method );
                    // A one-element array, so the derived value is the only choice.
                    variable.setValues( new String[]
                        { value } );
                }
            }
        }
    }

    /**
     * Subclasses turn the master's method into this variable's text.
     */
    public abstract String getValue( IMethod method );
}
