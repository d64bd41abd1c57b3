package oracle.eclipse.tools.webservices.ui.properties.jws.context;

import java.util.Map;

import oracle.eclipse.tools.common.util.ast.EditFailedException;
import oracle.eclipse.tools.common.util.ast.EditUtil;
import oracle.eclipse.tools.common.util.ast.IBodyDeclarationInserter;
import oracle.eclipse.tools.common.util.ast.ReaderUtil;
import oracle.eclipse.tools.common.util.ast.WriterContext;
import oracle.eclipse.tools.common.util.ast.WriterUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.context.OffsetBasedNodeLocator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTMatcher;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.DefaultPositionUpdater;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IPositionUpdater;
import org.eclipse.jface.text.Position;

/**
 * Property context based on a java element with an AST edit model
 */
public final class ASTPropertyInvocationContext {
  private final ICompilationUnit compilationUnit;
  private final IDocument document;
  /**
   * Both stay null if starting the edit fails. hasEditContext() reports whether they were set.
   */
  private WriterContext writerContext= null;
  private TypeDeclaration typeDeclaration= null;
  /**
   * The category is suffixed with the current time in milliseconds so that contexts on one
   * document use distinct position categories. Two contexts created in the same millisecond would
   * share one.
   */
  private final String category = "__annotation_position" + System.currentTimeMillis(); //$NON-NLS-1$
  private Position position;
  private IPositionUpdater updater;
  
  /**
   * Create a context using desired offset and length.
   * 
   * @param compilationUnit
   * @param document
   * @param startingOffset
   * @param length
   */
  public ASTPropertyInvocationContext(ICompilationUnit compilationUnit, IDocument document, int startingOffset, int length) {
	  // The position is not attached to the document until addPositionUpdater() is called.
	  this(compilationUnit, document, new Position(startingOffset,length));
  }
  
  /**
   * Create a context using a target position.
   * 
   * @param compilationUnit
   * @param document
   * @param position
   */
  public ASTPropertyInvocationContext(ICompilationUnit compilationUnit, IDocument document, Position position) {
	  this.compilationUnit = compilationUnit;
	  this.document= document;
	  this.position= position;
	  // The edit session starts here. A failure is logged, not thrown, so callers must check
	  // hasEditContext() before relying on the AST.
	  initializeEditContext();
  }

  /**
   * Finds the AST node that contains the target position
   * 
   * @param pos
   * @return containing ASTNode if one is found; null otherwise
   */
  public ASTNode findContainingNode(Position pos) {
    OffsetBasedNodeLocator offsetNodeVisitor = new OffsetBasedNodeLocator(pos.getOffset(), pos.getLength());
    
    // Requires an edit context. getASTRoot() dereferences writerContext and throws
    // NullPointerException after a failed start or nullEditContext().
    getASTRoot().accept(offsetNodeVisitor);
    
    ASTNode containingNode = offsetNodeVisitor.getContainingNode();
    if (containingNode != null) {
    	return containingNode;
    }
    
    return null;
  } 

  /**
   * A helper function to convert an offset to an AST node
   * @return AST node, can be null
   */
  public ASTNode findContainingNode() {
    return findContainingNode(this.position);
  }
 
  /**
	 * @return the AST root node, in this case the compilation unit
	 */
	public CompilationUnit getASTRoot() {
		return writerContext.getCompilationUnit();
	}
  
  /**
   * @param node1
   * @param node2
   * @return boolean if node1 and node2 intersect one another
   */
  public boolean doNodesIntersect(ASTNode node1, ASTNode node2) {
    // isContainingNode is directional, so both orders are tried. True means one node matches the
    // other or one of its ancestors.
    if (isContainingNode(node1,node2)) {
      return true;
    }
    return isContainingNode(node2, node1);
  }
 
  /**
   * Recursive isContainingNode for ASTNode
   * @param parent
   * @param child
   * @return boolean if parent and child nestings match or not
   */
  public boolean isContainingNode(ASTNode parent, ASTNode child) {
    if (parent!=null && child!=null) {
      // subtreeMatch compares structure, not identity, so a structurally equal node elsewhere in
      // the tree also counts as a match.
      if (parent.subtreeMatch(new ASTMatcher(), child)) {
        return true;
      }
      // Walks up from child. Recursion ends with false once getParent() returns null above the
      // root.
      return isContainingNode(parent,child.getParent());
    }
    return false;
  }
 
  /**
   * @return IDocument
   */
  public IDocument getDocument() {
    return this.document;
  }
 
  /**
   * @return the starting offset of the target position
   */
  public int getStartingOffset() {
    return position.getOffset();
  }
 
  /**
   * @return the length of the target position
   */
  public int getLength() {
    return position.getLength();
  }
 
  /**
   * @see WriterUtil#insertDeclaration(TypeDeclaration, EObject, IBodyDeclarationInserter, WriterContext)
   * @param fieldDeclaration
   */
  public void insertFieldDeclaration(FieldDeclaration fieldDeclaration) {
    try {
    	  // Failures are logged and swallowed. The caller gets no signal that the field was not
    	  // inserted.
    	  WriterUtil.insertDeclaration(this.typeDeclaration, fieldDeclaration, new IBodyDeclarationInserter.FieldInserter(), this.writerContext);
    } 
    catch (BadLocationException e) {
      LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
    }
    catch (CoreException e) {
      LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
    }
  }
 
  /**
   * @see WriterUtil#setAnnotationAttribute(Annotation, String, Object, WriterContext)
   * @param annotation
   * @param attrName
   * @param value
   */
  public void setAnnotationAttribute(Annotation annotation, String attrName, Object value) {
    WriterUtil.setAnnotationAttribute(annotation, attrName, value, this.writerContext);
  }
  
  /**
   * @see WriterUtil#addAnnotation(BodyDeclaration, String, Map, WriterContext)
   * @param parent
   * @param fullyQualifiedAnnotationName
   * @param attributes
   */
  public void addAnnotation(BodyDeclaration parent, String fullyQualifiedAnnotationName, Map<String, String> attributes) {
    WriterUtil.addAnnotation(parent, fullyQualifiedAnnotationName, attributes, this.writerContext);
  }
 
  /**
   * @see WriterUtil#addMarkerAnnotation(BodyDeclaration, String, WriterContext)
   * @param parent
   * @param fullyQualifiedAnnotationName
   */
  public void addMarkerAnnotation(BodyDeclaration parent, String fullyQualifiedAnnotationName) {
    WriterUtil.addMarkerAnnotation(parent, fullyQualifiedAnnotationName, this.writerContext);
  }
 
  /**
   * @see WriterUtil#addMarkerAnnotation(SingleVariableDeclaration, String, WriterContext)
   * @param parent
   * @param fullyQualifiedAnnotationName
   */
  public void addMarkerAnnotation(SingleVariableDeclaration parent, String fullyQualifiedAnnotationName) {
    WriterUtil.addMarkerAnnotation(parent, fullyQualifiedAnnotationName, this.writerContext);
  }
 
  /**
   * @see WriterUtil#addAnnotation(SingleVariableDeclaration parent, String fullyQualifiedAnnotationName, Map<String, String> attributes, WriterContext)
   * @param parent
   * @param fullyQualifiedAnnotationName
   * @param attributes
   */
  public void addAnnotation(SingleVariableDeclaration parent, String fullyQualifiedAnnotationName, Map<String, String> attributes) {
    WriterUtil.addAnnotation(parent, fullyQualifiedAnnotationName, attributes, this.writerContext);
  }
  
  /**
   * @see WriterUtil#addAnnotationArrayMember(Annotation annotation, String arrayMemberName, String fullyQualifiedArrayName, Map<String, String> attributes)
   * @param parent
   * @param fullyQualifiedAnnotationName
   * @param arrayMemberName
   * @param fullyQualifiedArrayName
   * @param attributes
   * @throws EditFailedException
   */
  public void addAnnotationWithArrayMember(BodyDeclaration parent, 
		  String fullyQualifiedAnnotationName, 
		  String arrayMemberName, 
		  String fullyQualifiedArrayName, 
		  Map<String, String> attributes) throws EditFailedException {
    
	  // The outer annotation is added first. Its import is then ensured, and the array member is
	  // appended into it. The same attributes map feeds both the annotation and the member.
	  Annotation annotation = WriterUtil.addAnnotation(parent, fullyQualifiedAnnotationName, attributes, this.writerContext);
	
	  WriterUtil.ensureImport(parent, fullyQualifiedArrayName, this.writerContext);
	
	  WriterUtil.addAnnotationArrayMember(annotation, arrayMemberName, fullyQualifiedArrayName, attributes, this.writerContext);
  }
  
  /**
   * @param annotation
   * @param arrayMemberName
   * @param fullyQualifiedArrayName
   * @param attributes
   * @throws EditFailedException
   */
  public void addAnnotationArrayMember(Annotation annotation, String arrayMemberName, String fullyQualifiedArrayName, Map<String, String> attributes) throws EditFailedException {
    WriterUtil.addAnnotationArrayMember(annotation, arrayMemberName, fullyQualifiedArrayName, attributes, this.writerContext);
  }
  
  /**
   * @param node
   */
  public void removeAnnotation(ASTNode node) {
    WriterUtil.removeElement(node, this.writerContext);
  }
    
  /**
   * @param fullyQualifiedAnnotationName
   */
  public void addImport(String fullyQualifiedAnnotationName) {
    // Imports are added through the primary type of the compilation unit.
    WriterUtil.ensureImport(this.typeDeclaration, fullyQualifiedAnnotationName, this.writerContext);
  }
  
  /**
   * Registers the target position with the document so it tracks edits
   */
  public void addPositionUpdater() {
    try {
      // DefaultPositionUpdater shifts the tracked position as the document is edited, so the
      // target keeps pointing at the same text while rewrites insert before it.
      IPositionUpdater updater = new DefaultPositionUpdater(this.category);
      this.updater = updater;
      this.document.addPositionCategory(this.category);
      this.document.addPositionUpdater(updater);
      this.document.addPosition(this.category, this.position);
    }
    catch (BadLocationException e) {
      LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
    }
    catch (BadPositionCategoryException e) {
      LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
    }
  }
  
  /**
   * Removes the position updater
   */
  public void removePositionUpdater() {
    // The category is removed only if the document still defines it. removePositionCategory throws
    // BadPositionCategoryException for an unknown category.
    if (position!=null) {
      try {
        String [] categories = this.document.getPositionCategories();
        for( String tempCategory : categories ) {
          if( tempCategory.equals( this.category ) ) {
            this.document.removePositionCategory( this.category );
            this.document.removePositionUpdater( this.updater );
          }
        }
      }
      catch (BadPositionCategoryException e) {
        LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
      }
    }
  }
  
  /**
   * Commits the pending AST edits
   */
  public void commitRewrite() {
    internalEndEdit();
  }
  
  /**
   * @see EditUtil#endEdit(WriterContext)
   */
  public void internalEndEdit() {
    if (hasEditContext()) {
      try {
        IResource resource = this.writerContext.getICompilationUnit().getResource();
        // Edits are written only for a file resource that passes validateEdit. Otherwise the
        // pending edits are not applied, and no error is reported.
        if( resource instanceof IFile && EclipseFileUtil.validateEdit(new IFile[]{(IFile)resource}).isOK() ) {
          EditUtil.endEdit(this.writerContext);
        }
      }
      catch( JavaModelException e ) {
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
  
  /**
   * @see EditUtil#startEdit(org.eclipse.jdt.core.ICompilationUnit)
   * @see ReaderUtil#getPrimaryType(CompilationUnit)
   */
  public void initializeEditContext() {
    try {
      // The writer context collects AST edits until internalEndEdit() applies them.
      this.writerContext= EditUtil.startEdit(this.compilationUnit);
      
      // get the primary type of the AST root
      this.typeDeclaration = ReaderUtil.getPrimaryType(this.writerContext.getCompilationUnit());
    }
    catch (CoreException e) {
      LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
    }
  }
  
  /**
   * Unsets some fields to null
   */
  public void nullEditContext() {
    // Afterwards hasEditContext() is false, internalEndEdit() does nothing and getASTRoot()
    // throws.
    this.writerContext= null;
    this.typeDeclaration= null;
  }
  
  /**
   * Has all the necessary edit context fields set
   * 
   * @return boolean
   */
  public boolean hasEditContext() {
    // Both fields are required. A compilation unit without a primary type leaves the context
    // unusable even when startEdit succeeded.
    if ((this.writerContext!=null) && (this.typeDeclaration!=null)) {
      return true;
    }
    return false;
  }  
}
