/*
 * Holds the style, use and parameterStyle members of a SOAPBinding annotation as JDT DOM
 * expressions, one field each. Superclass code addresses them by identifier string:
 * getPropertyType maps the string to an enum constant, and the switches in setAttributeValue and
 * getAttribute route that constant to the matching setter or getter. When the class is
 * initialized, its static block puts one default literal per member into the inherited
 * DEFAULT_VALUES map. Adding a member therefore means adding an enum constant, a field and a case
 * in both switches.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

public final class SoapBindingAnnotationElement extends AnnotationElement
{
  public enum SoapBindingPropertyTypes implements IPropertyTypes
  {
    STYLE( "style" ), USE( "use" ), PARAMETERSTYLE( "parameterStyle" );

    private String name;

    private SoapBindingPropertyTypes( final String name )
    {
      this.name = name;
    }

    /**
     * Case-sensitive linear scan: "parameterStyle" yields PARAMETERSTYLE, but "parameterstyle" or
     * null yields null.
     */
    public static SoapBindingPropertyTypes getPropertyType( final String name )
    {
      if( name != null )
      {
        for( final SoapBindingPropertyTypes temp : SoapBindingPropertyTypes.values() )
        {
          if( temp.getIdentifier().equals( name ) )
            return temp;
        }
        return null;
      }
      return null;
    }

    public String getIdentifier()
    {
      return this.name;
    }

  }

  /**
   * Candidate literals for each member; the static block always takes element 0 as the default, so
   * the defaults are LITERAL, DOCUMENT and WRAPPED.
   */
  private final static String[] USE = new String[] { "LITERAL", "ENCODED" };

  private final static String[] STYLE = new String[] { "DOCUMENT" };

  private final static String[] PARAMETERSTYLE = new String[] { "WRAPPED" };

  /**
   * Static, so it runs once per class load rather than per instance; the map entries exist only
   * after this class has been initialized.
   */
  static
  {
    DEFAULT_VALUES.put( SoapBindingPropertyTypes.USE, USE[0] );
    DEFAULT_VALUES.put( SoapBindingPropertyTypes.STYLE, STYLE[0] );
    DEFAULT_VALUES.put( SoapBindingPropertyTypes.PARAMETERSTYLE, PARAMETERSTYLE[0] );
  }

  private Expression use;

  private Expression style;

  private Expression parameterStyle;

  public SoapBindingAnnotationElement( final JavaElement parent )
  {
    super( parent );
  }

  @Override
  protected void setAttributeValue( final String identifier, final Expression value )
  {
    // Null and unknown identifiers yield no type, so the call leaves every field unchanged.
    final SoapBindingPropertyTypes type = SoapBindingPropertyTypes.getPropertyType( identifier );
    if( type != null )
    {
      switch( type )
      {
        case STYLE:
        {
          this.setStyle( value );
          break;
        }
        case USE:
        {
          this.setUse( value );
          break;
        }
        case PARAMETERSTYLE:
        {
          this.setParameterStyle( value );
          break;
        }
      }
    }

  }

  @Override
  protected Expression getAttribute( final String identifier )
  {
    final SoapBindingPropertyTypes type = SoapBindingPropertyTypes.getPropertyType( identifier );
    if( type != null )
    {
      switch( type )
      {
        case STYLE:
        {
          return this.getStyle();
        }
        case USE:
        {
          return this.getUse();
        }
        case PARAMETERSTYLE:
        {
          return this.getParameterStyle();
        }

      }
    }
    // Reached for unknown identifiers; a known member that was never set also yields null through
    // its getter.
    return null;
  }

  @Override
  public AnnotationType getAnnotationType()
  {
    return AnnotationType.SOAPBinding;
  }

  /**
   * @return the use
   */
  public Expression getUse()
  {
    return this.use;
  }

  /**
   * @param use the use to set
   */
  public void setUse( final Expression use )
  {
    this.use = use;
  }

  /**
   * @return the style
   */
  public Expression getStyle()
  {
    return this.style;
  }

  /**
   * @param style the style to set
   */
  public void setStyle( final Expression style )
  {
    this.style = style;
  }

  public Expression getParameterStyle()
  {
    return this.parameterStyle;
  }

  public void setParameterStyle( final Expression parameterStyle )
  {
    this.parameterStyle = parameterStyle;
  }

  /**
   * Returns the element itself rather than any single member value.
   */
  public Object getEditableValue()
  {
    return this;
  }

  /**
   * Answers false for every id, whatever the fields hold.
   */
  public boolean isPropertySet( final Object id )
  {
    return false;
  }

  @Override
  protected IPropertyTypes[] getPropertyTypes()
  {
    return SoapBindingPropertyTypes.values();
  }

  @Override
  public IPropertyTypes getPropertyType( final String id )
  {
    return SoapBindingPropertyTypes.getPropertyType( id );
  }

}
