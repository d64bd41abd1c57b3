/*
 * Evaluates Java code templates for web service completion and carries out the edits their
 * variables ask for. evaluate turns the template into a buffer and builds each variable through
 * WebServiceVariableFactory, passing it this context so its resolver can call back here. Those
 * callbacks add imports, pick unique field names, find variables of a wanted type that are
 * declared before the insertion point, insert annotated fields and search the Java model. Once all
 * variables are resolved, the pending AST rewrite is committed and the result is formatted. Every
 * helper reads the same ASTInvocationContext, and in read-only mode no edits are made and no
 * dialog is shown.
 */
package oracle.eclipse.tools.webservices.ui.completion.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.eclipse.tools.common.util.ast.ElementNamingHelper;
import oracle.eclipse.tools.common.util.ast.ReaderUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.ast.AnnotationFactory;
import oracle.eclipse.tools.webservices.ui.completion.ast.FieldDeclarationBuilder;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceVariableFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMemberValuePair;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.eclipse.jdt.core.dom.rewrite.ImportRewrite;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.SearchRequestor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.DefaultPositionUpdater;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IPositionUpdater;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.templates.DocumentTemplateContext;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateBuffer;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateException;
import org.eclipse.jface.text.templates.TemplateTranslator;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableType;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * A template context tied to one ASTInvocationContext, which supplies the document region, the
 * compilation unit, its AST root and the pending rewrite.
 */
@SuppressWarnings( "restriction" )
public class WebServiceJavaContext extends DocumentTemplateContext {
	/**
	 * Include mask that javaTypeAllSearchScope passes to SearchEngine.createJavaSearchScope; the
	 * other two searches pass IJavaSearchScope.APPLICATION_LIBRARIES instead.
	 */
	private static final int ALL_SEARCH_SCOPE = 15;
	
	/**
	 * Holds the document, the offsets, the compilation unit and the AST that all helpers below
	 * read and edit.
	 */
	private final ASTInvocationContext astInvocationContext;
	private final Shell shell;
	private final IJavaProject project;

	public WebServiceJavaContext(final TemplateContextType type, final ASTInvocationContext defaultDoc, final Shell parent, final IJavaProject project) {
		// The superclass works on the same document, start offset and length as the invocation
		// context, so getDocument and getStart match what the AST helpers edit.
		super(type, defaultDoc.getDocument(), defaultDoc.getStartingOffset(), defaultDoc.getLength());
		this.astInvocationContext = defaultDoc;
		this.shell = parent;
		this.project = project;
	}

	public Shell getShell() {
		return shell;
	}

	public IJavaProject getProject() {
		return project;
	}

	@Override
	public TemplateBuffer evaluate(final Template template) throws BadLocationException, TemplateException {
		if (!canEvaluate(template))
			return null;

		// Each parsed variable type is mapped to a WebServiceVariableType factory and given this
		// context, which lets resolvers reach the dialog, import and field helpers.
		final TemplateTranslator translator = new TemplateTranslator() {
			@Override
			protected TemplateVariable createVariable(final TemplateVariableType type, final String name, final int[] offsets) {
				final TemplateVariable variable = WebServiceVariableFactory.WebServiceVariableType.getVariableType(type).createTemplateVariable(type, name, WebServiceJavaContext.this, offsets);

				return variable;
			}
		};

		final TemplateBuffer buffer = translator.translate(template);

		// Resolution fills in the variable values; resolvers may open the selection dialog or
		// queue AST edits on the invocation context here.
		this.getContextType().resolve(buffer, this);
		
		// Applies the queued AST edits to the document in one step and moves the completion offset
		// to where it ends up after those edits.
		this.rewriteAST();

		if (!isReadOnly()) {
			final TemplateFormatter formatter = new TemplateFormatter(getProject(), buffer, getDocument(), getStart());
			try {
				// A false result from format is raised as a TemplateException. Tree and
				// position-category errors are only logged, so the buffer comes back unformatted
				// instead.
				if (!formatter.format())
					throw new TemplateException(Messages.template_formatter_error_message);
			} catch (MalformedTreeException e) {
				LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			} catch (BadPositionCategoryException e) {
				LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			}
		}

		return buffer;
	}

	/**
	 * In read-only mode the first choice is returned without any UI, so choices must then hold at
	 * least one entry. Otherwise the result is the first selected string, or null when the dialog
	 * is cancelled or nothing is selected.
	 */
	public String launchSelectionDialog(final String[] choices) {
		if (isReadOnly())
			return choices[0];

		final ListDialog dialog = new ListDialog(getShell());
		dialog.setTitle(Messages.template_selection_dialog_title);
		dialog.setMessage(Messages.template_selection_dialog_message);
		dialog.setInput(choices);
		dialog.setContentProvider(new IStructuredContentProvider() {

			// The input is the String[] given to setInput, so it is returned as the element array
			// unchanged.
			public Object[] getElements(final Object inputElement) {
				return (Object[]) inputElement;
			}

			public void dispose() {
				// do nothing
			}

			public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
				// do nothing
			}
		});
		dialog.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(final Object element) {
				// Every element is one of the choice strings, so each is shown as it is.
				return (String) element;
			}
		});

		if (dialog.open() == Window.OK) {
			final Object[] result = dialog.getResult();
			if ((result == null) || (result.length == 0))
				return null;
			return (String) result[0];
		}

		return null;
	}


	/**
	 * Edits the document's imports right away, unlike addImportAST, which hands the name to the
	 * invocation context. Null input, read-only mode or a missing compilation unit make this a
	 * no-op.
	 */
	public void addImport(String type) {
		if (type == null || isReadOnly()) {
			return;
		}
		
		final ICompilationUnit cu = astInvocationContext.getCompilationUnit();
		if (cu == null) return;


		try {
			// A name with a dot counts as already qualified and is imported as given, for example
			// "javax.jws.WebService".
			final boolean qualified = type.indexOf('.') != -1;
			if (!qualified) {
				// A simple name is searched across the project. Zero matches or two or more leave
				// the imports untouched, so an ambiguous name is never guessed.
				final List<IMember> matches = javaTypeAllSearchScope(type);
				// Only add an import for unqualified names if unambiguous
				if (matches.size() != 1)  {
					return;
				}

				final IMember member = matches.get(0);
				final IType declaringType = member.getDeclaringType();
				if (declaringType == null) return;
				// The fully qualified name of the match's declaring type replaces the simple name;
				// when the match has no declaring type, nothing is imported.
				type = declaringType.getFullyQualifiedName();
			}
			
			CompilationUnit root = astInvocationContext.getASTRoot();
			ImportRewrite importRewrite;
			// The rewrite is built from the AST root when one is present, and from the compilation
			// unit otherwise.
			if (root == null) {
				importRewrite = ImportRewrite.create(cu, true);
			} else {
				importRewrite = ImportRewrite.create(root, true);				
			}

			
	        importRewrite.addImport(type, importRewrite.getDefaultImportRewriteContext());
	        
	        TextEdit importEdit = null;
	        try {
				// rewriteImports yields a TextEdit that is applied straight to this context's
				// document. Any failure here is logged and the document stays as it was.
				importEdit = importRewrite.rewriteImports(new NullProgressMonitor());
				importEdit.apply(getDocument());
	        } catch (CoreException e) {
	        	LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
	        } catch (MalformedTreeException e) {
	        	LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			} catch (BadLocationException e) {
	        	LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			}
		} catch (JavaModelException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
		}
	}


	/**
	 * Resolves a simple name to a qualified one the same way addImport does, but gives the result
	 * to the invocation context instead of editing the document.
	 */
	public void addImportAST(String type) {
		if (type == null || isReadOnly()) {
			return;
		}
		
		final ICompilationUnit icu = astInvocationContext.getCompilationUnit();
		if (icu == null) return;


		final boolean qualified = type.indexOf('.') != -1;
		if (!qualified) {
			final List<IMember> matches = javaTypeAllSearchScope(type);
			// Only add an import for unqualified names if unambiguous
			if (matches.size() != 1)  {
				return;
			}

			final IMember member = matches.get(0);
			final IType declaringType = member.getDeclaringType();
			if (declaringType == null) return;
			type = declaringType.getFullyQualifiedName();
		}
		
		astInvocationContext.addImport(type);
	}

    /**
     * Only works on members backed by a class file, so a member from source yields an empty list.
     * Annotations match when their element name contains the given string; for example,
     * "WebMethod" matches "javax.jws.WebMethod".
     */
    public static List<IMethod> findAnnotatedMethods(String qualifiedAnnotationType, IMember iMember)
		throws JavaModelException{
    	List<IMethod> annotatedMethodList = new ArrayList<IMethod>();
    	
    	if(iMember == null) return annotatedMethodList;
    	
    	IClassFile classFile = iMember.getClassFile();
    	if(classFile != null){
    		IType type = classFile.getType();
    		if(type == null) return annotatedMethodList;
    		
    		IAnnotation annotation = null;
    		
    		// Find all methods in type carrying the annotation
    		for(IMethod method: type.getMethods()){
    			
    			IAnnotation[] annotations = method.getAnnotations(); 
    			for(IAnnotation ia:annotations){
    				annotation = ia;

    				// If not the annotation we're hunting for
    				if(annotation == null || !annotation.getElementName().contains(qualifiedAnnotationType)) continue;

    				// The break stops after the first matching annotation, so each method is added
    				// at most once.
    				annotatedMethodList.add(method);
    				break;
    			}
    			
    		}
    		
    	}
    	
    	return annotatedMethodList;
    }

    /**
     * Returns the class file's type as soon as any of its annotations has a name containing the
     * given string. Null is returned for source members, null input or no match.
     */
    public static IType findAnnotatedType(String qualifiedAnnotationType, IMember iMember)
		throws JavaModelException{
    	
    	if(iMember == null) return null;
    	
    	IClassFile classFile = iMember.getClassFile();
    	if(classFile != null){
    		IType type = classFile.getType();
    		if(type == null) return null;
    		
    		IAnnotation annotation = null;
    		
    		// Find all annotations in type
			IAnnotation[] annotations = type.getAnnotations(); 
			for(IAnnotation ia:annotations){
				annotation = ia;

				// If not the annotation we're hunting for
				if(annotation == null || !annotation.getElementName().contains(qualifiedAnnotationType)) continue;

				return type;
			}
    		
    		
    	}
    	
    	return null;
    }
    
    
    /**
     * Looks at each annotation whose name contains the given string, in order, and returns the
     * value of the first member named key. Because an annotation without that member is passed
     * over, a later matching annotation can still supply it. The result is whatever
     * IMemberValuePair.getValue gives back, or null.
     */
    public static Object findAnnotatedAttributeValue(String qualifiedAnnotationType, String key, IAnnotatable iAnnotatable)
    throws JavaModelException{
    	if(iAnnotatable == null || key == null) return null;
    	
		IAnnotation annotation = null;
		
		// Find all annotations of the element
		IAnnotation[] annotations = iAnnotatable.getAnnotations(); 
		for(IAnnotation ia:annotations){
			annotation = ia;

			// If not the annotation we're hunting for
			if(annotation == null || !annotation.getElementName().contains(qualifiedAnnotationType)) continue;

			IMemberValuePair[] memberValuePairs = annotation.getMemberValuePairs();
			for(IMemberValuePair imvp:memberValuePairs){
				if(key.equals(imvp.getMemberName())){
					return imvp.getValue();
				}
			}
		}
    	
    	
    	return null;
    }

	/**
	 * Naming is based on the compilation unit's first type. Null is returned when it has no types
	 * or getTypes fails. When excludeAllTypeNames is set, the identifiers of every SimpleType
	 * variable and field found by findLocalTypeNames are also kept out of the result.
	 */
	public String createUniqueName(final String baseName, boolean excludeAllTypeNames) {
		final ICompilationUnit icu = astInvocationContext.getCompilationUnit();
		IType[] types = null;
		String uniqueName = null;
		try {
			types = icu.getTypes();
		}
		catch (JavaModelException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
		}

		if (types == null || types.length <= 0)
			return uniqueName;

		final ElementNamingHelper elementNamingHelper = ElementNamingHelper.create(types[0]);
		
		if(excludeAllTypeNames){
			List<SimpleName> localTypes = findLocalTypeNames();
			// The types.length argument is only the list's starting capacity; the list grows to
			// hold every local name.
			List<String> excluded = new ArrayList<String>(types.length);
			for(SimpleName sn: localTypes){
				excluded.add(sn.getIdentifier());
			}
			uniqueName = elementNamingHelper.getFieldName(baseName, excluded);
		}
		else{
			uniqueName = elementNamingHelper.getFieldName(baseName);
		}
		return uniqueName;
	}

	/**
	 * Maps variable names to the searched type they are declared with. The key is the name and the
	 * value is the search match whose element name equals the declared simple type name. For
	 * example, a field "Foo port;" with a match named "Foo" gives "port" to that match. Locals and
	 * parameters count only inside the method that intersects the insertion node and only if
	 * declared before the starting offset. Fields count wherever they are declared. Expects the
	 * AST root to have a primary type declaration.
	 */
	public HashMap<String, IMember> findLocalTypes(String clazzType) {
		final HashMap<String, IMember> localTypes = new HashMap<String, IMember>();
		final ASTNode containingNode = astInvocationContext.findContainingNode();
		final int startingOffset = astInvocationContext.getStartingOffset();
		final TypeDeclaration td = getPrimaryTypeDeclaration();

		List<?> bodyDeclarations = td.bodyDeclarations();
		// One search lists the candidate types for the whole walk; only their element names are
		// compared with declared type names.
		final List<IMember> members = javaTypeImplementorApplicationSearchScope(clazzType);

		for (int i = 0; i < bodyDeclarations.size(); i++) {
			// If method declaration
			if (bodyDeclarations.get(i) instanceof MethodDeclaration) {
				MethodDeclaration md = (MethodDeclaration)bodyDeclarations.get(i);
				// Skip methods not intersecting the node at the template insertion point
				if (!astInvocationContext.doNodesIntersect(md, containingNode))
					continue;

				md.accept(new ASTVisitor() {

					@Override
					public boolean visit(VariableDeclarationStatement vd) {
						Type type = vd.getType();
						// Only plain simple types count. Qualified, parameterized, array and
						// primitive types are never matched, because their Type node is not a
						// SimpleType.
						if (type.getStartPosition() < startingOffset && type instanceof SimpleType) {
							String typeName = ((SimpleType) type).getName().getFullyQualifiedName();
							for (IMember member : members) {
								if (member.getElementName().equals(typeName)) {
									List<?> fragments = vd.fragments();
									for (int i = 0; i < fragments.size(); i++) {
										VariableDeclarationFragment vdf = (VariableDeclarationFragment) fragments.get(i);
										// In a statement such as "Foo a, b = x;", each fragment is
										// checked on its own against the offset.
										if (vdf.getStartPosition() < startingOffset) {
											localTypes.put(vdf.getName().getFullyQualifiedName(), member);
										}
									}
								}
							}
						}
						// Returning false skips the children of this statement. Declarations
						// inside an initializer such as an anonymous class body are therefore not
						// collected.
						return false; 
					}

					@Override
					public boolean visit(SingleVariableDeclaration svd) {
						Type type = svd.getType();
						if (type.getStartPosition() < startingOffset && type instanceof SimpleType) {
							String typeName = ((SimpleType) type).getName().getFullyQualifiedName();
							for (IMember member : members) {
								if (member.getElementName().equals(typeName)) {
									// A later declaration with the same name replaces an earlier
									// entry, since the map keeps one member per name.
									localTypes.put(svd.getName().getFullyQualifiedName(), member);
								}
							}
						}
						return false; 
					}

				});				
			} else if (bodyDeclarations.get(i) instanceof FieldDeclaration) {
				FieldDeclaration fd = (FieldDeclaration)bodyDeclarations.get(i);
				Type type = fd.getType();
				if (type instanceof SimpleType) {				
					String typeName = ((SimpleType)type).getName().getFullyQualifiedName();
					for (IMember member : members) {
						if (member.getElementName().equals(typeName)) {
							List<?> fragments = fd.fragments();
							for (int j = 0; j < fragments.size(); j++) {
								VariableDeclarationFragment vdf = (VariableDeclarationFragment) fragments.get(j);
								// Fields are collected whatever their position relative to the
								// insertion point, because a field is visible throughout the
								// class.
								localTypes.put(vdf.getName().getFullyQualifiedName(), member);
							}
						}
					}
				}
			}
		}

		return localTypes;
	}

	/**
	 * Walks the same declarations as findLocalTypes, with the same method, offset and SimpleType
	 * filters, but keeps every declared name without checking its type. The names are returned as
	 * AST nodes, so duplicates can appear.
	 */
	public List<SimpleName> findLocalTypeNames() {
		final List<SimpleName> localTypes = new ArrayList<SimpleName>();
		final ASTNode containingNode = astInvocationContext.findContainingNode();
		final int startingOffset = astInvocationContext.getStartingOffset();
		final TypeDeclaration td = getPrimaryTypeDeclaration();

		List<?> bodyDeclarations = td.bodyDeclarations();

		for (int i = 0; i < bodyDeclarations.size(); i++) {
			// If method declaration
			if (bodyDeclarations.get(i) instanceof MethodDeclaration) {
				MethodDeclaration md = (MethodDeclaration)bodyDeclarations.get(i);
				// Skip methods not intersecting the node at the template insertion point
				if (!astInvocationContext.doNodesIntersect(md, containingNode))
					continue;

				md.accept(new ASTVisitor() {

					@Override
					public boolean visit(VariableDeclarationStatement vd) {
						Type type = vd.getType();
						if (type.getStartPosition() < startingOffset && type instanceof SimpleType) {
							List<?> fragments = vd.fragments();
							for (int i = 0; i < fragments.size(); i++) {
								VariableDeclarationFragment vdf = (VariableDeclarationFragment) fragments.get(i);
								if (vdf.getStartPosition() < startingOffset) {
									localTypes.add(vdf.getName());
								}
							}
						}
						return false; 
					}

					@Override
					public boolean visit(SingleVariableDeclaration svd) {
						Type type = svd.getType();
						if (type.getStartPosition() < startingOffset && type instanceof SimpleType) {
							localTypes.add(svd.getName());
						}
						return false; 
					}

				});				
			} else if (bodyDeclarations.get(i) instanceof FieldDeclaration) {
				FieldDeclaration fd = (FieldDeclaration)bodyDeclarations.get(i);
				Type type = fd.getType();
				if (type instanceof SimpleType) {				
					List<?> fragments = fd.fragments();
					for (int j = 0; j < fragments.size(); j++) {
						VariableDeclarationFragment vdf = (VariableDeclarationFragment) fragments.get(j);
						localTypes.add(vdf.getName());
					}
				}
			}
		}

		return localTypes;
	}

	/**
	 * Keeps the public methods of the compilation unit's primary type, excluding constructors, in
	 * the order getMethods returns them.
	 */
	public List<IMethod> getPublicITypeMethods() throws JavaModelException {
		final List<IMethod> methods = new ArrayList<IMethod>();

		for ( IMethod method : this.getIType().getMethods() )
		{
			if ( ! method.isConstructor() && Flags.isPublic( method.getFlags() ) )
			{
				methods.add( method );
			}
		}
		
		return methods;
	}

	/**
	 * Adds a private field of the given type carrying one annotation per entry in annotations, and
	 * returns the chosen field name. In read-only mode it returns null and adds nothing. The field
	 * goes to the invocation context rather than straight into the document.
	 */
	public String addFieldDeclarationAST(String qualifiedType, List<String> annotations) {
		if (isReadOnly())
			return null;

		final TypeDeclaration td = getPrimaryTypeDeclaration();

		// Lower-cases only the first character to form the base name; for example, "Service"
		// becomes "service" and "MyPort" becomes "myPort".
		String baseName = qualifiedType.toLowerCase().substring(0, 1) + qualifiedType.substring(1);
		// Passing false means only the naming helper's own checks apply; local variable names are
		// not excluded here.
		String name = createUniqueName(baseName, false);
		
		FieldDeclarationBuilder fdBuilder = new FieldDeclarationBuilder(td, name, qualifiedType, Modifier.PRIVATE);
		
		for (String annotationName : annotations) {
			fdBuilder.addAnnotation(AnnotationFactory.createAnnotation(td.getAST(), annotationName));
		}

		astInvocationContext.insertFieldDeclaration(fdBuilder.getFieldDeclaration());
		
		return name;
	}

	/**
	 * Searches with IMPLEMENTORS under the ALL_SEARCH_SCOPE mask. addImport and addImportAST rely
	 * on its match count to decide whether a simple name is unambiguous.
	 */
	public List<IMember> javaTypeAllSearchScope(final String type) {
		return javaSearchScope(type, ALL_SEARCH_SCOPE , IJavaSearchConstants.TYPE, IJavaSearchConstants.IMPLEMENTORS, SearchPattern.R_PATTERN_MATCH | SearchPattern.R_CASE_SENSITIVE);
	}

	/**
	 * Same IMPLEMENTORS search as javaTypeAllSearchScope, but limited to
	 * IJavaSearchScope.APPLICATION_LIBRARIES; findLocalTypes uses it for its candidate types.
	 */
	public List<IMember> javaTypeImplementorApplicationSearchScope(final String type) {
		return javaSearchScope(type, IJavaSearchScope.APPLICATION_LIBRARIES, IJavaSearchConstants.TYPE, IJavaSearchConstants.IMPLEMENTORS, SearchPattern.R_PATTERN_MATCH | SearchPattern.R_CASE_SENSITIVE);
	}

	/**
	 * Searches for class and interface declarations instead of implementors, also limited to
	 * application libraries.
	 */
	public List<IMember> javaTypeClassInterfaceApplicationSearchScope(final String type) {
		return javaSearchScope(type, IJavaSearchScope.APPLICATION_LIBRARIES, IJavaSearchConstants.CLASS_AND_INTERFACE, IJavaSearchConstants.DECLARATIONS, SearchPattern.R_PATTERN_MATCH | SearchPattern.R_CASE_SENSITIVE);
	}

	/**
	 * Commits the pending AST rewrite while tracking the completion offset through it, using a
	 * Position registered with the document, which the document moves as text is inserted above
	 * it. For example, an offset of 120 becomes 145 after a 25-character import is added earlier
	 * in the document.
	 */
	protected void rewriteAST() {
	
		if (isReadOnly())
			return;
		
		try {
			Position currentPosition = new Position( getCompletionOffset(), 0 );
			IDocument document = getDocument();
			// The timestamp suffix gives the temporary position category a name unlikely to clash
			// with a category already on the document.
			String category = "__template_position_field" + System.currentTimeMillis();
			IPositionUpdater updater = new DefaultPositionUpdater( category );
			document.addPositionCategory( category );
			document.addPositionUpdater( updater );
			document.addPosition( currentPosition );
			try {
				astInvocationContext.commitRewrite();
				// The previous rewriting might have spoiled the current offset. Restore it
				// with the help of the added position
				setCompletionOffset( currentPosition.getOffset() );
			}
			finally {
				// Running in finally removes the position, updater and category even when the
				// commit throws, so nothing temporary is left on the document.
				document.removePosition( currentPosition );
				document.removePositionUpdater( updater );
				document.removePositionCategory( category );
			}		
		} catch (BadLocationException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
		} catch (BadPositionCategoryException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
		}
	}



	/**
	 * Collects every search match whose element is an IMember, searching only the compilation
	 * unit's project with the given include mask. A null type gives an empty list, and a failed
	 * search is logged and returns whatever was gathered before the failure.
	 */
	private List<IMember> javaSearchScope(final String type,
			final int searchScope, final int searchFor, final int limitTo, final int matchRule) {
		final List<IMember> typesOfReferences = new ArrayList<IMember>();
		if (type == null)
			return typesOfReferences;
		
		final ICompilationUnit cu = astInvocationContext.getCompilationUnit();
		
		final IJavaSearchScope scope = SearchEngine.createJavaSearchScope(new IJavaElement[] {cu.getJavaProject()}, searchScope);
	
		// Pattern matching with case sensitivity, so a pattern such as "Foo" does not match "foo".
		final SearchPattern pattern = SearchPattern.createPattern(type, searchFor, limitTo, matchRule);
		final SearchEngine engine = new SearchEngine();
		final SearchRequestor requestor = new SearchRequestor() {

			@Override
			public void acceptSearchMatch(final SearchMatch match)
					throws CoreException {
				final Object element = match.getElement();
				if (!(element instanceof IMember)) {
					return;
				}
				typesOfReferences.add((IMember) element);
			}
		};
		try {
			engine.search(pattern, new SearchParticipant[] { SearchEngine.getDefaultSearchParticipant() }, scope, requestor,
					new NullProgressMonitor());
		} catch (CoreException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
		}
		return typesOfReferences;
	}

	/**
	 * Helpers that walk body declarations or insert fields call this first; it reads the primary
	 * type from the invocation context's AST root.
	 */
	private TypeDeclaration getPrimaryTypeDeclaration() {
		final CompilationUnit root = astInvocationContext.getASTRoot();
		return ReaderUtil.getPrimaryType(root);
	}

	/**
	 * Returns the compilation unit's primary type, which JDT gives as null when the unit has no
	 * type matching its name.
	 */
	public IType getIType() {
		return astInvocationContext.getCompilationUnit().findPrimaryType();
	}

}
