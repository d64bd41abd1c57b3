package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.context.WebServicePropertyContentProvider;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * <code>ClassElement</code> represents the root element of the table viewer tree.
 */
public class ClassElement extends JavaElement
{
    /**
     * Constructor for the ClassElement object, creates a new class element
     * 
     * @param webServicePropertyData content provider data
     */
    public ClassElement( WebServicePropertyContentProvider webServicePropertyData )
    {
        // The parent state must exist first. Each annotation element constructed below parses this
        // class's AST node in its own constructor.
        super( webServicePropertyData );

        // generate annotation elements
        generateAnnotationElements();
    }

    /**
     * Generate annotation elements
     */
    protected void generateAnnotationElements()
    {
        // Add a child for each type of element
        addAnnotationElement( new WebServiceAnnotationElement( this ) );
        // Each of these reads the class AST immediately, so all are parsed once here, whether or
        // not the annotation is present.
        addAnnotationElement( new SoapBindingAnnotationElement( this ) );
        addAnnotationElement( new HandlerChainAnnotationElement( this ) );
        addAnnotationElement( new WebFaultAnnotationElement( this ) );
        addAnnotationElement( new ServiceModeAnnotationElement( this ) );
        addAnnotationElement( new WebServiceClientAnnotationElement( this ) );
        addAnnotationElement( new WebServiceProviderAnnotationElement( this ) );
        addAnnotationElement( new BindingTypeAnnotationElement( this ) );
        addAnnotationElement( new WebServiceRefsAnnotationElement( this ) );
        addAnnotationElement( new SecurityPoliciesAnnotationElement( this ) );
        addAnnotationElement( new SecurityPolicyAnnotationElement( this ) );
        addAnnotationElement( new PoliciesAnnotationElement( this ) );
        addAnnotationElement( new PolicyAnnotationElement( this ) );
    }

    /*
     * (non-Javadoc)
     * @see
     * oracle.eclipse.tools.webservices.ui.properties.jws.elements.JavaElement#getType()
     */
    public JavaElementType getType()
    {
        return JavaElementType.CLASS;
    }

    /*
     * (non-Javadoc)
     * @see
     * oracle.eclipse.tools.webservices.ui.properties.jws.elements.JavaElement#isElementTypeNode
     * (org.eclipse.jdt.core.dom.ASTNode)
     */
    @Override
    public boolean isElementTypeNode( ASTNode node )
    {
        // Only TypeDeclaration matches, meaning classes and interfaces. Enum and annotation-type
        // declarations are separate node types and are not matched.
        if( node instanceof TypeDeclaration )
            return true;

        return false;
    }
}
