/*
 * Registers on a template context type one resolver for each web service variable type. Four
 * anonymous subclasses supply getValue by wrapping the method in a WebServiceMethod. Each one logs
 * an IllegalArgumentException or JavaModelException and returns null in that case. Because
 * TemplateContextType keeps resolvers keyed by type name, registering a second resolver for the
 * same type replaces the first.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.text.templates.TemplateContextType;

public class ResolverFactory
{
    
    /**
     * Create the custom variable resolvers for the 
     * context type.
     * 
     * @param context context Type to create the resolvers against
     */
    public static void createVariableResolvers(final TemplateContextType context)
    {
        // Class choices come straight from the type names in each variable's parameters.
        context.addResolver( new ClassResolver( WebServiceVariableFactory.WebServiceVariableType.CLASS_TYPE ) );
        context.addResolver( new LocalClassTypeResolver( WebServiceVariableFactory.WebServiceVariableType.LOCAL_CLASS_TYPE ) );
        context.addResolver( new UniqueNameResolver( WebServiceVariableFactory.WebServiceVariableType.UNIQUE_NAME ) );
        // Annotated-method choices are shown as the method name with its parameter names.
        context.addResolver( new AnnotatedMethodResolver( WebServiceVariableFactory.WebServiceVariableType.ANNOTATED_METHOD )
        {
            public String getValue( final IMethod method )
            {
                final WebServiceMethod webServiceMethod = new WebServiceMethod( method );
                String returnValue = null;
                // On either exception returnValue stays null after logging.
                try
                {
                    returnValue = webServiceMethod.methodNameParameterNames();
                }
                catch( final IllegalArgumentException e )
                {
                    LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                }
                catch( final JavaModelException e )
                {
                    LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                }
                return returnValue;
            }
        } );
        // Follows the master method and yields its return type.
        context.addResolver( new MethodSignatureResolver( WebServiceVariableFactory.WebServiceVariableType.METHOD_DEPENDENT_RETURN_TYPE )
        {
            public String getValue( final IMethod method )
            {
                final WebServiceMethod webServiceMethod = new WebServiceMethod( method );
                String returnValue = null;
                try
                {
                    returnValue = webServiceMethod.returnType();
                }
                catch( final IllegalArgumentException e )
                {
                    LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                }
                catch( final JavaModelException e )
                {
                    LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                }
                return returnValue;
            }
        } );
        // Follows the master method and yields its parameter list.
        context.addResolver( new MethodSignatureResolver( WebServiceVariableFactory.WebServiceVariableType.METHOD_DEPENDENT_PARAMETER )
        {
            public String getValue( final IMethod method )
            {
                final WebServiceMethod webServiceMethod = new WebServiceMethod( method );
                String methodParameters = null;
                try
                {
                    methodParameters = webServiceMethod.methodParameters();
                }
                catch( final IllegalArgumentException e )
                {
                    LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                }
                catch( final JavaModelException e )
                {
                    LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                }
                return methodParameters;
            }
        } );
        // Lists @WebMethod methods of the class that the master method returns.
        context.addResolver( new ClassDependentAnnotatedMethodResolver( "javax.jws.WebMethod",
                                                                        WebServiceVariableFactory.WebServiceVariableType.CLASS_DEPENDENT_ANNOTATED_METHOD )
        {
            public String getValue( final IMethod method )
            {
                final WebServiceMethod webServiceMethod = new WebServiceMethod( method );
                String methodNameParameter = null;
                try
                {
                    methodNameParameter = webServiceMethod.methodNameParameterNames();
                }
                catch( final IllegalArgumentException e )
                {
                    LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                }
                catch( final JavaModelException e )
                {
                    LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                }
                return methodNameParameter;
            }
        } );
        // The next three resolvers insert no text and only add imports or an AST field.
        context.addResolver( new AppliedImportResolver( WebServiceVariableFactory.WebServiceVariableType.CLASS_TYPE_IMPORT ) );
        context.addResolver( new AppliedMethodReturnTypeImportResolver( WebServiceVariableFactory.WebServiceVariableType.RETURN_TYPE_IMPORT ) );
        context.addResolver( new VariableSpecifiedImportResolver( WebServiceVariableFactory.WebServiceVariableType.SPECIFIED_IMPORT ) );
        // Declares a field of the parameter's type and uses its name as the value.
        context.addResolver( new FieldDeclarationResolver( WebServiceVariableFactory.WebServiceVariableType.FIELD_DECLARATION ) );
    }
}
