package oracle.eclipse.tools.webservices.ui.completion.variables;

import oracle.eclipse.tools.webservices.ui.completion.proposal.ICompletionProposalAppliedListener;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.IVariableContext;

import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableType;

/**
 * Template variable that keeps its own context and resolver, so it can be resolved again after the
 * template proposal is applied.
 */
public abstract class DependentVariable
    extends TemplateVariable
    implements ICompletionProposalAppliedListener
{

    /**
     * Stays null until a DependentResolver's resolve runs. Until then both resolve methods do
     * nothing.
     */
    private DependentResolver resolver = null;
    private TemplateContext context;
    private IVariableContext variableContext;

    public DependentVariable( final TemplateVariableType type, final String name, final String defaultValue, final TemplateContext context,
                              final int[] offsets )
    {
        super( type, name, defaultValue, offsets );
        // The context is kept because proposalApplied receives only the proposal and not the
        // context.
        this.context = context;
    }

    @Override
    public void proposalApplied( final ICompletionProposal proposal )
    {
        // Applying the proposal triggers the resolver's appliedResolve.
        resolveAppliedVariable();
    }

    /**
     * Set the dependent variable resolver
     */
    public void setResolver( final DependentResolver resolver )
    {
        this.resolver = resolver;
    }

    /**
     * The dependent variable resolver
     */
    public DependentResolver getResolver()
    {
        return this.resolver;
    }

    /**
     * The associated variable context that will build a
     * list of potential value.
     *  
     *  @see IVariableContext
     */
    public IVariableContext getVariableContext()
    {
        return this.variableContext;
    }
    
    /**
     * Associate to this variable a variable context.
     * This is either a context variable or a dependent
     * variable.
     * 
     * @param variableContext
     */
    public void setVariableContext( final IVariableContext variableContext )
    {
        this.variableContext = variableContext;
    }

    /**
     * Resolve the variable once its proposal has been applied
     */
    public void resolveAppliedVariable()
    {
        // No resolver has been attached yet, so there is nothing to resolve.
        if( this.resolver != null )
        {
            this.resolver.appliedResolve( this, context );
        }
    }

    /**
     * Resolve the variable from the value of its master variable
     */
    public void resolveDependentVariable()
    {
        // No resolver has been attached yet, so there is nothing to resolve.
        if( this.resolver != null )
        {
            this.resolver.dependentResolve( this, this.context );
        }
    }

    public abstract TemplateVariable getMasterVariable();

    public abstract void setMasterVariable( final TemplateVariable variable );

    /**
     * Is the current variable dependent on a variable
     * with this variable type.
     * 
     * @param variableTypeName
     */
    public abstract boolean isDependentVariableType( final String variableTypeName );

    /**
     * Get the dependent template type
     */
    public abstract String getDependentVariableName();
}
