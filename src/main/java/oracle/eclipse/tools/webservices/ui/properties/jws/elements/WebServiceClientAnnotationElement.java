/*
 * Keeps the name, targetNamespace and wsdlLocation attributes of one @WebServiceClient annotation
 * as JDT Expression nodes. A string key is resolved through the nested enum. setAttributeValue and
 * getAttribute switch on the result to reach the typed accessors, so the keyed path and the typed
 * path share the three fields. No defaults are registered.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

/**
 * The Java element corresponding to an @WebServiceClient annotation
 */
public final class WebServiceClientAnnotationElement extends AnnotationElement
{

  /**
   * All the property types associated with an @WebServiceClient annotation
   */
  public enum WebServiceClientPropertyTypes implements IPropertyTypes
  {
    NAME("name"),
    TARGETNAMESPACE("targetNamespace"),
    WSDLLOCATION("wsdlLocation");

    /**
     * The source attribute key, such as "wsdlLocation", which is what lookups compare against.
     */
    private String name;
    private WebServiceClientPropertyTypes(String name)
    {
      this.name = name;
    }

    /**
     * Compares each constant's key with case-sensitive equals. Null or an unmatched key such as
     * "portName" gives null.
     */
    public static WebServiceClientPropertyTypes getPropertyType(String name)
    {
      if (name != null)
      {
        for (WebServiceClientPropertyTypes temp : values())
        {
          if (temp.getIdentifier().equals(name))
          {
            return temp;
          }
        }
      }
      return null;
    }

    public String getIdentifier()
    {
      return name;
    }
  }

  private Expression targetNamespace;
  private Expression wsdlLocation;
  private Expression name;

  public WebServiceClientAnnotationElement(JavaElement parent)
  {
    super(parent);
  }

  /**
   * Keys outside the three attributes are dropped without error, and a null value clears the
   * matched field.
   */
  protected void setAttributeValue(String identifier, Expression value)
  {
    WebServiceClientPropertyTypes wst = WebServiceClientPropertyTypes.getPropertyType(identifier);
    if (wst != null)
    {
      switch (wst)
      {
        case NAME:
          setName(value);
          break;
        case TARGETNAMESPACE:
          setTargetNamespace(value);
          break;
        case WSDLLOCATION:
          setWsdlLocation(value);
          break;
      }
    }
  }

  /**
   * A null result can mean an unknown identifier or an attribute that was never set.
   */
  protected Expression getAttribute(String identifier)
  {
    WebServiceClientPropertyTypes wsc = WebServiceClientPropertyTypes.getPropertyType(identifier);
    if (wsc != null)
    {
      switch (wsc)
      {
        case NAME:
          return getName();
        case TARGETNAMESPACE:
          return getTargetNamespace();
        case WSDLLOCATION:
          return getWsdlLocation();
      }
    }
    return null;
  }

  public AnnotationType getAnnotationType()
  {
    return AnnotationType.WebServiceClient;
  }

  public Expression getTargetNamespace()
  {
    return targetNamespace;
  }

  public void setTargetNamespace(Expression targetNamespace)
  {
    this.targetNamespace = targetNamespace;
  }

  public Expression getWsdlLocation()
  {
    return wsdlLocation;
  }

  public void setWsdlLocation(Expression wsdlLocation)
  {
    this.wsdlLocation = wsdlLocation;
  }

  public Expression getName()
  {
    return name;
  }

  public void setName(Expression name)
  {
    this.name = name;
  }
  
  /**
   * The three constants in declaration order, in a new array on each call.
   */
  protected IPropertyTypes[] getPropertyTypes()
  {
    return WebServiceClientPropertyTypes.values();
  }
  
  /**
   * Delegates to the enum lookup and returns null for an unmatched or null id.
   */
  public IPropertyTypes getPropertyType(String id)
  {
    return WebServiceClientPropertyTypes.getPropertyType(id);
  }

}
