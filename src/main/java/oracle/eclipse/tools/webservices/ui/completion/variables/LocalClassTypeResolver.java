/*
 * Offers as choices the types that the Java context finds locally for a class type taken from the
 * variable's first parameter. Each name and member returned by findLocalTypes is copied into a
 * MemberVariableContext. The names become the variable's values, and dependent resolvers can then
 * map a choice back to its member.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.MemberVariableContext;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableResolver;

public final class LocalClassTypeResolver
    extends TemplateVariableResolver
{

    public LocalClassTypeResolver( final WebServiceVariableFactory.WebServiceVariableType variableType )
    {
        super( variableType.getName(), variableType.getDescription() );
    }

    public void resolve( final TemplateVariable variable, final TemplateContext context )
    {
        if( context instanceof WebServiceJavaContext )
        {
            final WebServiceJavaContext webServiceJavaContext = (WebServiceJavaContext) context;
            final MemberVariableContext memberVariableContext = new MemberVariableContext( variable );
            // The parameter is null when the template gives none, and it is passed on as it is.
            final HashMap<String, IMember> localTypes = webServiceJavaContext.findLocalTypes( getClassTypeParameter( variable ) );
            for( final Map.Entry<String, IMember> key : localTypes.entrySet() )
            {
                // Each name is stored with its own member so the choice can be mapped back later.
                memberVariableContext.add( key.getKey(), localTypes.get( key.getKey() ) );
            }
            // With no local types found, the variable keeps its earlier values.
            if( memberVariableContext.hasValues() )
            {
                variable.setValues( memberVariableContext.getKeySetArray() );
            }
        }
    }

    /**
     * Returns the first parameter, or null when the variable type has none.
     */
    private String getClassTypeParameter( final TemplateVariable variable )
    {
        final List<?> params = variable.getVariableType().getParams();
        if( params.size() > 0 )
        {
            return (String) params.get( 0 );
        }
        return null;
    }

}
