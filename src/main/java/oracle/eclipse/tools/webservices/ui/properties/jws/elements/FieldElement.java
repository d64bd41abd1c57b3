package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.context.WebServicePropertyContentProvider;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.FieldDeclaration;

/**
 * <code>FieldElement</code> represents a java field.
 */
public class FieldElement extends JavaElement
{
    /**
     * There is a unique elements class for each field. This contructor creates a new FieldElement
     * 
     * @param webServicePropertyData content provider data
     */
    public FieldElement( WebServicePropertyContentProvider webServicePropertyData )
    {
        // Must run before generating elements, which parse this field's AST node in their
        // constructors.
        super( webServicePropertyData );

        // generate annotation elements
        generateAnnotationElements();
    }

    /**
     * Fields carry only these two annotation kinds.
     */
    @Override
    protected void generateAnnotationElements()
    {
        // Add a child for each type of element
        addAnnotationElement( new HandlerChainAnnotationElement( this ) );
        addAnnotationElement( new WebServiceRefAnnotationElement( this ) );
    }

    /*
     * (non-Javadoc)
     * @see
     * oracle.eclipse.tools.webservices.ui.properties.jws.elements.JavaElement#getType()
     */
    public JavaElementType getType()
    {
        return JavaElementType.FIELD;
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
        // One FieldDeclaration may declare several variables, as in "int a, b;", and its
        // annotations cover all of them.
        if( node instanceof FieldDeclaration )
            return true;

        return false;
    }
}
