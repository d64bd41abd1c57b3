/*
 * Keeps the attribute values of one @WebService annotation as JDT Expression nodes, with six
 * fields that each correspond to one enum constant. setAttributeValue and getAttribute turn a
 * string key into a constant with the enum's lookup, then switch to the typed setter or getter.
 * Because of this, a value written by key can be read back through the getter, and the reverse
 * also holds. Unlike the @WebParam and @WebResult elements, this class records no entries in
 * DEFAULT_VALUES.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

/**
 * The Java element corresponding to an @WebService annotation
 */
public final class WebServiceAnnotationElement extends AnnotationElement
{

  /**
   * All the property types associated with an @WebService annotation
   */
  public enum WebServicePropertyTypes implements IPropertyTypes
  {
    PORTNAME("portName"),
    SERVICENAME("serviceName"),
    TARGETNAMESPACE("targetNamespace"),
    WSDLLOCATION("wsdlLocation"),
    NAME("name"),
    ENDPOINTINTERFACE("endpointInterface");

    /**
     * The attribute key exactly as written in source, such as "wsdlLocation", compared by
     * getPropertyType.
     */
    private String name;
    private WebServicePropertyTypes(String name)
    {
      this.name = name;
    }

    /**
     * Linear, case-sensitive search over the six constants. "endpointInterface" gives
     * ENDPOINTINTERFACE, but "EndpointInterface" or null gives null.
     */
    public static WebServicePropertyTypes getPropertyType(String name)
    {
      if (name != null)
      {
        for (WebServicePropertyTypes wsTemp : values())
        {
          if (wsTemp.getIdentifier().equals(name))
          {
            return wsTemp;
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

  /**
   * Each field stays null until it is set through its setter or setAttributeValue.
   */
  private Expression portName;
  private Expression serviceName;
  private Expression targetNamespace;
  private Expression wsdlLocation;
  private Expression name;
  private Expression endpointInterface;

  public WebServiceAnnotationElement(JavaElement parent)
  {
    super(parent);
  }

  /**
   * The identifier picks which field gets the value. An unrecognized identifier is ignored, and
   * passing null as the value clears that field.
   */
  protected void setAttributeValue(String identifier, Expression value)
  {
    WebServicePropertyTypes wst = WebServicePropertyTypes.getPropertyType(identifier);
    if (wst != null)
    {
      switch (wst)
      {
        case PORTNAME:
          setPortName(value);
          break;
        case SERVICENAME:
          setServiceName(value);
          break;
        case TARGETNAMESPACE:
          setTargetNamespace(value);
          break;
        case WSDLLOCATION:
          setWsdlLocation(value);
          break;
        case NAME:
          setName(value);
          break;
        case ENDPOINTINTERFACE:
          setEndpointInterface(value);
      }
    }
  }

  /**
   * Returns the stored node for a recognized identifier. The result is null when the identifier is
   * unknown or the attribute is unset, and callers must handle both cases.
   */
  protected Expression getAttribute(String identifier)
  {
    WebServicePropertyTypes wsc = WebServicePropertyTypes.getPropertyType(identifier);
    if (wsc != null)
    {
      switch (wsc)
      {
        case PORTNAME:
          return getPortName();
        case SERVICENAME:
          return getServiceName();
        case TARGETNAMESPACE:
          return getTargetNamespace();
        case WSDLLOCATION:
          return getWsdlLocation();
        case NAME:
          return getName();
        case ENDPOINTINTERFACE:
          return getEndpointInterface();
      }
    }
    return null;
  }
  
  public Expression getPortName()
  {
    return portName;
  }

  public void setPortName(Expression portName)
  {
    this.portName = portName;
  }

  public Expression getServiceName()
  {
    return serviceName;
  }

  public void setServiceName(Expression serviceName)
  {
    this.serviceName = serviceName;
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

  public Expression getEndpointInterface()
  {
    return endpointInterface;
  }

  public void setEndpointInterface(Expression endpointInterface)
  {
    this.endpointInterface = endpointInterface;
  }

  public AnnotationType getAnnotationType()
  {
    return AnnotationType.WebService;
  }

  /**
   * Gives all six constants in declaration order, in a new array on each call.
   */
  protected IPropertyTypes[] getPropertyTypes()
  {
    return WebServicePropertyTypes.values();
  }

  /**
   * Delegates to the enum's search, so it has the same case-sensitive match and the same null when
   * nothing matches.
   */
  public IPropertyTypes getPropertyType(String id)
  {
    return WebServicePropertyTypes.getPropertyType(id);
  }
}
