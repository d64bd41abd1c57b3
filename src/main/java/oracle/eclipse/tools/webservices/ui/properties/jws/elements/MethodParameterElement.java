/*
 * Represents a parameter of a method that is not a constructor, carrying a single WebParam
 * annotation element.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.context.WebServicePropertyContentProvider;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;

public class MethodParameterElement extends JavaElement
{

  public MethodParameterElement(
    WebServicePropertyContentProvider webServicePropertyData) 
  {
    super(webServicePropertyData);
    generateAnnotationElements();
  }
  
  @Override
  protected void generateAnnotationElements()
  {
    addAnnotationElement(new WebParamAnnotationElement(this));
  }
  
  @Override
  public JavaElementType getType()
  {
    return JavaElementType.METHODPARAMETER;
  }
  
  @Override
  public boolean isElementTypeNode(ASTNode node)
  {
    // Walks up the parents until a non-constructor MethodDeclaration is met, then returns true;
    // constructors are climbed past, and a null parent at the tree root ends the walk with false.
    // Any SingleVariableDeclaration inside such a method, such as a catch-clause variable, also
    // passes.
    if (node instanceof SingleVariableDeclaration) 
    {
      do
      {
        if (node == null)
        {
          break;  // Not found
        }
        
        node = node.getParent();
        if (node instanceof MethodDeclaration && 
            !((MethodDeclaration) node).isConstructor())
        {
          return true;
        }
      } while (true);
    }
    return false;
  }
}
