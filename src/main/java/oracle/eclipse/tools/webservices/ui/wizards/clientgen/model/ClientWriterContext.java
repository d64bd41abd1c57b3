package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.common.util.ast.ReaderUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.context.ASTInvocationContext;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.IExtendedModifier;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.SearchRequestor;
import org.eclipse.jface.text.IDocument;

/**
 * Context data for use when generating client/proxy classes.
 * 
 *
 *
 */
public class ClientWriterContext extends ASTInvocationContext {

    /** Search scope containing sources, application libraries, system libraries and referenced projects */
	private static final int ALL_SEARCH_SCOPE = 15;

    /** Unique identifying keys and found IMembers. */
    private HashMap<String, IMember> memberIdentityMap = new HashMap<String, IMember>();

    
    /**
     * Selections made for model properties, keyed by property name. Kept apart from
     * memberIdentityMap, so hasValues and getKeySetArray never see these entries.
     */
    private HashMap<String, IMember> modelSelectionIdentityMap = new HashMap<String, IMember>();

    /**
     * Constructor
     */
    public ClientWriterContext(ICompilationUnit cu, IDocument document) {
        super(cu, document, 0, 0);
    }

    /**
     * True once add has stored at least one entry. Selections stored with setSelectionMember do
     * not count.
     */
    public boolean hasValues() {
        return !memberIdentityMap.isEmpty();
    }

    /**
     * Adding an existing key replaces the earlier member. A null value is stored, and getMember
     * then returns null just as for a missing key.
     */
    public void add(String index, IMember value) {
        memberIdentityMap.put(index, value);
    }

    /**
     * Get value for key.
     * 
     * @param key
     * @returns IMember associated with key; null if key is not found
     */
    public IMember getMember(String key) {
        return memberIdentityMap.get(key);
    }

    /**
     * Set model selection property at key to IMember value for key.
     * 
     * @param keyIndex
     * @param property
     */
    public void setMemberModelSelection(String keyIndex, String property) {
        // Nothing is recorded when the key is missing or maps to null, so an earlier selection for
        // the property stays in place.
        IMember value = getMember(keyIndex);
        if (value != null) {
            setSelectionMember(property, value);
        }
    }

    /**
     * Get array of all keys in the context.
     * 
     * @returns array of keys.
     */
    public String[] getKeySetArray() {
        Set<String> keySet = memberIdentityMap.keySet();
        // Builds a new array on each call. The HashMap gives no ordering, so callers must not rely
        // on key order.
        return keySet.toArray(new String[keySet.size()]);
    }
    
    /**
     * Get IMember at selection property.
     */
    public IMember getSelectionMember(String property) {
    	return modelSelectionIdentityMap.get(property);
    }
    
    public void setSelectionMember(String property, IMember value) {
    	modelSelectionIdentityMap.put(property, value);
    }
    
	private TypeDeclaration getPrimaryType()
    {
        return ReaderUtil.getPrimaryType(getASTRoot());
    }

    /**
     * Returns the IType for this Context.
     * @return the IType for this Context. This may return null on error.
     */
    public IType getIType() {
		return getCompilationUnit().findPrimaryType();
	}

    /**
     * Get public methods of IType.
     * @returns list of public methods.
     * @throws JavaModelException
     */
    public List<IMethod> getPublicITypeMethods() throws JavaModelException {
        List<IMethod> methods = new ArrayList<IMethod>();
        // Constructors are skipped. IType.getMethods lists only methods declared on the type
        // itself, so inherited methods are not included.
        for (IMethod method : getIType().getMethods()) {
            if (!method.isConstructor()) {
                if (Flags.isPublic(method.getFlags())) {
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    /**
     * Get all methods of IType.
     * @return All methods of the IType.
     * @throws JavaModelException
     */
    public List<IMethod> getAllITypeMethods() throws JavaModelException {
        List<IMethod> methods = new ArrayList<IMethod>();
        for (IMethod method : getIType().getMethods()) {
            if (!method.isConstructor()) {
                methods.add(method);
            }
        }
        return methods;
    }

    /**
     * @returns list of public, non-constructor MethodDeclaration objects
     */
    public List<MethodDeclaration> getMethods() {
        List<MethodDeclaration> methods = new ArrayList<MethodDeclaration>();
        for (Object object : getPrimaryType().getMethods()) {
            MethodDeclaration methodDeclaration = (MethodDeclaration) object;
            if (!methodDeclaration.isConstructor()) {
                // A method counts as public only if the keyword is written in the source. Methods
                // with no access keyword return null here and are left out.
                Modifier modifier = findMethodAccessModifier(methodDeclaration);
                if (modifier != null && modifier.isPublic()) {
                    methods.add(methodDeclaration);
                }
            }
        }
        return methods;
    }

    /**
     * Returns the first public, protected or private modifier of the method; null if there is none.
     * @param methodDeclaration
     */
    private Modifier findMethodAccessModifier(MethodDeclaration methodDeclaration) {
        List<IExtendedModifier> modifiers = methodDeclaration.modifiers();
        for (IExtendedModifier extendedModifier : modifiers) {
            if (extendedModifier.isModifier()) {
                Modifier.ModifierKeyword modifierKeyword = ((Modifier) extendedModifier).getKeyword();
                assert modifierKeyword != null : "ModifierKeyword was not resolved. Can this happen in normal operation?"; //$NON-NLS-1$
                // The first access keyword wins. Other keywords such as static or final, and
                // annotations (which are not Modifiers), are passed over.
                switch (modifierKeyword.toFlagValue()) {
                case Modifier.PUBLIC:
                    return (Modifier) extendedModifier;
                case Modifier.PROTECTED:
                    return (Modifier) extendedModifier;
                case Modifier.PRIVATE:
                    return (Modifier) extendedModifier;
                default:
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Get all types in project.
     * @param type String representing a collection of groups of Java packages.
     * Used to filter avaiable types
     * @return list of IMembers meeting passed parameter criteria.
     */
    public List<IMember> javaTypeAllSearchScope(String type) {
        // 15 is SOURCES 1 | APPLICATION_LIBRARIES 2 | SYSTEM_LIBRARIES 4 | REFERENCED_PROJECTS 8,
        // so all kinds of roots are searched. Matching is case-sensitive, and wildcards in the
        // name are honoured.
        return javaSearchScope(type, ALL_SEARCH_SCOPE, IJavaSearchConstants.TYPE, IJavaSearchConstants.IMPLEMENTORS, SearchPattern.R_PATTERN_MATCH | SearchPattern.R_CASE_SENSITIVE);
    }
    
    /**
     * Get all Classes that implement passed interface.
     * @param type Interface String passed into search.
     * @return list of IMembers meeting passed parameter criteria.
     */
    public List<IMember> javaTypeImplementorApplicationSearchScope(String type) {
        // The mask is only APPLICATION_LIBRARIES, so implementors in the project's own source
        // folders are not found here.
        return javaSearchScope(type, IJavaSearchScope.APPLICATION_LIBRARIES, IJavaSearchConstants.TYPE, IJavaSearchConstants.IMPLEMENTORS, SearchPattern.R_PATTERN_MATCH | SearchPattern.R_CASE_SENSITIVE);
    }

    /**
     * Get all class and interface declarations matching the passed pattern.
     * @param type String representing a collection of groups of Java packages.
     * Used to filter avaiable types
     * @return list of IMembers meeting passed parameter criteria.
     */
	public List<IMember> javaTypeClassInterfaceApplicationSearchScope(String type) {
		return javaSearchScope(type, IJavaSearchScope.APPLICATION_LIBRARIES, IJavaSearchConstants.CLASS_AND_INTERFACE, IJavaSearchConstants.DECLARATIONS, SearchPattern.R_PATTERN_MATCH | SearchPattern.R_CASE_SENSITIVE);
	}
	private List<IMember> javaSearchScope(String name, int applicationSearchScope, int searchForType, int searchLimit, int patternMatch) {
		final List<IMember> typesOfReferences = new ArrayList<IMember>();
		// A null name gives an empty list and no search is run.
		if (name == null) {
			return typesOfReferences;
		}
		// The scope is rooted at this unit's Java project. The mask decides which kinds of package
		// roots are included.
		IJavaSearchScope scope = SearchEngine.createJavaSearchScope(new IJavaElement[]{getCompilationUnit().getJavaProject()}, applicationSearchScope);
		SearchPattern pattern = SearchPattern.createPattern(name, searchForType, searchLimit, patternMatch);
		final SearchEngine engine = new SearchEngine();
		SearchRequestor requestor = new SearchRequestor() {

			@Override
			public void acceptSearchMatch(SearchMatch match) throws CoreException {
				Object element = match.getElement();
				// Matches whose element is not an IMember, and so cannot go into the result list,
				// are dropped.
				if(!(element instanceof IMember)) {
					return;
				}
				IMember iMember = (IMember) element;
				typesOfReferences.add(iMember);
			}
		
		};
		try {
			// SearchEngine.search runs synchronously, so the list is complete when it returns.
			engine.search(pattern, new SearchParticipant[] {SearchEngine.getDefaultSearchParticipant()}, scope, requestor, new NullProgressMonitor());
		}
		catch(CoreException e) {
			// On failure the error is only logged. Whatever was collected so far is returned, and
			// callers cannot tell a failure apart from having no matches.
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
		}
		return typesOfReferences;
	}

    
    
}
