package oracle.eclipse.tools.common.util.ast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.BooleanLiteral;
import org.eclipse.jdt.core.dom.CharacterLiteral;
import org.eclipse.jdt.core.dom.ChildListPropertyDescriptor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.MarkerAnnotation;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.NodeFinder;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SingleMemberAnnotation;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.StructuralPropertyDescriptor;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.TypeLiteral;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;
import org.eclipse.jface.text.BadLocationException;

/**
 * Records changes to a compilation unit in the rewrite of a {@link WriterContext}: imports,
 * annotations and their members, new fields and methods, removals.
 * <p>
 * Nodes of the unit's AST are changed through the rewrite; nodes created by these methods (and
 * not yet written) are changed directly. A node passed in from another AST of the same source is
 * mapped to the node at the same position in the context's AST.
 * <p>
 * Annotation member values are given as text and written according to the member's declared type
 * when the annotation type is on the project's build path: a string literal, a boolean or number,
 * an enum constant ("BARE" gives SOAPBinding.ParameterStyle.BARE) or a class literal. A string
 * naming a constant ("javax.xml.ws.soap.SOAPBinding.SOAP12HTTP_BINDING": a field of a type on the
 * build path, or of the form TypeName.CONSTANT_NAME when the type is not there) is written as a
 * reference to that constant.
 */
public final class WriterUtil {

	private static final String VALUE = "value"; //$NON-NLS-1$

	private WriterUtil() {
	}

	// ---------------------------------------------------------------------------------------
	// imports

	/**
	 * Imports the types named in a type name, which may be parameterized or an array (e.g.
	 * "java.util.List<com.acme.Foo>" imports java.util.List and com.acme.Foo). Nothing is added
	 * for java.lang, the unit's own package, a type already imported, or a simple name that
	 * another import already takes.
	 */
	public static void ensureImport(final String typeName, final WriterContext context) {
		if (typeName == null) {
			return;
		}
		for (String name : typeName.split("[<>,\\[\\]\\s?&]+")) { //$NON-NLS-1$
			if (name.indexOf('.') > 0 && !"extends".equals(name) && !"super".equals(name)) { //$NON-NLS-1$ //$NON-NLS-2$
				importType(name.trim(), context);
			}
		}
	}

	/**
	 * As {@link #ensureImport(String, WriterContext)}; the declaration only names the unit.
	 */
	public static void ensureImport(final BodyDeclaration declaration, final String typeName, final WriterContext context) {
		ensureImport(typeName, context);
	}

	/**
	 * Imports a qualified type name when possible.
	 * 
	 * @return true when the type can be written by its simple name
	 */
	private static boolean importType(final String qualifiedName, final WriterContext context) {
		final int dot = qualifiedName.lastIndexOf('.');
		if (dot < 0) {
			return true;
		}
		final String qualifier = qualifiedName.substring(0, dot);
		final String simpleName = qualifiedName.substring(dot + 1);
		final CompilationUnit unit = context.getCompilationUnit();

		// a type of the unit with the same simple name hides any import
		for (Object type : unit.types()) {
			final String name = ((AbstractTypeDeclaration) type).getName().getIdentifier();
			if (name.equals(simpleName)) {
				return qualifiedName.equals(getPackageName(unit) + name) || qualifiedName.equals(name);
			}
		}
		if (unit.getPackage() != null && unit.getPackage().getName().getFullyQualifiedName().equals(qualifier)) {
			return true;
		}
		if ("java.lang".equals(qualifier)) { //$NON-NLS-1$
			return true;
		}

		final List<?> imports = list(unit, CompilationUnit.IMPORTS_PROPERTY, context);
		int index = 0;
		for (int i = 0; i < imports.size(); i++) {
			final ImportDeclaration declaration = (ImportDeclaration) imports.get(i);
			final String name = declaration.getName().getFullyQualifiedName();
			if (declaration.isStatic()) {
				continue;
			}
			if (declaration.isOnDemand()) {
				if (name.equals(qualifier)) {
					return true;
				}
			}
			else if (name.equals(qualifiedName)) {
				return true;
			}
			else if (name.endsWith('.' + simpleName)) {
				return false;
			}
			if (name.compareTo(qualifiedName) < 0) {
				index = i + 1;
			}
		}
		if (!isValidName(qualifiedName)) {
			return false;
		}
		final ImportDeclaration declaration = context.getAST().newImportDeclaration();
		declaration.setName(context.getAST().newName(qualifiedName));
		insert(unit, CompilationUnit.IMPORTS_PROPERTY, declaration, index, context);
		return true;
	}

	private static String getPackageName(final CompilationUnit unit) {
		return unit.getPackage() != null ? unit.getPackage().getName().getFullyQualifiedName() + '.' : ""; //$NON-NLS-1$
	}

	/**
	 * The name to write a type by: its simple name when it is (now) imported, else the qualified
	 * name.
	 */
	private static Name typeReference(final String qualifiedName, final WriterContext context) {
		final AST ast = context.getAST();
		if (importType(qualifiedName, context)) {
			return ast.newSimpleName(qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1));
		}
		return ast.newName(qualifiedName);
	}

	/**
	 * Removes the import of the type of a class literal of the unit that is being replaced, unless
	 * other code of the unit names that type.
	 */
	private static void removeImportOf(final Object value, final WriterContext context) {
		if (!(value instanceof TypeLiteral) || !isOriginal((ASTNode) value, context)
				|| !(((TypeLiteral) value).getType() instanceof SimpleType)
				|| !((SimpleType) ((TypeLiteral) value).getType()).getName().isSimpleName()) {
			return;
		}
		final String typeName = ((SimpleType) ((TypeLiteral) value).getType()).getName().getFullyQualifiedName();
		final boolean[] used = { false };
		context.getCompilationUnit().accept(new ASTVisitor() {
			@Override
			public boolean visit(final ImportDeclaration node) {
				return false;
			}

			@Override
			public boolean visit(final TypeLiteral node) {
				return node != value;
			}

			@Override
			public boolean visit(final SimpleName node) {
				used[0] |= node.getIdentifier().equals(typeName);
				return false;
			}
		});
		if (used[0]) {
			return;
		}
		for (Object declaration : list(context.getCompilationUnit(), CompilationUnit.IMPORTS_PROPERTY, context)) {
			final ImportDeclaration imported = (ImportDeclaration) declaration;
			if (!imported.isStatic() && !imported.isOnDemand()
					&& imported.getName().getFullyQualifiedName().endsWith('.' + typeName)) {
				removeElement(imported, context);
			}
		}
	}

	private static boolean isValidName(final String name) {
		for (String segment : name.split("\\.")) { //$NON-NLS-1$
			if (JavaConventions.validateIdentifier(segment, JavaCore.latestSupportedJavaVersion(),
					JavaCore.latestSupportedJavaVersion()).getSeverity() == IStatus.ERROR) {
				return false;
			}
		}
		return true;
	}

	// ---------------------------------------------------------------------------------------
	// annotations

	/**
	 * Adds an annotation with the given members to a declaration (a type, method or field) and
	 * imports its type. When the declaration already carries an annotation of that type, the
	 * members are set on it instead (a marker or single-member annotation becomes a normal one).
	 * 
	 * @param attributes member name to value text; may be null
	 * @return the annotation, to add further members to
	 */
	public static NormalAnnotation addAnnotation(final BodyDeclaration parent, final String annotationName,
			final Map<String, String> attributes, final WriterContext context) {
		final BodyDeclaration node = toContext(parent, context);
		return addNormalAnnotation(node, node.getModifiersProperty(), annotationName, attributes, context);
	}

	/**
	 * As {@link #addAnnotation(BodyDeclaration, String, Map, WriterContext)}, on a method
	 * parameter.
	 */
	public static NormalAnnotation addAnnotation(final SingleVariableDeclaration parent, final String annotationName,
			final Map<String, String> attributes, final WriterContext context) {
		final SingleVariableDeclaration node = toContext(parent, context);
		return addNormalAnnotation(node, SingleVariableDeclaration.MODIFIERS2_PROPERTY, annotationName, attributes,
				context);
	}

	/**
	 * As {@link #addAnnotation(BodyDeclaration, String, Map, WriterContext)}: the annotation goes
	 * after the annotations the declaration already has.
	 */
	public static void appendAnnotation(final BodyDeclaration parent, final String annotationName,
			final Map<String, String> attributes, final WriterContext context) {
		addAnnotation(parent, annotationName, attributes, context);
	}

	/**
	 * Adds an annotation without members, unless the declaration already has one of that type.
	 */
	public static void addMarkerAnnotation(final BodyDeclaration parent, final String annotationName,
			final WriterContext context) {
		final BodyDeclaration node = toContext(parent, context);
		addMarker(node, node.getModifiersProperty(), annotationName, context);
	}

	/**
	 * As {@link #addMarkerAnnotation(BodyDeclaration, String, WriterContext)}, on a method
	 * parameter.
	 */
	public static void addMarkerAnnotation(final SingleVariableDeclaration parent, final String annotationName,
			final WriterContext context) {
		final SingleVariableDeclaration node = toContext(parent, context);
		addMarker(node, SingleVariableDeclaration.MODIFIERS2_PROPERTY, annotationName, context);
	}

	/**
	 * Adds an annotation of the given type, with the given members, to an array-valued member of
	 * another annotation, e.g. a @Policy(uri = "...") into the value of @Policies. The member is
	 * created when missing; a single annotation already in it becomes the first array element.
	 * The element's type should be imported first (its simple name is used when possible).
	 * 
	 * @throws EditFailedException when the member holds something other than annotations
	 */
	public static void addAnnotationArrayMember(final Annotation annotation, final String memberName,
			final String elementAnnotationName, final Map<String, String> attributes, final WriterContext context)
			throws EditFailedException {
		if (annotation == null) {
			throw new EditFailedException("No annotation to add " + elementAnnotationName + " to"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Annotation container = toContext(annotation, context);
		if (container == null) {
			throw new EditFailedException("The annotation is not part of the edited compilation unit"); //$NON-NLS-1$
		}
		final NormalAnnotation element = context.getAST().newNormalAnnotation();
		element.setTypeName(typeReference(elementAnnotationName, context));
		setMembers(element, elementAnnotationName, attributes, context);

		if (container instanceof SingleMemberAnnotation && VALUE.equals(memberName)) {
			final Expression current = (Expression) get(container, SingleMemberAnnotation.VALUE_PROPERTY, context);
			appendToArray(container, SingleMemberAnnotation.VALUE_PROPERTY, current, element, context);
			return;
		}
		final NormalAnnotation normal = toNormalAnnotation(container, context);
		final MemberValuePair pair = findMember(normal, memberName, context);
		if (pair == null) {
			final ArrayInitializer array = context.getAST().newArrayInitializer();
			array.expressions().add(element);
			addMember(normal, memberName, array, context);
		}
		else {
			final Expression current = (Expression) get(pair, MemberValuePair.VALUE_PROPERTY, context);
			appendToArray(pair, MemberValuePair.VALUE_PROPERTY, current, element, context);
		}
	}

	/**
	 * Sets one member of an annotation. A null or empty value removes the member.
	 * 
	 * @param value the value: text (see the class comment), a Boolean, a Number, or an array or
	 *            collection of these
	 */
	public static void setAnnotationAttribute(final Annotation annotation, final String memberName, final Object value,
			final WriterContext context) {
		final Annotation node = toContext(annotation, context);
		if (node == null) {
			return;
		}
		final MemberValuePair current = node instanceof NormalAnnotation ? findMember((NormalAnnotation) node, memberName, context) : null;
		if (current != null) {
			removeImportOf(get(current, MemberValuePair.VALUE_PROPERTY, context), context);
		}
		else if (node instanceof SingleMemberAnnotation && VALUE.equals(memberName)) {
			removeImportOf(get(node, SingleMemberAnnotation.VALUE_PROPERTY, context), context);
		}
		if (value == null || "".equals(value)) { //$NON-NLS-1$
			removeMember(node, memberName, context);
			return;
		}
		final Expression expression = createValue(getAnnotationTypeName(node, context), memberName, value, context);
		if (node instanceof SingleMemberAnnotation && VALUE.equals(memberName)) {
			set(node, SingleMemberAnnotation.VALUE_PROPERTY, expression, context);
			return;
		}
		if (node instanceof MarkerAnnotation && VALUE.equals(memberName)) {
			final SingleMemberAnnotation single = context.getAST().newSingleMemberAnnotation();
			single.setTypeName(context.getAST().newName(node.getTypeName().getFullyQualifiedName()));
			single.setValue(expression);
			replace(node, single, context);
			return;
		}
		final NormalAnnotation normal = toNormalAnnotation(node, context);
		final MemberValuePair pair = findMember(normal, memberName, context);
		if (pair != null) {
			set(pair, MemberValuePair.VALUE_PROPERTY, expression, context);
		}
		else {
			addMember(normal, memberName, expression, context);
		}
	}

	// ---------------------------------------------------------------------------------------
	// declarations

	/**
	 * Inserts a declaration into a type at the place the inserter chooses. A declaration made in
	 * another AST (or already in a tree) is copied into the context's AST first.
	 */
	public static void insertDeclaration(final TypeDeclaration type, final BodyDeclaration declaration,
			final IBodyDeclarationInserter inserter, final WriterContext context)
			throws BadLocationException, CoreException {
		final TypeDeclaration node = toContext(type, context);
		if (node == null || declaration == null) {
			throw new CoreException(new Status(IStatus.ERROR, JavaCore.PLUGIN_ID,
					"The type to insert into is not part of the edited compilation unit")); //$NON-NLS-1$
		}
		BodyDeclaration toInsert = declaration;
		if (declaration.getAST() != context.getAST() || declaration.getParent() != null) {
			toInsert = copyDeclaration(declaration, context);
		}
		final List<?> declarations = list(node, node.getBodyDeclarationsProperty(), context);
		int index = inserter.getInsertionIndex(declarations, toInsert);
		index = Math.max(0, Math.min(index, declarations.size()));
		insert(node, node.getBodyDeclarationsProperty(), toInsert, index, context);
	}

	/**
	 * Adds a method, given as source text, after the last member of a type.
	 * 
	 * @throws IllegalArgumentException when the text is not one method declaration
	 */
	public static void insertMethod(final TypeDeclaration type, final String methodSource, final WriterContext context) {
		final TypeDeclaration node = toContext(type, context);
		final ASTParser parser = newBodyDeclarationParser(context.getAST().apiLevel());
		parser.setSource(methodSource.toCharArray());
		final ASTNode parsed = parser.createAST(null);
		MethodDeclaration method = null;
		if (parsed instanceof TypeDeclaration && (parsed.getFlags() & ASTNode.MALFORMED) == 0) {
			final List<?> declarations = ((TypeDeclaration) parsed).bodyDeclarations();
			if (declarations.size() == 1 && declarations.get(0) instanceof MethodDeclaration) {
				method = (MethodDeclaration) declarations.get(0);
			}
		}
		if (method == null || node == null) {
			throw new IllegalArgumentException("Not a method declaration: " + methodSource); //$NON-NLS-1$
		}
		final MethodDeclaration copy = (MethodDeclaration) ASTNode.copySubtree(context.getAST(), method);
		final List<?> declarations = list(node, node.getBodyDeclarationsProperty(), context);
		insert(node, node.getBodyDeclarationsProperty(), copy, declarations.size(), context);
	}

	/**
	 * A copy of a declaration in the context's AST. Nodes can only be copied between ASTs of the
	 * same language level; a declaration of another level is written out and parsed again.
	 */
	private static BodyDeclaration copyDeclaration(final BodyDeclaration declaration, final WriterContext context)
			throws CoreException {
		if (declaration.getAST().apiLevel() == context.getAST().apiLevel()) {
			return (BodyDeclaration) ASTNode.copySubtree(context.getAST(), declaration);
		}
		final ASTParser parser = newBodyDeclarationParser(context.getAST().apiLevel());
		parser.setSource(declaration.toString().toCharArray());
		final ASTNode parsed = parser.createAST(null);
		if (parsed instanceof TypeDeclaration) {
			final List<?> declarations = ((TypeDeclaration) parsed).bodyDeclarations();
			if (declarations.size() == 1) {
				return (BodyDeclaration) ASTNode.copySubtree(context.getAST(), (ASTNode) declarations.get(0));
			}
		}
		throw new CoreException(new Status(IStatus.ERROR, JavaCore.PLUGIN_ID,
				"The declaration can't be copied into the edited compilation unit: " + declaration)); //$NON-NLS-1$
	}

	/**
	 * A parser of class body declarations at the given level, with the latest source level.
	 */
	private static ASTParser newBodyDeclarationParser(final int apiLevel) {
		final ASTParser parser = ASTParser.newParser(apiLevel);
		parser.setKind(ASTParser.K_CLASS_BODY_DECLARATIONS);
		final Map<String, String> options = JavaCore.getOptions();
		JavaCore.setComplianceOptions(JavaCore.latestSupportedJavaVersion(), options);
		parser.setCompilerOptions(options);
		return parser;
	}

	/**
	 * Removes a node (e.g. an annotation) from its parent.
	 */
	public static void removeElement(final ASTNode element, final WriterContext context) {
		final ASTNode node = toContext(element, context);
		if (node == null) {
			return;
		}
		if (isOriginal(node, context)) {
			context.getASTRewrite().remove(node, null);
			return;
		}
		final ASTNode parent = node.getParent();
		if (parent != null) {
			final StructuralPropertyDescriptor location = node.getLocationInParent();
			if (location.isChildListProperty()) {
				((List<?>) parent.getStructuralProperty(location)).remove(node);
			}
			else {
				node.delete();
			}
		}
	}

	// ---------------------------------------------------------------------------------------
	// annotation helpers

	private static NormalAnnotation addNormalAnnotation(final ASTNode parent,
			final ChildListPropertyDescriptor modifiersProperty, final String annotationName,
			final Map<String, String> attributes, final WriterContext context) {
		final Annotation existing = findAnnotation(parent, modifiersProperty, annotationName, context);
		NormalAnnotation annotation;
		if (existing != null) {
			annotation = toNormalAnnotation(existing, context);
			ensureImport(annotationName, context);
		}
		else {
			annotation = context.getAST().newNormalAnnotation();
			annotation.setTypeName(typeReference(annotationName, context));
			insertAnnotation(parent, modifiersProperty, annotation, context);
		}
		setMembers(annotation, annotationName, attributes, context);
		return annotation;
	}

	private static void addMarker(final ASTNode parent, final ChildListPropertyDescriptor modifiersProperty,
			final String annotationName, final WriterContext context) {
		if (findAnnotation(parent, modifiersProperty, annotationName, context) != null) {
			ensureImport(annotationName, context);
			return;
		}
		final MarkerAnnotation annotation = context.getAST().newMarkerAnnotation();
		annotation.setTypeName(typeReference(annotationName, context));
		insertAnnotation(parent, modifiersProperty, annotation, context);
	}

	/**
	 * Puts the annotation after the last annotation of the modifiers, i.e. before the keywords.
	 */
	private static void insertAnnotation(final ASTNode parent, final ChildListPropertyDescriptor modifiersProperty,
			final Annotation annotation, final WriterContext context) {
		final List<?> modifiers = list(parent, modifiersProperty, context);
		int index = 0;
		for (int i = 0; i < modifiers.size(); i++) {
			if (modifiers.get(i) instanceof Annotation) {
				index = i + 1;
			}
		}
		insert(parent, modifiersProperty, annotation, index, context);
	}

	private static Annotation findAnnotation(final ASTNode parent, final ChildListPropertyDescriptor modifiersProperty,
			final String annotationName, final WriterContext context) {
		final String simpleName = annotationName.substring(annotationName.lastIndexOf('.') + 1);
		for (Object modifier : list(parent, modifiersProperty, context)) {
			if (!(modifier instanceof Annotation)) {
				continue;
			}
			final Annotation annotation = (Annotation) modifier;
			final String name = annotation.getTypeName().getFullyQualifiedName();
			if (name.equals(annotationName)) {
				return annotation;
			}
			if (name.equals(simpleName)) {
				final ITypeBinding binding = isOriginal(annotation, context) ? annotation.resolveTypeBinding() : null;
				if (binding == null || binding.isRecovered() || annotationName.equals(binding.getQualifiedName())) {
					return annotation;
				}
			}
		}
		return null;
	}

	/**
	 * The annotation itself when it is a normal annotation; otherwise a normal annotation of the
	 * same type (keeping a single member as "value") that replaces it.
	 */
	private static NormalAnnotation toNormalAnnotation(final Annotation annotation, final WriterContext context) {
		if (annotation instanceof NormalAnnotation) {
			return (NormalAnnotation) annotation;
		}
		final NormalAnnotation replaced = replacementOf(annotation, context);
		if (replaced != null) {
			return replaced;
		}
		final AST ast = context.getAST();
		final NormalAnnotation normal = ast.newNormalAnnotation();
		normal.setTypeName(ast.newName(annotation.getTypeName().getFullyQualifiedName()));
		if (annotation instanceof SingleMemberAnnotation) {
			final Expression value = (Expression) get(annotation, SingleMemberAnnotation.VALUE_PROPERTY, context);
			final MemberValuePair pair = ast.newMemberValuePair();
			pair.setName(ast.newSimpleName(VALUE));
			pair.setValue((Expression) copy(value, context));
			normal.values().add(pair);
		}
		replace(annotation, normal, context);
		return normal;
	}

	/**
	 * The normal annotation that already replaces an annotation of the unit in the rewrite, or null.
	 */
	private static NormalAnnotation replacementOf(final Annotation annotation, final WriterContext context) {
		final ASTNode parent = annotation.getParent();
		if (parent == null || !isOriginal(annotation, context)) {
			return null;
		}
		final StructuralPropertyDescriptor location = annotation.getLocationInParent();
		final String name = annotation.getTypeName().getFullyQualifiedName();
		final List<?> current = location.isChildListProperty()
				? list(parent, (ChildListPropertyDescriptor) location, context)
				: Collections.singletonList(get(parent, location, context));
		if (current.contains(annotation)) {
			return null;
		}
		for (Object node : current) {
			if (node instanceof NormalAnnotation && !isOriginal((ASTNode) node, context)
					&& ((NormalAnnotation) node).getTypeName().getFullyQualifiedName().equals(name)) {
				return (NormalAnnotation) node;
			}
		}
		return null;
	}

	private static void setMembers(final NormalAnnotation annotation, final String annotationName,
			final Map<String, String> attributes, final WriterContext context) {
		if (attributes == null) {
			return;
		}
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			if (entry.getKey() == null || entry.getValue() == null) {
				continue;
			}
			final Expression value = createValue(annotationName, entry.getKey(), entry.getValue(), context);
			final MemberValuePair pair = findMember(annotation, entry.getKey(), context);
			if (pair != null) {
				set(pair, MemberValuePair.VALUE_PROPERTY, value, context);
			}
			else {
				addMember(annotation, entry.getKey(), value, context);
			}
		}
	}

	private static MemberValuePair findMember(final NormalAnnotation annotation, final String memberName,
			final WriterContext context) {
		for (Object value : list(annotation, NormalAnnotation.VALUES_PROPERTY, context)) {
			final MemberValuePair pair = (MemberValuePair) value;
			if (pair.getName().getIdentifier().equals(memberName)) {
				return pair;
			}
		}
		return null;
	}

	private static void addMember(final NormalAnnotation annotation, final String memberName, final Expression value,
			final WriterContext context) {
		final MemberValuePair pair = context.getAST().newMemberValuePair();
		pair.setName(context.getAST().newSimpleName(memberName));
		pair.setValue(value);
		final List<?> values = list(annotation, NormalAnnotation.VALUES_PROPERTY, context);
		insert(annotation, NormalAnnotation.VALUES_PROPERTY, pair, values.size(), context);
	}

	private static void removeMember(final Annotation annotation, final String memberName, final WriterContext context) {
		if (annotation instanceof NormalAnnotation) {
			final MemberValuePair pair = findMember((NormalAnnotation) annotation, memberName, context);
			if (pair != null && isOriginal(annotation, context)) {
				// also removes a pair inserted earlier in this session
				context.getASTRewrite().getListRewrite(annotation, NormalAnnotation.VALUES_PROPERTY).remove(pair, null);
			}
			else if (pair != null) {
				removeElement(pair, context);
			}
		}
		else if (annotation instanceof SingleMemberAnnotation && VALUE.equals(memberName)) {
			final MarkerAnnotation marker = context.getAST().newMarkerAnnotation();
			marker.setTypeName(context.getAST().newName(annotation.getTypeName().getFullyQualifiedName()));
			replace(annotation, marker, context);
		}
	}

	private static void appendToArray(final ASTNode owner, final StructuralPropertyDescriptor property,
			final Expression current, final Annotation element, final WriterContext context)
			throws EditFailedException {
		if (current instanceof ArrayInitializer) {
			final List<?> expressions = list(current, ArrayInitializer.EXPRESSIONS_PROPERTY, context);
			insert(current, ArrayInitializer.EXPRESSIONS_PROPERTY, element, expressions.size(), context);
		}
		else if (current instanceof Annotation) {
			final ArrayInitializer array = context.getAST().newArrayInitializer();
			array.expressions().add(copy(current, context));
			array.expressions().add(element);
			set(owner, property, array, context);
		}
		else {
			throw new EditFailedException("The annotation member does not hold annotations: " + current); //$NON-NLS-1$
		}
	}

	/**
	 * The qualified name of an annotation's type: from its binding, else from the unit's imports,
	 * else as written.
	 */
	private static String getAnnotationTypeName(final Annotation annotation, final WriterContext context) {
		if (isOriginal(annotation, context)) {
			final ITypeBinding binding = annotation.resolveTypeBinding();
			if (binding != null && !binding.isRecovered()) {
				return binding.getQualifiedName();
			}
		}
		final String name = annotation.getTypeName().getFullyQualifiedName();
		if (name.indexOf('.') < 0) {
			for (Object value : context.getCompilationUnit().imports()) {
				final ImportDeclaration declaration = (ImportDeclaration) value;
				final String imported = declaration.getName().getFullyQualifiedName();
				if (!declaration.isOnDemand() && !declaration.isStatic() && imported.endsWith('.' + name)) {
					return imported;
				}
			}
		}
		return name;
	}

	// ---------------------------------------------------------------------------------------
	// member values

	private static Expression createValue(final String annotationName, final String memberName, final Object value,
			final WriterContext context) {
		ITypeBinding type = getMemberType(annotationName, memberName, context);
		if (type != null && type.isArray()) {
			type = type.getElementType();
		}
		if (value instanceof Object[] || value instanceof Collection<?>) {
			final Collection<?> values = value instanceof Collection<?> ? (Collection<?>) value
					: java.util.Arrays.asList((Object[]) value);
			final ArrayInitializer array = context.getAST().newArrayInitializer();
			for (Object element : values) {
				array.expressions().add(createValue(type, element, context));
			}
			return array;
		}
		return createValue(type, value, context);
	}

	@SuppressWarnings("unchecked")
	private static Expression createValue(final ITypeBinding type, final Object value, final WriterContext context) {
		final AST ast = context.getAST();
		if (value instanceof Boolean) {
			return ast.newBooleanLiteral(((Boolean) value).booleanValue());
		}
		if (value instanceof Number) {
			return ast.newNumberLiteral(value.toString());
		}
		final String text = String.valueOf(value).trim();
		if (type != null) {
			final String typeName = type.getErasure().getQualifiedName();
			if (type.isPrimitive()) {
				if ("boolean".equals(typeName)) { //$NON-NLS-1$
					return ast.newBooleanLiteral(Boolean.parseBoolean(text));
				}
				if ("char".equals(typeName) && text.length() > 0) { //$NON-NLS-1$
					final CharacterLiteral literal = ast.newCharacterLiteral();
					literal.setCharValue(text.charAt(0));
					return literal;
				}
				return ast.newNumberLiteral(text);
			}
			if (type.isEnum()) {
				return enumConstant(type, text.substring(text.lastIndexOf('.') + 1), context);
			}
			if ("java.lang.Class".equals(typeName)) { //$NON-NLS-1$
				String className = text.endsWith(".class") ? text.substring(0, text.length() - 6) : text; //$NON-NLS-1$
				final TypeLiteral literal = ast.newTypeLiteral();
				literal.setType(ast.newSimpleType(typeReference(className, context)));
				return literal;
			}
		}
		else if ("true".equals(text) || "false".equals(text)) { //$NON-NLS-1$ //$NON-NLS-2$
			return ast.newBooleanLiteral(Boolean.parseBoolean(text));
		}
		final Name constant = constantReference(text, context);
		if (constant != null) {
			return constant;
		}
		final StringLiteral literal = ast.newStringLiteral();
		literal.setLiteralValue(String.valueOf(value));
		return literal;
	}

	/**
	 * A reference such as SOAPBinding.ParameterStyle.BARE, through the outermost type of the
	 * enum (imported when possible).
	 */
	private static Name enumConstant(final ITypeBinding enumType, final String constant, final WriterContext context) {
		final List<String> names = new ArrayList<String>();
		ITypeBinding outer = enumType.getErasure();
		while (outer.getDeclaringClass() != null) {
			names.add(0, outer.getName());
			outer = outer.getDeclaringClass();
		}
		Name name = typeReference(outer.getQualifiedName(), context);
		final AST ast = context.getAST();
		for (String inner : names) {
			name = ast.newQualifiedName(name, ast.newSimpleName(inner));
		}
		return ast.newQualifiedName(name, ast.newSimpleName(constant));
	}

	/**
	 * A name for text that names a field of a type on the build path, e.g.
	 * "javax.xml.ws.soap.SOAPBinding.SOAP12HTTP_BINDING"; null for any other text.
	 */
	private static Name constantReference(final String text, final WriterContext context) {
		final int dot = text.lastIndexOf('.');
		if (dot <= 0 || !isValidName(text)) {
			return null;
		}
		final String typeName = text.substring(0, dot);
		final String field = text.substring(dot + 1);
		final AST ast = context.getAST();
		try {
			final IJavaProject project = getJavaProject(context);
			final IType type = project != null ? project.findType(typeName) : null;
			if (type != null) {
				if (!type.getField(field).exists()) {
					return null;
				}
				return ast.newQualifiedName(typeReference(type.getFullyQualifiedName('.'), context), ast.newSimpleName(field));
			}
		}
		catch (JavaModelException e) {
			// the project can't tell: decided by the form of the text below
		}
		// a type that is not on the build path: a qualified TypeName.CONSTANT_NAME is still taken as a
		// constant (javax.xml.ws.soap.SOAPBinding.SOAP12HTTP_BINDING, not a.b.FooPortType)
		final String typeSimpleName = typeName.substring(typeName.lastIndexOf('.') + 1);
		if (typeName.indexOf('.') > 0 && Character.isUpperCase(typeSimpleName.charAt(0))
				&& field.matches("[A-Z][A-Z0-9_]*")) { //$NON-NLS-1$
			return ast.newName(text);
		}
		return null;
	}

	/**
	 * The declared type of an annotation type's member, or null when the annotation type is not on
	 * the project's build path.
	 */
	private static ITypeBinding getMemberType(final String annotationName, final String memberName,
			final WriterContext context) {
		final String key = annotationName + '#' + memberName;
		if (context.memberTypes.containsKey(key)) {
			return (ITypeBinding) context.memberTypes.get(key);
		}
		ITypeBinding result = null;
		try {
			final IJavaProject project = getJavaProject(context);
			final IType type = project != null && annotationName.indexOf('.') > 0 ? project.findType(annotationName) : null;
			if (type != null) {
				final ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
				parser.setProject(project);
				final IBinding[] bindings = parser.createBindings(new IJavaElement[] { type }, null);
				if (bindings.length == 1 && bindings[0] instanceof ITypeBinding) {
					for (IMethodBinding method : ((ITypeBinding) bindings[0]).getDeclaredMethods()) {
						if (method.getName().equals(memberName) && method.getParameterTypes().length == 0) {
							result = method.getReturnType();
						}
					}
				}
			}
		}
		catch (JavaModelException e) {
			result = null;
		}
		context.memberTypes.put(key, result);
		return result;
	}

	private static IJavaProject getJavaProject(final WriterContext context) {
		return context.getICompilationUnit() != null ? context.getICompilationUnit().getJavaProject() : null;
	}

	// ---------------------------------------------------------------------------------------
	// node access through the rewrite

	/**
	 * Maps a node of another AST of the same source to the node at the same place in the
	 * context's AST.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends ASTNode> T toContext(final T node, final WriterContext context) {
		if (node == null || node.getAST() == context.getAST()) {
			return node;
		}
		if (node.getStartPosition() < 0) {
			return null;
		}
		ASTNode found = NodeFinder.perform(context.getCompilationUnit(), node.getStartPosition(), node.getLength());
		while (found != null) {
			if (found.getClass() == node.getClass() && found.getStartPosition() == node.getStartPosition()
					&& found.getLength() == node.getLength()) {
				return (T) found;
			}
			found = found.getParent();
		}
		return null;
	}

	/**
	 * True for nodes of the parsed unit, false for nodes created during the edit.
	 */
	private static boolean isOriginal(final ASTNode node, final WriterContext context) {
		return node.getRoot() == context.getCompilationUnit();
	}

	private static Object get(final ASTNode node, final StructuralPropertyDescriptor property, final WriterContext context) {
		if (isOriginal(node, context)) {
			return context.getASTRewrite().get(node, property);
		}
		return node.getStructuralProperty(property);
	}

	private static void set(final ASTNode node, final StructuralPropertyDescriptor property, final Object value,
			final WriterContext context) {
		if (isOriginal(node, context)) {
			context.getASTRewrite().set(node, property, value, null);
		}
		else {
			node.setStructuralProperty(property, value);
		}
	}

	private static List<?> list(final ASTNode node, final ChildListPropertyDescriptor property, final WriterContext context) {
		if (isOriginal(node, context)) {
			return context.getASTRewrite().getListRewrite(node, property).getRewrittenList();
		}
		return (List<?>) node.getStructuralProperty(property);
	}

	/**
	 * Inserts at an index of the list as it is after the changes so far.
	 */
	@SuppressWarnings("unchecked")
	private static void insert(final ASTNode node, final ChildListPropertyDescriptor property, final ASTNode child,
			final int index, final WriterContext context) {
		if (isOriginal(node, context)) {
			final ListRewrite rewrite = context.getASTRewrite().getListRewrite(node, property);
			final List<?> current = rewrite.getRewrittenList();
			if (index <= 0) {
				rewrite.insertFirst(child, null);
			}
			else if (index >= current.size()) {
				rewrite.insertLast(child, null);
			}
			else {
				rewrite.insertAfter(child, (ASTNode) current.get(index - 1), null);
			}
		}
		else {
			final List<ASTNode> list = (List<ASTNode>) node.getStructuralProperty(property);
			list.add(Math.max(0, Math.min(index, list.size())), child);
		}
	}

	@SuppressWarnings("unchecked")
	private static void replace(final ASTNode node, final ASTNode replacement, final WriterContext context) {
		if (isOriginal(node, context)) {
			context.getASTRewrite().replace(node, replacement, null);
			return;
		}
		final ASTNode parent = node.getParent();
		if (parent == null) {
			throw new IllegalArgumentException("The node to replace has no parent: " + node); //$NON-NLS-1$
		}
		final StructuralPropertyDescriptor location = node.getLocationInParent();
		if (location.isChildListProperty()) {
			final List<ASTNode> list = (List<ASTNode>) parent.getStructuralProperty(location);
			list.set(list.indexOf(node), replacement);
		}
		else {
			parent.setStructuralProperty(location, replacement);
		}
	}

	/**
	 * A node to place elsewhere: a copy target for a node of the unit, a detached copy otherwise.
	 */
	private static ASTNode copy(final ASTNode node, final WriterContext context) {
		if (isOriginal(node, context)) {
			return context.getASTRewrite().createCopyTarget(node);
		}
		return ASTNode.copySubtree(context.getAST(), node);
	}
}
