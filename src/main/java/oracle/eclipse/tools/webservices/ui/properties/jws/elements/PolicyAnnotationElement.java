/*
 * Holds the three members of a Policy annotation, uri, attachToWsdl and direction, as AST
 * expressions as they appear in source. setAttributeValue and getAttribute route a member name to
 * the matching field through PolicyPropertyTypes, so names outside that enum are ignored on write
 * and read back as null.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.IAnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;
import oracle.eclipse.tools.webservices.ui.properties.jws.PolicyAnnotationType;

import org.eclipse.jdt.core.dom.Expression;

/**
 * Class that represents a Policy annotation declaration
 * 
 */
public class PolicyAnnotationElement extends AnnotationElement
{
  private Expression uri;
  private Expression attachToWsdl;
  private Expression direction;
  
  public PolicyAnnotationElement(JavaElement parent)
  {
    super(parent);
  }
  
  public Expression getUri()
  {
    return uri;
  }

  public void setUri(Expression uri)
  {
    this.uri = uri;
  }
  
  public Expression getAttachToWsdl()
  {
    return attachToWsdl;
  }

  public void setAttachToWsdl(Expression attachToWsdl)
  {
    this.attachToWsdl = attachToWsdl;
  }
  
  public Expression getDirection()
  {
    return direction;
  }

  public void setDirection(Expression direction)
  {
    this.direction = direction;
  }

  @Override
  protected void setAttributeValue(String identifier, Expression value)
  {
    // For example "attachToWsdl" resolves to ATTACHTOWSDL and the expression is stored in
    // attachToWsdl, while an unknown name resolves to null and nothing is stored.
    PolicyPropertyTypes type = PolicyPropertyTypes.getPropertyType(identifier);
    if (type != null)
    {
      switch (type)
      {
      case URI:
        setUri(value);
        break;
      case ATTACHTOWSDL:
        setAttachToWsdl(value);
        break;
      case DIRECTION:
        setDirection(value);
        break;
      default:
        break;
      }
    }
  }
  
  @Override
  protected Expression getAttribute(String identifier)
  {    
    // Uses the same mapping as setAttributeValue, so a value written under a name reads back under
    // that name.
    PolicyPropertyTypes type = PolicyPropertyTypes.getPropertyType(identifier);
    if (type != null)
    {
      switch (type)
      {
      case URI:
        return getUri();
      case ATTACHTOWSDL:
        return getAttachToWsdl();        
      case DIRECTION:
        return getDirection();
      default:
        break;
      }
    }
    return null;
  }

  @Override
  public IAnnotationType getAnnotationType()
  {
    return PolicyAnnotationType.Policy;
  }

  @Override
  protected IPropertyTypes[] getPropertyTypes()
  {
    return PolicyPropertyTypes.values();
  }
  
  @Override
  public IPropertyTypes getPropertyType(String id)
  {
    return PolicyPropertyTypes.getPropertyType(id);
  }

  /**
   * Identifiers are the member names that setAttributeValue and getAttribute look up.
   */
  public enum PolicyPropertyTypes implements IPropertyTypes
  {
    URI("uri"),
    ATTACHTOWSDL("attachToWsdl"),
    DIRECTION("direction");
    
    private String name;
    
    PolicyPropertyTypes(String name)
    {
      this.name = name;
    }
    
    @Override
    public String getIdentifier()
    {
      return name;
    }

    /**
     * Exact, case-sensitive match; null or an unknown name gives null.
     */
    public static PolicyPropertyTypes getPropertyType(String name)
    {
      if (name != null)
      {
        for (PolicyPropertyTypes temp : PolicyPropertyTypes.values())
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
}
