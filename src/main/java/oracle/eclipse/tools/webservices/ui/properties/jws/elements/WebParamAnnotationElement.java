/*
 * Keeps the attribute values of one @WebParam annotation as Eclipse JDT Expression nodes, one
 * field per attribute. A string key such as "mode" is resolved through the nested enum.
 * setAttributeValue and getAttribute then switch on that constant to call the typed setters and
 * getters, so the string-keyed path and the typed path share the same five fields. When the class
 * is initialized, the static block records default values for mode and header.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

/**
 * The Java element corresponding to an @WebParam annotation
 */
public final class WebParamAnnotationElement extends AnnotationElement
{
  /**
   * Only MODE[0], "IN", is read in this class, as the default mode.
   */
  private static final String[] MODE = { "IN", "OUT", "INOUT" };
  /**
   * Only HEADER[1], "false", is read here, as the default header value.
   */
  private static final String[] HEADER = { "true", "false" };

  /**
   * All the property types associated with an @WebParam annotation
   */
  public enum WebParamPropertyTypes implements IPropertyTypes
  {
    NAME("name"),
    PARTNAME("partName"),
    TARGETNAMESPACE("targetNamespace"),
    MODE("mode"),
    HEADER("header");

    /**
     * The key as written in the annotation, such as "partName", which differs from the constant's
     * name(), "PARTNAME".
     */
    private String name;
    private WebParamPropertyTypes(String name)
    {
      this.name = name;
    }

    /**
     * Scans every constant and matches with case-sensitive equals, so "partName" gives PARTNAME
     * while "PartName", an unknown key or null gives null.
     */
    public static WebParamPropertyTypes getPropertyType(String name)
    {
      if (name != null)
      {
        for (WebParamPropertyTypes temp : values())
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
  private Expression mode;
  private Expression targetNamespace;

  public WebParamAnnotationElement(JavaElement parent)
  {
    super(parent);
  }

  /**
   * DEFAULT_VALUES is inherited and static, so it is one object that other element classes also
   * write into. The keys here are WebParamPropertyTypes constants, so they cannot clash with
   * another enum's HEADER.
   */
  static
  {
    DEFAULT_VALUES.put(WebParamPropertyTypes.MODE, MODE[0]);
    DEFAULT_VALUES.put(WebParamPropertyTypes.HEADER, HEADER[1]);
  }

  /**
   * A null or unknown identifier is skipped without error, and a null value clears the matching
   * field.
   */
  protected void setAttributeValue(String identifier, Expression value)
  {
    WebParamPropertyTypes wpt = WebParamPropertyTypes.getPropertyType(identifier);
    if (wpt != null)
    {
      switch (wpt)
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
        case MODE:
          setMode(value);
          break;
        case HEADER:
          setHeader(value);
          break;
      }
    }
  }

  /**
   * Returns null both for an unknown identifier and for a known attribute that was never set, so
   * the result alone cannot tell those cases apart.
   */
  protected Expression getAttribute(String identifier)
  {
    WebParamPropertyTypes wsc = WebParamPropertyTypes.getPropertyType(identifier);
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
        case MODE:
          return getMode();
        case HEADER:
          return getHeader();
      }
    }
    return null;
  }

  public AnnotationType getAnnotationType()
  {
    return AnnotationType.WebParam;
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

  public Expression getMode()
  {
    return mode;
  }

  public void setMode(Expression mode)
  {
    this.mode = mode;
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
   * Returns a new array of all five constants in declaration order on each call, because enum
   * values() copies.
   */
  protected IPropertyTypes[] getPropertyTypes()
  {
    return WebParamPropertyTypes.values();
  }
  
  /**
   * Uses the same lookup as the enum, so it has the same case-sensitive match and the same null
   * for no match.
   */
  public IPropertyTypes getPropertyType(String id)
  {
    return WebParamPropertyTypes.getPropertyType(id);
  }
}
