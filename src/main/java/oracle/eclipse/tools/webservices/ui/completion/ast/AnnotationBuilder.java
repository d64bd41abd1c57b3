/*
 * Builds one JDT annotation node on a given AST. The constructor creates the node for the
 * requested node type. setTypeName and setMemberValue then fill that same node, and getAnnotation
 * returns it. getConstantExpression turns a plain Java value into the literal expression that a
 * member value pair holds.
 */
package oracle.eclipse.tools.webservices.ui.completion.ast;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.StringLiteral;

public class AnnotationBuilder {

    private final int            TYPE;

    private final AST            ast;

    /**
     * Stays null for any type other than a normal annotation; setTypeName checks for that.
     */
    private Annotation           annotation;

    public AnnotationBuilder(AST ast,
                             int type) {
        this.TYPE = type;
        this.ast = ast;
        createTypeSpecificAnnotation();
    }

    // Only normal annotations are created; other types leave the annotation null.
    private void createTypeSpecificAnnotation() {

        switch (this.TYPE) {
            case ASTNode.NORMAL_ANNOTATION:
                this.annotation = ast.newNormalAnnotation();
                break;

            default:
                break;
        }
    }

    /**
     * Appends one pair, e.g. ("file", "a.xml", STRING_LITERAL) adds file = "a.xml"; a null value
     * adds nothing. The cast requires the held annotation to be a normal annotation.
     */
    public void setMemberValue(String memberName,
                               Object value,
                               int valueSubType) {
        if (value != null) {
            Expression memberExpr = getConstantExpression(value, valueSubType);
            MemberValuePair mvp = ast.newMemberValuePair();
            mvp.setName(ast.newSimpleName(memberName));
            mvp.setValue(memberExpr);
            ((NormalAnnotation) this.annotation).values().add(mvp);
        }
    }

   
    public void setTypeName(String qualifiedName) {
        if (this.annotation != null) {
            this.annotation.setTypeName(ast.newName(qualifiedName));
        }
    }

    public Annotation getAnnotation() {
        return this.annotation;
    }

    /**
     * Returns a literal only when the value's class fits the requested subtype; any other pairing
     * or subtype gives null.
     */
    private Expression getConstantExpression(Object value,
                                             int type) {
        ASTNode node = null;

        switch (type) {
            case ASTNode.STRING_LITERAL:
                {
                    if (value instanceof String) {
                        String svalue = (String) value;

                        // setLiteralValue takes the raw text and adds the quotes and escapes
                        // itself, so abc becomes the token "abc".
                        node = ast.newStringLiteral();
                        ((StringLiteral) node).setLiteralValue(svalue);
                    }
                }
                break;
            case ASTNode.NUMBER_LITERAL:
                {
                    if (value instanceof Number) {
                        // The token is the value's toString form, e.g. Integer 42 gives 42.
                        node =
                                ast.newNumberLiteral(value.toString());
                    }
                }
                break;

            default:
                break;
        }

        return (Expression) node;
    }
}
