/*
 * Turns a template variable into a list of the methods of its master's chosen class that carry a
 * given annotation. The annotation's qualified name is read from the variable type's parameters.
 * Subclasses turn each method into its proposal text through getValue. resolve only binds this
 * resolver to a DependentVariable. Dependent resolution and applied resolution both run the same
 * lookup in appliedResolve.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.IVariableContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.MemberVariableContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.MethodVariableContext;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;

@SuppressWarnings( "deprecation" )
public abstract class AnnotatedMethodResolver
    extends DependentResolver
{

    /**
     * Maps each template parameter role to its index in the variable type's parameter list: the
     * dependent variable name is at 0 and the annotation type is at 1.
     */
    enum VariableParamType
    {
        DEPENDENT_VARIABLE( 0 ), ANNOTATION( 1 );

        private int position;

        private VariableParamType( final int position )
        {
            this.position = position;
        }

        public String getVariableParam( final TemplateVariable variable )
        {
            final List<?> params = variable.getVariableType().getParams();
            // A template that declares too few parameters yields null; for example, a variable
            // with a single parameter gives null for ANNOTATION.
            if( params.size() > this.position )
            {
                return (String) params.get( this.position );
            }
            return null;
        }
    }

    public AnnotatedMethodResolver( final WebServiceVariableFactory.WebServiceVariableType variableType )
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
        final MethodVariableContext methodVariableContext = new MethodVariableContext( variable );
        // Only a master that is a member context produces choices; any other master leaves the
        // variable as it was.
        final IVariableContext masterVariableContext = methodVariableContext.getMasterVariableContext();
        if( masterVariableContext instanceof MemberVariableContext )
        {
            final String qualifiedAnnotationType = VariableParamType.ANNOTATION.getVariableParam( variable );
            // Starts as an empty list so that a JavaModelException from the search leaves nothing
            // to add instead of a null list.
            List<IMethod> methods = new ArrayList<IMethod>();
            try
            {
                methods = ( (MemberVariableContext) masterVariableContext ).findAnnotatedMethods( qualifiedAnnotationType );
            }
            catch( final JavaModelException e )
            {
                LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
            }

            for( final IMethod method : methods )
            {
                // Each method is stored under its proposal text so that later dependent variables
                // can get back the chosen method.
                methodVariableContext.add( getValue( method ), method );
            }
            // Values are replaced only when at least one annotated method was found, so the
            // variable keeps its earlier values otherwise.
            if( methodVariableContext.hasValues() )
            {
                variable.setValues( methodVariableContext.getKeySetArray() );
            }
        }
    }

    /**
     * Subclasses build the proposal text shown for one annotated method.
     */
    public abstract String getValue( final IMethod method );
}
