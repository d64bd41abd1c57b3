/*
 * Walks a Java AST to find the annotation that matches one AnnotationElement and fills that
 * element in. The declaration visits descend only into nodes the parent JavaElement accepts
 * through isElementTypeNode. Each annotation node whose type name the element accepts through
 * isEqual is recorded with setNode, and for normal or single-member forms its values are parsed
 * into the element.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.context;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.JavaElement;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MarkerAnnotation;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.SingleMemberAnnotation;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/*
 * Reads in the Annotations JavaElement
 */
public class AnnotationVisitor extends ASTVisitor {

	private AnnotationElement element;
	private JavaElement parent;
	
	/**
	 * @param element
	 * @param parent
	 */
	public AnnotationVisitor(AnnotationElement element, JavaElement parent) {
		this.element = element;
		this.parent = parent;
	}

	/**
	 * Returning false prunes the whole subtree, so annotations on declarations the parent does not
	 * accept are never examined.
	 */
	@Override
	public boolean visit(TypeDeclaration node) {
		return parent.isElementTypeNode(node);
	}

	@Override
	public boolean visit(FieldDeclaration node) {
		return parent.isElementTypeNode(node);
	}

	@Override
	public boolean visit(MethodDeclaration node) {
		return parent.isElementTypeNode(node);
	}

	@Override
	public boolean visit(SingleVariableDeclaration node) {
		return parent.isElementTypeNode(node);
	}

	@Override
	public boolean visit(NormalAnnotation node) {
	  // JDT's getFullyQualifiedName returns the name as written in source, so isEqual receives a
	  // simple name such as WebService when the annotation is imported.
	  if (element.isEqual(node.getTypeName().getFullyQualifiedName())) {
      element.setNode(node);
      element.parseNormalAnnotationMemberPairs(node);
    }
    // Children are skipped because the member pairs were already read by the parse call above.
    return false;
  }

	@Override
	public boolean visit(MarkerAnnotation node) {
		// A marker annotation has no members, so only the node is stored.
		if (element.isEqual(node.getTypeName().getFullyQualifiedName()))
			element.setNode(node);
		return false;
	}

	@Override
	public boolean visit(SingleMemberAnnotation node) {
		if (element.isEqual(node.getTypeName().getFullyQualifiedName())) {
			element.setNode(node);
			element.parseSingleMemberAnnotation(node);
		}
		return false;
	}
}
