/*
 * Lists the methods, carrying the annotation given at construction, of the class named by the
 * master method's return type. The master method's qualified return type is searched as a class or
 * interface in the application scope. If exactly one type matches, its annotated methods are
 * turned into proposal strings by the subclass's getValue. Those strings become the variable's
 * values.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.IVariableContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.MethodVariableContext;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;

@SuppressWarnings( "deprecation" )
public abstract class ClassDependentAnnotatedMethodResolver
    extends DependentResolver
{

    /**
     * Qualified annotation name fixed for this instance, such as javax.jws.WebMethod in the
     * factory.
     */
    private String annotation;

    public ClassDependentAnnotatedMethodResolver( final String annotation, final WebServiceVariableFactory.WebServiceVariableType variableType )
    {
        super( variableType );
        this.annotation = annotation;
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

        // An empty default means a JavaModelException leaves the loop below with nothing to add.
        List<IMethod> methods = new ArrayList<IMethod>();
        if( context instanceof WebServiceJavaContext )
        {
            final MethodVariableContext methodVariableContext = new MethodVariableContext( variable );
            final IVariableContext masterVariableContext = methodVariableContext.getMasterVariableContext();
            // Only a master method context supplies the return type used for the search.
            if( masterVariableContext instanceof MethodVariableContext )
            {
                final WebServiceJavaContext webServiceJavaContext = (WebServiceJavaContext) context;
                final List<IMember> members = webServiceJavaContext
                    .javaTypeClassInterfaceApplicationSearchScope( ( (MethodVariableContext) masterVariableContext ).getQualifiedReturnType() );
                // Zero or several matching types count as no match; for example, two types found
                // for the same name add no methods.
                if( members.size() == 1 )
                {
                    try
                    {
                        // Searches the single matching type for methods with this resolver's
                        // annotation.
                        methods = WebServiceJavaContext.findAnnotatedMethods( this.annotation, members.get( 0 ) );
                    }
                    catch( final JavaModelException e )
                    {
                        LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                    }
                    for( final IMethod method : methods )
                    {
                        methodVariableContext.add( getValue( method ), method );
                    }
                }
                // Values are set only when methods were added, otherwise the variable keeps what
                // it had.
                if( methodVariableContext.hasValues() )
                {
                    variable.setValues( methodVariableContext.getKeySetArray() );
                }
            }
        }
    }

    /**
     * Subclasses build the proposal text for one annotated method.
     */
    public abstract String getValue( final IMethod method );
}
