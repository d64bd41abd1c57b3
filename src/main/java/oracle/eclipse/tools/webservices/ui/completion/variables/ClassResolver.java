/*
 * Offers as choices the simple names of the types found in the full search scope for each
 * qualified type name in the variable's parameters. Resolution happens at once rather than through
 * a master variable. The found members stay in a MemberVariableContext so that dependent resolvers
 * can read the chosen class.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables;

import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.MemberVariableContext;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableResolver;

public final class ClassResolver
    extends TemplateVariableResolver
{

    public ClassResolver( final WebServiceVariableFactory.WebServiceVariableType variableType )
    {
        super( variableType.getName(), variableType.getDescription() );
    }

    public void resolve( final TemplateVariable variable, final TemplateContext context )
    {
        if( context instanceof WebServiceJavaContext )
        {
            final MemberVariableContext memberVariableContext = new MemberVariableContext( variable );
            final WebServiceJavaContext webServiceJavaContext = (WebServiceJavaContext) context;
            final List<?> classTypes = variable.getVariableType().getParams();
            // A variable type without parameters yields no choices.
            if( classTypes.size() > 0 )
            {
                // Each parameter is searched on its own and all results go into one context; for
                // example, parameters "a.B" and "c.D" both add their matches.
                for( final Iterator<?> it = classTypes.iterator(); it.hasNext(); )
                {
                    final String qualifiedTypeName = (String) it.next();
                    final List<IMember> members = webServiceJavaContext.javaTypeAllSearchScope( qualifiedTypeName );
                    for( final IMember member : members )
                    {
                        // The member is stored under its simple name, so dependent resolvers that
                        // use this variable as master can get back the member.
                        memberVariableContext.add( member.getElementName(), member );
                    }
                }
                // Values are replaced only if some type was found.
                if( memberVariableContext.hasValues() )
                {
                    variable.setValues( memberVariableContext.getKeySetArray() );
                }
            }
        }
    }
}
