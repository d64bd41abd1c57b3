/*
 * Wraps one Java compilation unit for the web-service wizards. It lists the methods of the unit's
 * primary type, either from the Java model or from a freshly parsed AST, and runs Java searches
 * limited to the unit's project. It also holds an optional edit session and a selected member.
 * initializeEditContext must succeed before getWriterContext returns non-null or hasEditContext
 * returns true, and internalEndEdit finishes that session.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.ast.EditUtil;
import oracle.eclipse.tools.common.util.ast.ReaderUtil;
import oracle.eclipse.tools.common.util.ast.WriterContext;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IExtendedModifier;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.SearchRequestor;
import org.eclipse.jface.text.BadLocationException;

public class JavaWriterContext  
{
	/**
	 * A plain holder that callers set and read; nothing in this class uses it.
	 */
	private IMember selectionMember;
	
	private final ICompilationUnit compilationUnit;
	
	/**
	 * Both stay null until initializeEditContext succeeds; hasEditContext checks both.
	 */
	private WriterContext writerContext = null;
	private TypeDeclaration typeDeclaration = null;
	
	private static final int ALL_SEARCH_SCOPE = 15;
	
	public JavaWriterContext( final ICompilationUnit compilationUnit )
	{
		this.compilationUnit = compilationUnit;
	}

	/**
	 * Parses the unit again on each call, so the result reflects the current source but costs one
	 * parse per call.
	 */
	private TypeDeclaration getPrimaryType() {
		return ReaderUtil.getPrimaryType(getASTRoot());
	}
	
	public ICompilationUnit getCompilationUnit() {
		return this.compilationUnit;
	}
	
	public IType getIType() {
		return this.compilationUnit.findPrimaryType();
	}
	
	/**
	 * Uses the Java model flags, so interface methods count as public even without the keyword; an
	 * absent primary type yields an empty list.
	 */
	public List<IMethod> getPublicITypeMethods() throws JavaModelException {
		final List<IMethod> methods = new ArrayList<IMethod>();
		final IType type = getIType();
		if (type == null) {
			return methods;
		}
		for (final IMethod method : type.getMethods()) {
			if (!method.isConstructor() && Flags.isPublic(method.getFlags())) {
				methods.add(method);
			}
		}
		return methods;
	}
	
	public List<IMethod> getAllITypeMethods() throws JavaModelException {
		final List<IMethod> methods = new ArrayList<IMethod>();
		final IType type = getIType();
		if (type == null) {
			return methods;
		}
		// Constructors are skipped; methods of every visibility are kept.
		for (final IMethod method : type.getMethods()) {
			if (!method.isConstructor()) {
				methods.add(method);
			}
		}
		return methods;
	}
	
	/**
	 * Get a list of all public methods in the type represented by this
	 * JavaWriterContext, not counting constructors.
	 */
	@SuppressWarnings("unchecked")
	public List<MethodDeclaration> getMethods() {
		List<MethodDeclaration> methods = new ArrayList<MethodDeclaration>();
		// Unlike getPublicITypeMethods, this reads the source modifiers, so a method without an
		// explicit access keyword (package-private, or interface methods without "public") is left
		// out.
		for( MethodDeclaration method : getPrimaryType().getMethods() ) {
			if( !method.isConstructor() ) {
				Modifier modifier = findMethodAccessModifier(method);
				if( modifier != null && modifier.isPublic() ) {
					methods.add( method );
				}
			}
		}
		return methods;
	}
	
	public void initializeEditContext() {
		try {
			// On a CoreException both fields keep their earlier values and the error is only
			// logged, so callers should check hasEditContext.
			this.writerContext = EditUtil.startEdit(compilationUnit);
			// The type is taken from the edit session's own AST, not from the one getPrimaryType
			// parses.
			typeDeclaration = ReaderUtil.getPrimaryType(writerContext.getCompilationUnit());
		} catch (CoreException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
		}
	}

	public void internalEndEdit() {
		// Does nothing without a session. Failures are logged but not rethrown, and the fields are
		// not cleared afterwards.
		if (hasEditContext()) {
			try {
				EditUtil.endEdit(this.writerContext);
			} catch (JavaModelException e) {
				LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			}
			catch (BadLocationException e) {
				LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			}
			catch (CoreException e) {
				LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			}
		}
	}
	
	public boolean hasEditContext() {
		if (this.writerContext == null || typeDeclaration == null) {
			return false;
		}
		return true;
	}
	
	private CompilationUnit getASTRoot() {
		// allocate a converter astParser and parse the compilation unit
		final ASTParser parser = ASTParser.newParser(AST.JLS3);
		parser.setSource(compilationUnit);
		parser.setResolveBindings(false);

		final CompilationUnit unitAST = (CompilationUnit) parser.createAST(new NullProgressMonitor());

		return unitAST;
	}
	
	@SuppressWarnings("unchecked")
	private Modifier findMethodAccessModifier(MethodDeclaration declaration) {
		// Returns the first public, private or protected keyword. Annotations are skipped because
		// isModifier is false for them, and other keywords go through the default branch; for
		// "@WebMethod static public void f()" the public Modifier is returned.
		List<IExtendedModifier> modifiers = declaration.modifiers();
		for( IExtendedModifier extendedModifier : modifiers ) {
			if( extendedModifier.isModifier ( ) ) {
				Modifier.ModifierKeyword modifierKeyword = ((Modifier)extendedModifier).getKeyword();
				assert ( modifierKeyword != null ) : "ModifierKeyword was not resolved. Can this happen in normal operation?";
				switch( modifierKeyword.toFlagValue() ) {
					case Modifier.PUBLIC: return (Modifier)extendedModifier;
					case Modifier.PRIVATE: return (Modifier)extendedModifier;
					case Modifier.PROTECTED: return (Modifier)extendedModifier;
					default: continue;
				}
			}
		}
		return null;
	}
	
	public WriterContext getWriterContext() {
		return this.writerContext;
	}
	
    public List<IMember> javaTypeAllSearchScope(String type) {
    	// The four numbers go unchanged to javaSearchScope as include mask, search-for kind,
    	// limit-to kind and match rule.
    	return javaSearchScope(type, 15, 0, 1, 10);
    }
    
    public List<IMember> javaTypeImplementorApplicationSearchScope(String type) {
    	return javaSearchScope(type, 2, 0, 1, 10);
    }

    public List<IMember> javaTypeClassInterfaceApplicationSearchScope(String type) {
    	return javaSearchScope(type, 2, 10, 0, 10);
    }
    
	/**
	 * Performs a Java search within the compilation unit's project and
	 * collects the matching members.
	 */
	@SuppressWarnings("unchecked")
	private List<IMember> javaSearchScope(String type, int searchScope, int searchFor, int limitTo, int matchRule) 
	{
		// Filled by the requestor during the synchronous search and returned afterwards; a null
		// type returns it empty.
		final List<IMember> typesOfReferences = new ArrayList<IMember>();
		
		if( type == null ) 
		{
			return typesOfReferences;
		}
		
		// The search is limited to the Java project that holds this compilation unit.
		IJavaSearchScope scope = SearchEngine.createJavaSearchScope(new IJavaElement[] {compilationUnit.getJavaProject()}, searchScope);
		
		SearchPattern pattern = SearchPattern.createPattern(type, searchFor, limitTo, matchRule);

		SearchEngine engine = new SearchEngine();

		SearchRequestor requestor = new SearchRequestor() 
		{
			@Override
			public void acceptSearchMatch(SearchMatch match)
					throws CoreException {
				Object element = match.getElement();
				// Matches whose element is not a member, such as package declarations, are
				// dropped.
				if(!(element instanceof IMember)) 
				{
					return;
				}
				
				typesOfReferences.add((IMember)element);
			}
		};
		
		try 
		{
			// On a CoreException the error is logged and whatever matches were already collected
			// are returned.
			engine.search(pattern, new SearchParticipant[] { SearchEngine.getDefaultSearchParticipant() }, scope, requestor, new NullProgressMonitor());
		}
		catch (CoreException e) 
		{
			LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
		}
		
		return typesOfReferences;
	}
	
	public IMember getSelectionMember() {
		return selectionMember;
	}
	
	public void setSelectionMember(IMember selectionMember) {
		this.selectionMember = selectionMember;
	}
}
