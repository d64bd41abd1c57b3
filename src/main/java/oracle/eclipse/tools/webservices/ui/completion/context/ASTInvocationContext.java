/*
 * Holds one completion request in a Java compilation unit: the invoked text range, plus an edit
 * session used to write fields and imports. Read-only queries parse a fresh AST on every call and
 * compare nodes structurally. Writing follows an order. initializeEditContext opens the writer
 * context, finds the primary type and makes the start state current. insertFieldDeclaration and
 * addImport then write through them, each first calling startEdit on the current state.
 * commitRewrite commits and ends on the current state, and internalEndEdit closes the writer
 * context if one is held.
 */
package oracle.eclipse.tools.webservices.ui.completion.context;

import oracle.eclipse.tools.common.util.ast.EditUtil;
import oracle.eclipse.tools.common.util.ast.IBodyDeclarationInserter;
import oracle.eclipse.tools.common.util.ast.ReaderUtil;
import oracle.eclipse.tools.common.util.ast.WriterContext;
import oracle.eclipse.tools.common.util.ast.WriterUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.context.internal.EditState;
import oracle.eclipse.tools.webservices.ui.completion.context.internal.EndEditState;
import oracle.eclipse.tools.webservices.ui.completion.context.internal.StartEditState;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTMatcher;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * Context for an invocation in a compilation unit. Delegates to the AST
 * helpers for locating nodes and for inserting fields and imports, tracking
 * the edit through start and end edit states.
 */
public class ASTInvocationContext {

    private final ICompilationUnit compilationUnit;

    private IDocument              document;

    private EditState              startEditState;

    private EditState              endEditState;

    /**
     * Receives every startEdit, commitEdit and endEdit call made here. It begins as the end state,
     * initializeEditContext switches it to the start state, and setCurrentEditState lets other
     * code change it.
     */
    private EditState              currentEditState;

    /**
     * Document offset and length of the invocation range, which findContainingNode looks up.
     */
    private int                    startingOffset;

    private int                    length;

    /**
     * Set by initializeEditContext and cleared together by nullEditContext; hasEditContext
     * requires both to be non-null.
     */
    private WriterContext          writerContext       = null;

    private TypeDeclaration        typeDeclaration     = null;

    public ASTInvocationContext(final ICompilationUnit iCompilationUnit,
                                final IDocument iDocument,
                                final int startingOffset,
                                final int length) {
        this.compilationUnit = iCompilationUnit;
        this.document = iDocument;
        this.startingOffset = startingOffset;
        this.length = length;
        initializeEditState();
    }

    private void initializeEditState() {
        this.endEditState = new EndEditState(this);
        this.startEditState = new StartEditState(this);
        // Starting in the end state means edit calls made before initializeEditContext go to that
        // state.
        this.currentEditState = this.endEditState;
    }

    /**
     * @return the node containing the invocation range, or null if none
     */
    public ASTNode findContainingNode() {
        OffsetBasedNodeLocator offsetNodeVisitor =
                new OffsetBasedNodeLocator(this.startingOffset,
                        this.length);
        // The unit is parsed afresh here, so the node returned belongs to this new tree, not to
        // any earlier parse.
        getASTRoot().accept(offsetNodeVisitor);

        final ASTNode containingNode =
                offsetNodeVisitor.getContainingNode();

        if ( containingNode != null ) {
        	return containingNode;
        }

        return null;
    }

    public CompilationUnit getASTRoot() {
        // JLS3 parsing without bindings; each call parses the unit again and returns a separate
        // tree.
        ASTParser parser = ASTParser.newParser(AST.JLS3);
        parser.setSource(this.compilationUnit);
        parser.setResolveBindings(false);
        CompilationUnit unitAST =
                (CompilationUnit) parser.createAST(new NullProgressMonitor());
        return unitAST;
    }

    /**
     * True when either node matches the other or one of the other's ancestors, testing both
     * directions.
     */
    public boolean doNodesIntersect(final ASTNode firstNode,
                                    final ASTNode secondNode) {

        if (isContainingNode(firstNode, secondNode)) {
            return true;
        }
        return isContainingNode(secondNode, firstNode);
    }

    public boolean isContainingNode(final ASTNode containingNode,
                                    final ASTNode node) {
        if (containingNode == null || node == null) {
            return false;
        }
        // subtreeMatch compares structure rather than identity, so nodes from two separate parses
        // can still match. Recursion climbs the parents of node until one matches or the root's
        // null parent stops it. E.g. for a statement inside a method, the climb reaches the method
        // declaration and matches.
        if (containingNode.subtreeMatch(new ASTMatcher(), node)) {
            return true;
        }
        return isContainingNode(containingNode, node.getParent());
    }

    public IDocument getDocument() {
        return document;
    }

    public void setDocument(IDocument document) {
        this.document = document;
    }

    public int getStartingOffset() {
        return startingOffset;
    }

    public void setStartingOffset(int startingOffset) {
        this.startingOffset = startingOffset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public ICompilationUnit getCompilationUnit() {
        return compilationUnit;
    }

    /**
     * Needs initializeEditContext first, since the target type and writer context are only set
     * there; write failures are logged, not rethrown.
     */
    public void insertFieldDeclaration(FieldDeclaration fieldDeclaration) {
        this.currentEditState.startEdit();
        try {
            WriterUtil.insertDeclaration(this.typeDeclaration,
                    fieldDeclaration,
                    new IBodyDeclarationInserter.FieldInserter(),
                    this.writerContext);
        }
        catch (BadLocationException e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }
        catch (CoreException e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }
    }

    public void addImport(String type) {
        // Unlike insertFieldDeclaration, no exceptions are caught around ensureImport here.
        this.currentEditState.startEdit();
        WriterUtil.ensureImport(this.typeDeclaration,
                type,
                this.writerContext);
    }

    public void commitRewrite() {
        // Commit comes before end, both on whichever state is current.
        this.currentEditState.commitEdit();
        this.currentEditState.endEdit();
    }

    public void internalEndEdit() {
        // Does nothing unless both the writer context and the primary type are held; the fields
        // stay set afterwards until nullEditContext clears them.
        if (hasEditContext()) {
            try {
                EditUtil.endEdit(this.writerContext);
            }
            catch (JavaModelException e) {
                LoggingService.logException(WebServicesUIPlugin.getDefault(),
                        e);
            }
            catch (BadLocationException e) {
                LoggingService.logException(WebServicesUIPlugin.getDefault(),
                        e);
            }
            catch (CoreException e) {
                LoggingService.logException(WebServicesUIPlugin.getDefault(),
                        e);
            }
        }
    }

    public void initializeEditContext() {
        try {
            // The state switches before startEdit runs, so it stays the start state even when
            // starting the edit fails and is only logged.
            this.setCurrentEditState(getStartEditState());
            this.writerContext =
                    EditUtil.startEdit(this.compilationUnit);
            this.typeDeclaration =
                    ReaderUtil.getPrimaryType(this.writerContext.getCompilationUnit());
        } catch (CoreException e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }
    }

    public void nullEditContext() {
        this.writerContext =  null;
        this.typeDeclaration = null;
    }
    
    public boolean hasEditContext() {
        if(this.writerContext == null || this.typeDeclaration == null) {
            return false;
        }
        return true;
    }
    
    public EditState getStartEditState() {
        return startEditState;
    }

    
    public EditState getEndEditState() {
        return endEditState;
    }

    
    public void setCurrentEditState(EditState currentEditState) {
        this.currentEditState = currentEditState;
    }

    public WriterContext getWriterContext() {
        return writerContext;
    }
}
