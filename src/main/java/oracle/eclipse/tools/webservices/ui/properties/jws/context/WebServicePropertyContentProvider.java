/*
 * Tracks which Java element (class, method, field or method parameter) encloses the selection in a
 * Java text editor, and applies annotation edits to that element's source through an
 * ASTPropertyInvocationContext. selectionChanged builds a fresh context from the editor's document
 * and selection, walks up from the node at the selection to choose one of four element objects as
 * the current selection, then refreshes it. Each annotation-editing method runs its change plus
 * commitRewrite inside SafeRunner, so a failure is reported under a shared message instead of
 * reaching the caller. refresh, update and the annotation methods use astContext without a null
 * check, so selectionChanged must run first. After startListening, every document change triggers
 * refresh; dispose detaches the listener and the position updater.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.context;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.ClassElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.FieldElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.JavaElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.MethodElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.MethodParameterElement;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public final class WebServicePropertyContentProvider implements IDocumentListener, ISelectionProvider {
    /**
     * The four element objects are created once and reused; getJavaElement only hands back these
     * instances, so currentSelection is always one of them or null.
     */
    private final ClassElement classElement = new ClassElement(this);
    private final MethodElement methodElement = new MethodElement(this);
    private final FieldElement fieldElement = new FieldElement(this);
    private final MethodParameterElement methodParameterElement = new MethodParameterElement(this);

    /**
     * Null when the selection is not inside a supported element; isEmpty reports exactly this.
     */
    private JavaElement currentSelection;
    /**
     * Replaced on every selectionChanged and shared by all rewrite, refresh and lookup methods.
     */
    private ASTPropertyInvocationContext astContext;
    private ICompilationUnit icompilationUnit;

    /**
     * The attribute change and the commit run in one SafeRunnable, so an exception in either is
     * handled by SafeRunner with the update-failure message and not rethrown.
     */
    public void rewriteAnnotation(final Annotation annotation, final String attrName, final Object value) {
        ISafeRunnable code = new SafeRunnable(Messages.jws_properties_annotation_update_failure) {
            @Override
            public void run() throws Exception {
                astContext.setAnnotationAttribute(annotation, attrName, value);

                astContext.commitRewrite();
            }
        };
        SafeRunner.run(code);
    }

    /**
     * A null or empty attribute map produces a marker annotation with no parentheses; any entries
     * produce a normal annotation carrying them.
     */
    public void addAnnotation(final BodyDeclaration parent, final String fullyQualifiedName, final Map<String, String> attrs) {
        ISafeRunnable code = new SafeRunnable(Messages.jws_properties_annotation_update_failure) {
            @Override
            public void run() throws Exception {
                if (attrs == null || attrs.isEmpty()) {
                    astContext.addMarkerAnnotation(parent, fullyQualifiedName);
                }
                else {
                    astContext.addAnnotation(parent, fullyQualifiedName, attrs);
                }

                astContext.commitRewrite();
            }
        };
        SafeRunner.run(code);
    }

    /**
     * Same choice as the BodyDeclaration overload, but for a single parameter declaration.
     */
    public void addAnnotation(final SingleVariableDeclaration parent, final String fullyQualifiedName, final Map<String, String> attrs) {
        ISafeRunnable code = new SafeRunnable(Messages.jws_properties_annotation_update_failure) {
            @Override
            public void run() throws Exception {
                if (attrs == null || attrs.isEmpty()) {
                    astContext.addMarkerAnnotation(parent, fullyQualifiedName);
                }
                else {
                    astContext.addAnnotation(parent, fullyQualifiedName, attrs);
                }

                astContext.commitRewrite();
            }
        };
        SafeRunner.run(code);
    }

    /**
     * All arguments go unchanged to the context; only the commit and the SafeRunner error handling
     * are added here.
     */
    public void addAnnotationWithArrayMember(final BodyDeclaration parent, final String fullyQualifiedName, final String arrayName,
            final String annotationName, final Map<String, String> attrs) {
        ISafeRunnable code = new SafeRunnable(Messages.jws_properties_annotation_update_failure) {
            @Override
            public void run() throws Exception {
                astContext.addAnnotationWithArrayMember(parent, fullyQualifiedName, arrayName, annotationName, attrs);

                astContext.commitRewrite();
            }
        };
        SafeRunner.run(code);
    }

    /**
     * Adds to an annotation that already exists, then commits, with the same error handling as the
     * other edit methods.
     */
    public void addAnnotationArrayMember(final Annotation annotation, final String arrayName, final String annotationName,
            final Map<String, String> attrs) {
        ISafeRunnable code = new SafeRunnable(Messages.jws_properties_annotation_update_failure) {
            @Override
            public void run() throws Exception {
                astContext.addAnnotationArrayMember(annotation, arrayName, annotationName, attrs);

                astContext.commitRewrite();
            }
        };
        SafeRunner.run(code);
    }

    /**
     * A null node is ignored and nothing is run or committed.
     */
    public void removeAnnotation(final ASTNode node) {
        if (node != null) {
            ISafeRunnable code = new SafeRunnable(Messages.jws_properties_annotation_update_failure) {
                @Override
                public void run() throws Exception {
                    astContext.removeAnnotation(node);
                    astContext.commitRewrite();
                }
            };
            SafeRunner.run(code);
        }
    }

    /**
     * Re-initializes the edit context first, then passes the current element the node of its own
     * type enclosing the stored selection, which may be null.
     */
    public void refresh() {
        astContext.initializeEditContext();

        if (currentSelection != null) {
            currentSelection.refresh(getCurrentElementTypeNode());
        }
    }

    /**
     * Same steps as refresh, but calls update on the element instead of refresh.
     */
    public void update() {
        astContext.initializeEditContext();

        if (currentSelection != null) {
            currentSelection.update(getCurrentElementTypeNode());
        }
    }

    /**
     * Returns true whenever there is no current element. Otherwise the new selection is mapped to
     * its nearest supported element node and compared with the current element's node; a selection
     * in a constructor or outside any element maps to null and so counts as changed.
     */
    public boolean hasSelectionChanged(TextSelection selection) {
        if (!isEmpty()) {
            Position pos = new Position(selection.getOffset(), selection.getLength());
            ASTNode node = astContext.findContainingNode(pos);
            node = findElementTypeNode(node);
            return !currentSelection.getASTNode().equals(node);
        }
        return true;
    }

    public void selectionChanged(ITextEditor editor, TextSelection selection) {
        IDocumentProvider provider = editor.getDocumentProvider();
        IEditorInput input = editor.getEditorInput();
        final IDocument document = provider.getDocument(input);

        // Stops when the selection offset is past the end of the text, e.g. offset 12 in a
        // 10-character document, leaving the previous context and selection in place.
        if (document.get() == null || document.get().length() < selection.getOffset()) {
            // selection lies beyond the end of the document
            return;
        }

        // The cast expects the editor input to map to a compilation unit.
        icompilationUnit = (ICompilationUnit) JavaUI.getEditorInputJavaElement(input);

        astContext = new ASTPropertyInvocationContext(icompilationUnit, document, selection.getOffset(), selection.getLength());

        // Registers the context's position updater; dispose removes it from whichever context is
        // current at that time.
        astContext.addPositionUpdater();
        ASTNode node = astContext.findContainingNode();
        // When no supported element encloses the node, getElement returns null and setSelection
        // clears the current selection.
        setSelection(getElement(node));

        refresh();
    }

    private JavaElement getElement(final ASTNode node) {
        JavaElement.JavaElementType type = findElementType(node);
        return getJavaElement(type);
    }

    /**
     * Walks from the node up through its ancestors, testing class, method, field and parameter in
     * that order, so the nearest accepted node decides. The constructor test comes after the four
     * element tests, so it ends the walk with null only when none of them accepts that node.
     */
    private JavaElement.JavaElementType findElementType(ASTNode node) {
        while (node != null) {
            if (classElement.isElementTypeNode(node)) {
                return classElement.getType();
            }
            else if (methodElement.isElementTypeNode(node)) {
                return methodElement.getType();
            }
            else if (fieldElement.isElementTypeNode(node)) {
                return fieldElement.getType();
            }
            else if (methodParameterElement.isElementTypeNode(node)) {
                return methodParameterElement.getType();
            }
            else if (unsupportedNode(node)) {
                return null;
            }

            node = node.getParent();
        }

        return null;
    }

    /**
     * Must keep the same tests in the same order as findElementType, or hasSelectionChanged would
     * compare against a different node than the one selectionChanged picked.
     */
    private ASTNode findElementTypeNode(ASTNode node) {
        while (node != null) {
            if (classElement.isElementTypeNode(node)) {
                return node;
            }
            else if (methodElement.isElementTypeNode(node)) {
                return node;
            }
            else if (fieldElement.isElementTypeNode(node)) {
                return node;
            }
            else if (methodParameterElement.isElementTypeNode(node)) {
                return node;
            }
            else if (unsupportedNode(node)) {
                return null;
            }

            node = node.getParent();
        }

        return null;
    }

    private boolean unsupportedNode(ASTNode node) {
        // Constructors are not supported.
        if ((node instanceof MethodDeclaration) && ((MethodDeclaration) node).isConstructor()) {
            return true;
        }

        return false;
    }

    /**
     * Finds the innermost annotation around the selection and returns the tab identifier of the
     * first of the element's annotation entries that matches its fully qualified name. List order
     * wins over match kind: an earlier entry matched by contains beats a later one matched by
     * isEqual. Returns null when empty, outside an annotation, or unmatched.
     */
    public String getSelectionTabIdentifier(TextSelection selection) {
        if (!isEmpty()) {
            Position pos = new Position(selection.getOffset(), selection.getLength());
            ASTNode node = astContext.findContainingNode(pos);
            JavaElement.JavaElementType elementType = findElementType(node);

            JavaElement element = getJavaElement(elementType);
            Annotation annotationNode = findAnnotationNode(node);

            if (annotationNode != null && element != null) {
                String name = annotationNode.getTypeName().getFullyQualifiedName();
                for (AnnotationElement annotationElement : element.getAnnotations()) {
                    if (annotationElement.isEqual(name)) {
                        return annotationElement.getTabIdentifier();
                    }
                    if (annotationElement.contains(name)) {
                        return annotationElement.getTabIdentifier();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Includes the starting node itself, so an annotation node is returned as is.
     */
    private Annotation findAnnotationNode(ASTNode node) {
        while (node != null) {
            if (node instanceof Annotation) {
                return (Annotation) node;
            }

            node = node.getParent();
        }

        return null;
    }

    /**
     * A null type, as from an unsupported or missing node, yields null.
     */
    private JavaElement getJavaElement(JavaElement.JavaElementType type) {
        if (type != null) {
            switch (type) {
                case FIELD:
                    return fieldElement;
                case CLASS:
                    return classElement;
                case METHOD:
                    return methodElement;
                case METHODPARAMETER:
                    return methodParameterElement;
                default:
                    // should not be here
            }
        }
        return null;
    }

    /**
     * Starts from the context's stored selection, not a new one, and accepts only nodes of the
     * current element's own type; callers check currentSelection for null first.
     */
    private ASTNode getCurrentElementTypeNode() {
        ASTNode node = astContext.findContainingNode();

        while (node != null) {
            if (currentSelection.isElementTypeNode(node)) {
                return node;
            }
            node = node.getParent();
        }

        return null;
    }

    /**
     * Does nothing when no context or document exists yet.
     */
    private void addDocumentListener() {
        if (astContext != null && astContext.getDocument() != null) {
            astContext.getDocument().addDocumentListener(this);
        }
    }

    private void removeDocumentListener() {
        if (astContext != null && astContext.getDocument() != null) {
            astContext.getDocument().removeDocumentListener(this);
        }
    }

    public boolean isEmpty() {
        if (currentSelection == null) {
            return true;
        }
        return false;
    }

    /**
     * Only registers once selectionChanged has created a context; called earlier, it silently does
     * nothing.
     */
    public void startListening() {
        addDocumentListener();
    }

    /**
     * Tolerates a null context, so it can be called before any selection was processed.
     */
    public void dispose() {
        removeDocumentListener();
        if (astContext != null) {
            astContext.removePositionUpdater();
        }
    }

    @Override
    public void documentAboutToBeChanged(DocumentEvent event) {
        // DO NOTHING
    }

    @Override
    public void documentChanged(DocumentEvent event) {
        // Every edit to the document re-initializes the context and refreshes the current element.
        refresh();
    }

    /**
     * Listeners are not stored, so this provider never sends selection events.
     */
    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        // DO NOTHING

    }

    @Override
    public ISelection getSelection() {
        // Returns the current JavaElement, or null when no supported element is selected.
        return currentSelection;
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        // DO NOTHING

    }

    @Override
    public void setSelection(ISelection selection) {
        // Anything that is not a JavaElement, null included, clears the current selection.
        if (selection instanceof JavaElement) {
            currentSelection = (JavaElement) selection;
        }
        else {
            currentSelection = null;
        }
    }

    /**
     * Null until selectionChanged has run past its offset check.
     */
    public ICompilationUnit getIcompilationUnit() {
        return this.icompilationUnit;
    }
}
