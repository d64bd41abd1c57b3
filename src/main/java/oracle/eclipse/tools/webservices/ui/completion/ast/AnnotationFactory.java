/*
 * Creates annotation nodes for two supported qualified names. Each goes through an
 * AnnotationBuilder that sets the type name and then one string member. Any other name, including
 * null, returns null.
 */
package oracle.eclipse.tools.webservices.ui.completion.ast;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;

public class AnnotationFactory {

    public static final String WEBSERVICE_REF = "javax.xml.ws.WebServiceRef"; //$NON-NLS-1$
    public static final String HANDLER_CHAIN = "javax.jws.HandlerChain"; //$NON-NLS-1$

    public static Annotation createAnnotation(AST ast,
                                              String annotationName) {
        if (WEBSERVICE_REF.equals(annotationName)) {
            AnnotationBuilder annotationBuilder =
                    new AnnotationBuilder(ast, ASTNode.NORMAL_ANNOTATION);
            annotationBuilder.setTypeName(WEBSERVICE_REF);
            // Yields @javax.xml.ws.WebServiceRef(wsdlLocation = "urlLocation"); the HandlerChain
            // branch likewise yields a single file = "fileLocation" member.
            annotationBuilder.setMemberValue("wsdlLocation", "urlLocation", ASTNode.STRING_LITERAL);
            return annotationBuilder.getAnnotation();
        } 
        else if (HANDLER_CHAIN.equals(annotationName)) {
            AnnotationBuilder annotationBuilder =
                    new AnnotationBuilder(ast, ASTNode.NORMAL_ANNOTATION);
            annotationBuilder.setTypeName(HANDLER_CHAIN);
            annotationBuilder.setMemberValue("file", "fileLocation", ASTNode.STRING_LITERAL);
            return annotationBuilder.getAnnotation();
        } 

        return null;

    }

}
