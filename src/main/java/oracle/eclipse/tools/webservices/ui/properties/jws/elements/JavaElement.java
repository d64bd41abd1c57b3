/*
 * Models one Java declaration in the web-service property views as an ordered list of annotation
 * elements, and the same list serves as a JFace structured selection. Subclasses fill the list
 * once through generateAnnotationElements and decide through isElementTypeNode which AST nodes
 * they accept. refresh and update store an accepted node and then pass the call to every
 * annotation element in list order, so the node is in place before any element runs. Project and
 * resource lookups go through the compilation unit of the shared content provider.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.context.WebServicePropertyContentProvider;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jface.viewers.IStructuredSelection;

public abstract class JavaElement implements IStructuredSelection
{
  public static enum JavaElementType
  {
    FIELD("field"),
    CLASS("class"),
    METHOD("method"),
    METHODPARAMETER("methodParameter");
    
    private String identifier;
    
    JavaElementType(String type)
    {
      this.identifier = type;
    }
    
    /**
     * Linear, case-sensitive search by identifier; for example "methodParameter" gives
     * METHODPARAMETER, while null or an unknown string gives null.
     */
    public static JavaElementType getJavaElementType(String identifier)
    {
      if (identifier != null)
      {
        for (JavaElementType temp : values())
        {
          if (temp.getIdentifier().equals(identifier)) 
          {
            return temp;
          }
        }
      }
      return null;
    }
    
    public String getIdentifier()
    {
      return identifier;
    }
  }
 
  private final WebServicePropertyContentProvider webServicePropertyData;
  
  /**
   * Filled by subclasses; insertion order is the selection order, and duplicates are not checked.
   */
  private final List<AnnotationElement> annotations = new ArrayList<AnnotationElement>();
  /**
   * Last node accepted by refresh or update; null until one of them accepts a node.
   */
  private ASTNode astNode;  
 
  public JavaElement(WebServicePropertyContentProvider webServicePropertyData) 
  {
    this.webServicePropertyData = webServicePropertyData;
  }
  
  protected abstract void generateAnnotationElements();

  public List<AnnotationElement> getAnnotations()
  {
    return annotations;
  }
  
  public void addAnnotationElement(AnnotationElement e)
  {
    annotations.add(e);
  }
  
  /**
   * Removes only the first element of the given type, as found by getAnnotation; a type with no
   * element is a no-op.
   */
  public void removeAnnotationElement(AnnotationType type)
  {
    AnnotationElement ae = getAnnotation(type);
    if (ae != null)
    {
      annotations.remove(ae);
    }
  }

  public AnnotationElement getAnnotation(AnnotationType type)
  {
    for (AnnotationElement element : annotations)
    {
      if (element.getAnnotationType().equals(type))
      {
        return element;
      }
    }
    return null;
  }
  
  /**
   * Nodes rejected by isElementTypeNode are ignored, leaving the stored node and the annotation
   * elements untouched.
   */
  public void refresh(ASTNode node)
  {
    if (isElementTypeNode(node))
    {
      this.astNode = node;
      for (AnnotationElement element : annotations)
      {
        element.refresh();
      }
    }
  }
  
  public void update(ASTNode node)
  {
    if (isElementTypeNode(node))
    {
      this.astNode = node;
      for (AnnotationElement element : annotations)
      {
        element.update();
      }
    }
  }
  
  public abstract JavaElementType getType();
  
  public abstract boolean isElementTypeNode(ASTNode node);

  public WebServicePropertyContentProvider getWebServicePropertyData()
  {
    return webServicePropertyData;
  }
  
  public ASTNode getASTNode() 
  {
    return astNode;
  }

  /**
   * Returns null when the content provider has no compilation unit.
   */
  public IJavaProject getJavaProject()
  {
    if (webServicePropertyData.getIcompilationUnit() != null)
    {
      return webServicePropertyData.getIcompilationUnit().getJavaProject();
    }
    return null;
  }
  
  public IResource getResource()
  {
    if (webServicePropertyData.getIcompilationUnit() != null)
    {
      return webServicePropertyData.getIcompilationUnit().getResource();
    }
    return null;
  }
  
  // Selection methods
  public boolean isEmpty()
  {
    if (annotations == null || annotations.size() == 0)
    {
      return true;
    }
    return false;
  }

  public Object getFirstElement()
  {
    return isEmpty() ? null : annotations.get(0);
  }
  
  public Iterator iterator()
  {
    return annotations.iterator();
  }
  
  public int size()
  {
    return annotations == null ? 0 : annotations.size();
  }
  
  public Object[] toArray()
  {
    return annotations == null ? new Object[] {} : 
      annotations.toArray(new AnnotationElement[annotations.size()]);
  }
  
  /**
   * Returns the live annotation list, so changes made through it change this element's
   * annotations.
   */
  public List toList()
  {
    return annotations;
  }
}
