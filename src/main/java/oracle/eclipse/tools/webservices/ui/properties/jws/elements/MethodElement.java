/*
 * Represents a Java method that is not a constructor, with seven method-level web-service
 * annotation elements created in a fixed order, so the WebMethod element is the first selection
 * entry.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.context.WebServicePropertyContentProvider;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;

public class MethodElement extends JavaElement
{

  public MethodElement(WebServicePropertyContentProvider webServicePropertyData) 
  {
    super(webServicePropertyData);
    // Runs after super() so the inherited list exists before elements are added.
    generateAnnotationElements();
  }
  
  @Override
  protected void generateAnnotationElements()
  {
    addAnnotationElement(new WebMethodAnnotationElement(this));
    addAnnotationElement(new SoapBindingAnnotationElement(this));
    addAnnotationElement(new OneWayAnnotationElement(this));
    addAnnotationElement(new WebResultAnnotationElement(this));
    addAnnotationElement(new WebEndpointAnnotationElement(this));
    addAnnotationElement(new RequestWrapperAnnotationElement(this));
    addAnnotationElement(new ResponseWrapperAnnotationElement(this));
  }
  
  @Override
  public JavaElementType getType()
  {
    return JavaElementType.METHOD;
  }
  
  @Override
  public boolean isElementTypeNode(ASTNode node)
  {
    // Constructor declarations are MethodDeclaration nodes too, so isConstructor excludes them.
    if (node instanceof MethodDeclaration && !((MethodDeclaration) node).isConstructor()) 
    {
      return true;
    }
    return false;
  }
}
