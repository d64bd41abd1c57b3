/*
 * Keeps the attribute values of one @WebResult annotation as JDT Expression nodes. A string key
 * passes through the nested enum's lookup, and a switch on the result reaches the matching typed
 * getter or setter, so both paths touch the same four fields. Unlike @WebParam there is no mode
 * attribute, and only the header attribute gets a default.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

/**
 * The Java element corresponding to an @WebResult annotation
 */
public final class WebResultAnnotationElement extends AnnotationElement
{
  /**
   * Only HEADER[1], "false", is read here, as the header default.
   */
  private static final String[] HEADER = { "true", "false" };

  /**
   * All the property types associated with an @WebResult annotation
   */
  public enum WebResultPropertyTypes implements IPropertyTypes
  {
    NAME("name"),
    PARTNAME("partName"),
    TARGETNAMESPACE("targetNamespace"),
    HEADER("header");

    /**
     * The source-level attribute key, such as "targetNamespace", not the constant's name().
     */
    private String name;
    private WebResultPropertyTypes(String name)
    {
      this.name = name;
    }

    /**
     * Returns the first constant whose key equals the argument exactly, matching case. Null or no
     * match gives null.
     */
    public static WebResultPropertyTypes getPropertyType(String name)
    {
      if (name != null)
      {
        for (WebResultPropertyTypes temp : values())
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

  private Expression name;
  private Expression partName;
  private Expression header;
  private Expression targetNamespace;

  public WebResultAnnotationElement(JavaElement parent)
  {
    super(parent);
  }

  /**
   * Runs once at class initialization and stores the header default under the
   * WebResultPropertyTypes.HEADER key in the inherited static map.
   */
  static
  {
    DEFAULT_VALUES.put(WebResultPropertyTypes.HEADER, HEADER[1]);
  }

  /**
   * An identifier with no matching constant, including "mode", leaves every field unchanged.
   */
  protected void setAttributeValue(String identifier, Expression value)
  {
    WebResultPropertyTypes wtp = WebResultPropertyTypes.getPropertyType(identifier);
    if (wtp != null)
    {
      switch (wtp)
      {
        case NAME:
          setName(value);
          break;
        case PARTNAME:
          setPartName(value);
          break;
        case TARGETNAMESPACE:
          setTargetNamespace(value);
          break;
        case HEADER:
          setHeader(value);
          break;
      }
    }
  }

  /**
   * Null means either the identifier is unknown or the attribute has not been set.
   */
  protected Expression getAttribute(String identifier)
  {
    WebResultPropertyTypes wsc = WebResultPropertyTypes.getPropertyType(identifier);
    if (wsc != null)
    {
      switch (wsc)
      {
        case NAME:
          return getName();
        case PARTNAME:
          return getPartName();
        case TARGETNAMESPACE:
          return getTargetNamespace();
        case HEADER:
          return getHeader();
      }
    }
    return null;
  }

  public AnnotationType getAnnotationType()
  {
    return AnnotationType.WebResult;
  }

  public Expression getName()
  {
    return name;
  }

  public void setName(Expression name)
  {
    this.name = name;
  }

  public Expression getPartName()
  {
    return partName;
  }

  public void setPartName(Expression partName)
  {
    this.partName = partName;
  }

  public Expression getHeader()
  {
    return header;
  }

  public void setHeader(Expression header)
  {
    this.header = header;
  }

  public Expression getTargetNamespace()
  {
    return targetNamespace;
  }

  public void setTargetNamespace(Expression targetNamespace)
  {
    this.targetNamespace = targetNamespace;
  }
  
  /**
   * Four constants in declaration order, in a new array on each call.
   */
  protected IPropertyTypes[] getPropertyTypes()
  {
    return WebResultPropertyTypes.values();
  }
  
  /**
   * Delegates to the enum lookup, so it returns null when nothing matches.
   */
  public IPropertyTypes getPropertyType(String id)
  {
    return WebResultPropertyTypes.getPropertyType(id);
  }
}
