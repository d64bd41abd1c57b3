/*
 * Inserts a field declaration for a type named by the variable's first parameter. It searches the
 * whole scope for that type and asks the user through a dialog when several types match. It then
 * adds an import for the chosen type and declares a field with the annotations listed in the
 * remaining parameters. The new field name becomes the variable's value, so the template refers to
 * the declared field.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.MemberVariableContext;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableResolver;

public class FieldDeclarationResolver
    extends TemplateVariableResolver
{

    public FieldDeclarationResolver( final WebServiceVariableFactory.WebServiceVariableType variableType )
    {
        super( variableType.getName(), variableType.getDescription() );
    }

    public void resolve( final TemplateVariable variable, final TemplateContext context )
    {
        // Marked unambiguous up front, even when no field ends up being declared.
        variable.setUnambiguous( true );
        if( context instanceof WebServiceJavaContext )
        {
            IType memberType = null;
            String qualifiedMemberName = null;
            final Map<String, IMember> elementNames = new HashMap<String, IMember>();
            // Null when there is no parameter or the first one has no dot, and then nothing is
            // inserted.
            final String qualifiedTypeName = this.getQualifiedTypeParameter( variable );
            if( qualifiedTypeName != null )
            {
                final MemberVariableContext memberVariableContext = new MemberVariableContext( variable );
                final List<IMember> members = ( (WebServiceJavaContext) context ).javaTypeAllSearchScope( qualifiedTypeName );
                // Several matches are offered by simple name; the map drops duplicates, so two
                // types both named "Foo" give one choice tied to the later one searched.
                if( members.size() > 1 )
                {
                    for( final IMember member : members )
                    {
                        elementNames.put( member.getElementName(), member );
                    }
                    final String[] choices = elementNames.keySet().<String> toArray( new String[elementNames.size()] );
                    // If the returned name is not a key, null included, memberType stays null and
                    // no field is declared.
                    qualifiedMemberName = ( (WebServiceJavaContext) context ).launchSelectionDialog( choices );
                    memberType = (IType) elementNames.get( qualifiedMemberName );
                }
                else if( members.size() == 1 )
                {
                    final IMember member = members.get( 0 );
                    elementNames.put( member.getElementName(), member );
                    memberType = (IType) member;
                    qualifiedMemberName = member.getElementName();
                }
                // No match at all leaves memberType null, so nothing is imported or declared.
                if( memberType != null )
                {
                    // A failed import is only logged, and the field declaration still goes ahead.
                    try
                    {
                        ( (WebServiceJavaContext) context ).addImportAST( memberType.getFullyQualifiedParameterizedName() );
                    }
                    catch( final JavaModelException e )
                    {
                        LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                    }
                    // The field is declared with the simple name, relying on the import added just
                    // above.
                    final String variableName = ( (WebServiceJavaContext) context ).addFieldDeclarationAST( qualifiedMemberName, getParameterAnnotations( variable ) );
                    // A null field name leaves the variable's value unchanged.
                    if( variableName != null )
                    {
                        variable.setValue( variableName );
                        // The chosen type is recorded under the new field name for resolvers that
                        // read this context.
                        memberVariableContext.add( variableName, elementNames.get( qualifiedMemberName ) );
                    }
                }
            }
        }
    }

    /**
     * Accepts the first parameter only if it contains a dot; for example, "javax.xml.ws.Service"
     * is returned and "Service" gives null.
     */
    private String getQualifiedTypeParameter( final TemplateVariable variable )
    {
        final List<?> params = variable.getVariableType().getParams();
        if( params.size() > 0 )
        {
            final String type = (String) params.get( 0 );
            // this variable is not valid without a qualified type
            if( type.indexOf( '.' ) != -1 )
            {
                return type;
            }
        }
        return null;
    }

    /**
     * Collects every parameter from index 1 onwards as an annotation; for example, [type, a, b]
     * gives [a, b], and one or zero parameters give an empty list.
     */
    private List<String> getParameterAnnotations( final TemplateVariable variable )
    {
        final List<?> params = variable.getVariableType().getParams();
        final List<String> annotations = new ArrayList<String>();
        if( params.size() > 0 )
        {
            for( int i = 1; params.size() > i; ++i )
            {
                annotations.add( (String) params.get( i ) );
            }
            return annotations;
        }
        return annotations;
    }

}
