/*
 * Tracks a Policies annotation whose "value" member is an array of Policy annotations, and mirrors
 * each array entry as a child PolicyArrayAnnotationElement. Setting the value expression realigns
 * the child list with the array by position, reusing existing children and appending new ones.
 * createElement passes an AnnotationVisitor over the parent node and drops all children when no
 * annotation is found. New source goes through the content provider: addAnnotation creates the
 * whole annotation with a first Policy member, and addChildElement appends further members. update
 * and refresh are passed on to every child.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;
import oracle.eclipse.tools.webservices.ui.properties.jws.PolicyAnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.context.AnnotationVisitor;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.Expression;

/**
 * Class to represent the Policies Annotation class
 * 
 */
public final class PoliciesAnnotationElement extends AnnotationElement
{
  private Expression value;
  /**
   * Child most recently appended by setChildElementList; addChildElement hands it back to callers.
   */
  private PolicyArrayAnnotationElement currentElem;

  private List<PolicyAnnotationElement> annotations = new ArrayList<PolicyAnnotationElement>();

  public PoliciesAnnotationElement(JavaElement parent)
  {
    super(parent);
  }

  @Override
  public PolicyAnnotationType getAnnotationType()
  {
    return PolicyAnnotationType.Policies;
  }

  public Expression getValue()
  {
    return value;
  }

  /**
   * Children are rebuilt before the new expression is stored; any value that is not an array,
   * including null, clears them.
   */
  public void setValue(Expression value)
  {
    if (value instanceof ArrayInitializer)
    {
      setChildElementList((ArrayInitializer)value);
    }
    else
    {
      annotations.clear();
    }
    this.value = value;
  }

  public enum PoliciesPropertyTypes implements IPropertyTypes
  {
    VALUE("value");  // Represents the default value
    
    private String name;
    
    PoliciesPropertyTypes(String name)
    {
      this.name = name;
    }
    
    @Override
    public String getIdentifier()
    {
      return name;
    }

    public static PoliciesPropertyTypes getPropertyType(String name)
    {
      if (name != null)
      {
        for (PoliciesPropertyTypes temp : PoliciesPropertyTypes.values())
        {
          if (temp.getIdentifier().equals(name)) 
          {
            return temp;
          }        
        }
      }
      return null;
    }
  }
  
  @Override
  public IPropertyTypes getPropertyType(String id) 
  {
    return PoliciesPropertyTypes.getPropertyType(id);
  }
  
  @Override
  public void addAnnotation(String identifier, Map<String, String> attrs)
  {
    // Creates the Policies annotation together with its Policy array member
    if (getNode() == null && getJavaElement().getASTNode() instanceof BodyDeclaration)
    {
      // Reached only while no annotation node exists and the owning declaration is a
      // BodyDeclaration; the Policy entry goes into the "value" array under its fully qualified
      // name.
      String arrayName = PoliciesPropertyTypes.VALUE.getIdentifier();
      String annotationName = PolicyAnnotationType.Policy.getFullyQualifiedName();
      getJavaElement().getWebServicePropertyData().addAnnotationWithArrayMember(
        (BodyDeclaration) getJavaElement().getASTNode(), identifier, arrayName,
        annotationName, attrs);
    }    
  }
  
  @Override
  public AnnotationElement addChildElement(String identifier, Map<String, String> attrs)
  {
    AnnotationElement ae = null;        
    // Identifiers other than the Policy label return null without touching the source.
    if (PolicyAnnotationType.Policy.getLabel().equals(identifier))
    {
      // Create a child element
      if (isSet())
      {
        // The annotation already exists, so only a new array member is appended to its node. The
        // returned currentElem is the child last created by setChildElementList, not one built by
        // this call.
        String arrayName = PoliciesPropertyTypes.VALUE.getIdentifier();
        String annotationName = PolicyAnnotationType.Policy.getFullyQualifiedName();
        getJavaElement().getWebServicePropertyData().addAnnotationArrayMember(getNode(), 
          arrayName, annotationName, attrs);
        ae = currentElem;
      }
      else
      {
        setAnnotation();
        ae = currentElem;
      }
    }
    return ae;
  }
  
  @Override
  public Object[] getChildren(Object o)
  {
    // The argument is ignored. The typed array works because setChildElementList adds only
    // PolicyArrayAnnotationElement instances.
    return getAnnotations().toArray(new PolicyArrayAnnotationElement[annotations.size()]);
  }
  
  @Override
  protected void createElement()
  {
    // Clearing the node first means that, if the visitor finds no annotation, the element stays
    // unset and its children are emptied below.
    setNode(null);
    if (getParentNode() != null)
    {
      getParentNode().accept(new AnnotationVisitor(this, getJavaElement()));
    }
    if (!isAnnotationSet() && annotations != null)
    {
      annotations.clear();
    }
  }

  @Override
  protected void updateChildren()
  {
    for (PolicyAnnotationElement element : annotations)
    {
      element.update();
    }
  }

  @Override
  protected void refreshChildren()
  {
    for (PolicyAnnotationElement element : annotations)
    {
      element.refresh();
    }
  }
  
  public Collection<PolicyAnnotationElement> getAnnotations()
  {
    return annotations;
  }

  @Override
  public boolean contains(String name)
  {
    for (AnnotationElement annotationElement : annotations)
    {
      if (annotationElement.isEqual(name))
      {
        return true;
      }    
    }
    return false;
  }
  
  /**
   * Parse the array initializer of the annotations and then remove or
   * add any elements
   * 
   * @param annotationArray
   */
  @SuppressWarnings("unchecked")
  private void setChildElementList(ArrayInitializer annotationArray)
  {
    // LiteralValues or Annotations
    if (annotationArray != null)
    {
      List expressions = annotationArray.expressions();
      Iterator expItr = expressions.iterator();

      // Every child loses its node so none keeps a stale one; flagged children are collected and
      // removed in a second loop, so the list is not changed while it is being iterated.
      List<PolicyAnnotationElement> toRemove = new ArrayList<PolicyAnnotationElement>();
      for (PolicyAnnotationElement elem : annotations)
      {
        elem.setNode(null);
        
        if (elem.isRemoveAsChild())
        {
          toRemove.add(elem);
        }
      }
      
      for (PolicyAnnotationElement elem : toRemove)
      {
        annotations.remove(elem);
      }
      
      // Index i counts every expression, annotation or not, and pairs it with the child at the
      // same position. With children [A, B, C] and {@Policy(x), @Policy(y)}, A gets x, B gets y
      // and the trim drops C; with two children and four entries, two are appended and currentElem
      // is the fourth.
      int i = 0;
      for (; expItr.hasNext();)
      {
        Object expression = expItr.next();
        if (expression instanceof Annotation)
        {
          if (annotations.size() > i)
          {
            PolicyAnnotationElement elem = annotations.get(i);
            elem.setNode((Annotation)expression);
          }
          else
          {
            currentElem = new PolicyArrayAnnotationElement(getJavaElement());
            currentElem.setNode((Annotation)expression);
            annotations.add(currentElem);
          }
        }
        i++;
      }
      
      // Trim the array if it's smaller now
      while (expressions.size() < annotations.size())
      {
        // Trailing children with no matching array entry are discarded until the list is no longer
        // than the array.
        annotations.remove(annotations.size() - 1);
      }
    }
    else
    {
      annotations.clear();
    }
  }

  @Override
  protected void setAttributeValue(String identifier, Expression value)
  {
    PoliciesPropertyTypes type = PoliciesPropertyTypes.getPropertyType(identifier);
    if (type != null)
    {
      switch (type)
      {
      case VALUE:
        setValue(value);
        break;
      default:
        break;
      }
    }
  }

  @Override
  protected Expression getAttribute(String identifier)
  {
    PoliciesPropertyTypes type = PoliciesPropertyTypes.getPropertyType(identifier);
    if (type != null)
    {
      switch (type)
      {
      case VALUE:
        return getValue();
      default:
        break;
      }
    }
    return null;
  }

  @Override
  protected IPropertyTypes[] getPropertyTypes()
  {
    return PoliciesPropertyTypes.values();
  }
}
