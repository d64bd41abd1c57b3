/*
 * One entry of the Policies value array; the parent rebinds its node by position and removes it at
 * the next realignment when removeAsChild is set.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.context.AnnotationVisitor;

/**
 * Class that represents a array element of the 
 * Policy annotation
 * 
 */
public class PolicyArrayAnnotationElement extends PolicyAnnotationElement
{
  boolean removeAsChild = false;
  
  public PolicyArrayAnnotationElement(JavaElement parent)
  {
    super(parent);    
  }
  
  @Override
  protected void createElement()
  {
    // Old values are cleared first so members missing from the new node do not linger; only a set
    // node is visited.
    clearAttributeValues();
    if (isSet())
    {      
      getNode().accept(new AnnotationVisitor(this, getJavaElement()));
    }
  }
  
  @Override
  boolean isRemoveAsChild()
  {
    return removeAsChild;
  }

  @Override
  void setRemoveAsChild(boolean removeAsChild)
  {
    this.removeAsChild = removeAsChild;
  }
  
  @Override
  boolean removeOnEmpty()
  {
    return false;
  }
}
