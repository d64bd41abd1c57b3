/*
 * Offers as possible values the names of the Java members in the model's project that reference
 * javax.xml.ws.Service, and stores in the resource a map from each name to its member. compute
 * adapts the model to its project and runs a JDT type-reference search over sources, libraries and
 * referenced projects. It collects every match whose element is a member, such as a field, method
 * or type.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientProxyModelResource;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IClientProxyModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.SearchRequestor;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.PossibleValuesService;

public class ProjectIMemberPossibleValues extends PossibleValuesService
{

    private static final String SERVICE = "javax.xml.ws.Service"; //$NON-NLS-N$
    /**
     * The scope constants are distinct bit flags, so adding them has the same effect as OR-ing
     * them, and the scope includes all four kinds of classpath content.
     */
    private static final int ALL_SEARCH_SCOPE = IJavaSearchScope.SOURCES + IJavaSearchScope.APPLICATION_LIBRARIES
            + IJavaSearchScope.SYSTEM_LIBRARIES + IJavaSearchScope.REFERENCED_PROJECTS;

    @Override
    protected void compute( final Set<String> values )
    {
        IClientProxyModel model = (IClientProxyModel) context(Element.class);
        final ClientProxyModelResource resource = (ClientProxyModelResource) model.resource();
        final IJavaProject jProject = JavaCore.create((IProject)model.adapt(IProject.class));
        final Map<String,IMember> map = new HashMap< String,IMember >();

        // A missing Java project ends compute before setPortMemberMap runs, so the resource keeps
        // any earlier map.
        if (jProject == null)
        {
            return;
        }

        // R_PATTERN_MATCH allows * and ? wildcards. The fully qualified name here has none, so it
        // matches that one type, case-sensitively.
        List<IMember> members = javaSearchScope(SERVICE, ALL_SEARCH_SCOPE, IJavaSearchConstants.TYPE,
                IJavaSearchConstants.REFERENCES, SearchPattern.R_PATTERN_MATCH | SearchPattern.R_CASE_SENSITIVE, jProject);

        for (IMember member : members)
        {
            // Keys are simple element names, so members with the same name in different types
            // collapse into one entry. The last match found replaces earlier ones in the map, and
            // the set lists the name once.
            map.put(member.getElementName(), member);
            values.add(member.getElementName());
        }
        resource.setPortMemberMap(map);
    }

    /**
     * Collects the members that enclose each match of the given pattern in the project. A null
     * type name yields an empty list without searching.
     */
    private List<IMember> javaSearchScope(final String type, final int searchScope, final int searchFor, final int limitTo,
            final int matchMode, final IJavaProject jProject)
    {
        final List<IMember> typesOfReferences = new ArrayList<IMember>();
        if (type == null)
        {
            return typesOfReferences;
        }
        // The project is the only root element; the searchScope flags decide which of its
        // classpath entries are searched.
        final IJavaSearchScope scope = SearchEngine.createJavaSearchScope(new IJavaElement[] { jProject }, searchScope);
        final SearchPattern pattern = SearchPattern.createPattern(type, searchFor, limitTo, matchMode);
        final SearchEngine engine = new SearchEngine();
        final SearchRequestor requestor = new SearchRequestor()
        {
            @Override
            public void acceptSearchMatch(final SearchMatch match) throws CoreException
            {

                Object element = match.getElement();
                // Matches whose element is not an IMember are skipped.
                if (element instanceof IMember)
                {
                    typesOfReferences.add((IMember) element);
                }
            }
        };
        try
        {
            // The search blocks until it is done and calls acceptSearchMatch for each match before
            // returning, so the list is complete once the call returns.
            engine.search(pattern, new SearchParticipant[] { SearchEngine.getDefaultSearchParticipant() }, scope, requestor, new NullProgressMonitor());
        }
        catch (CoreException e)
        {
            // A search failure is logged, and the matches gathered so far are returned.
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }

        return typesOfReferences;
    }
}
