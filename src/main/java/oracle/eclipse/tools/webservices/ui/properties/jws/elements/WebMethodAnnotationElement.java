/*
 * Holds the operationName, action and exclude members of a WebMethod annotation as JDT DOM
 * expressions. Superclass code passes an identifier string; getPropertyType resolves it to an enum
 * constant, and setAttributeValue and getAttribute switch on that constant to reach the field.
 * Only exclude has a default: "false" is registered in the inherited DEFAULT_VALUES map when the
 * class initializes. The other two members stay null until set.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

public final class WebMethodAnnotationElement extends AnnotationElement
{
  public enum WebMethodPropertyTypes implements IPropertyTypes
  {
    OPERATIONNAME( "operationName" ), ACTION( "action" ), EXCLUDE( "exclude" );

    private String name;

    private WebMethodPropertyTypes( final String name )
    {
      this.name = name;
    }

    /**
     * Linear, case-sensitive match on the identifier: "operationName" yields OPERATIONNAME, but
     * "operationname" or null yields null.
     */
    public static WebMethodPropertyTypes getPropertyType( final String name )
    {
      if( name != null )
      {
        for( final WebMethodPropertyTypes temp : WebMethodPropertyTypes.values() )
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
   * Literal choices for exclude; index 1, "false", is the one registered as the default.
   */
  private final static String[] EXCLUDE = new String[] { "true", "false" };

  /**
   * Executes once at class initialization, so the default appears in the map only after this class
   * has been loaded.
   */
  static
  {
    DEFAULT_VALUES.put( WebMethodPropertyTypes.EXCLUDE, EXCLUDE[1] );
  }

  private Expression action;

  private Expression operationName;

  private Expression exclude;

  public WebMethodAnnotationElement( final JavaElement parent )
  {
    super( parent );
  }

  @Override
  protected void setAttributeValue( final String identifier, final Expression value )
  {
    // Null or unknown identifiers resolve to no type, and the value is ignored.
    final WebMethodPropertyTypes type = WebMethodPropertyTypes.getPropertyType( identifier );
    if( type != null )
    {
      switch( type )
      {
        case OPERATIONNAME:
        {
          this.setOperationName( value );
          break;
        }
        case ACTION:
        {
          this.setAction( value );
          break;
        }
        case EXCLUDE:
        {
          this.setExclude( value );
          break;
        }
      }
    }

  }

  @Override
  protected Expression getAttribute( final String identifier )
  {
    final WebMethodPropertyTypes type = WebMethodPropertyTypes.getPropertyType( identifier );
    if( type != null )
    {
      switch( type )
      {
        case OPERATIONNAME:
        {
          return this.getOperationName();
        }
        case ACTION:
        {
          return this.getAction();
        }
        case EXCLUDE:
        {
          return this.getExclude();
        }
      }
    }
    // Reached for unknown identifiers; a known member that has not been assigned also comes back
    // null from its getter.
    return null;
  }

  @Override
  public AnnotationType getAnnotationType()
  {
    return AnnotationType.WebMethod;
  }

  /**
   * @return the action
   */
  public Expression getAction()
  {
    return this.action;
  }

  /**
   * @param action the action to set
   */
  public void setAction( final Expression action )
  {
    this.action = action;
  }

  /**
   * @return the operationName
   */
  public Expression getOperationName()
  {
    return this.operationName;
  }

  /**
   * @param operationName the operationName to set
   */
  public void setOperationName( final Expression operationName )
  {
    this.operationName = operationName;
  }

  /**
   * @return the exclude
   */
  public Expression getExclude()
  {
    return this.exclude;
  }

  /**
   * @param exclude the exclude to set
   */
  public void setExclude( final Expression exclude )
  {
    this.exclude = exclude;
  }

  @Override
  protected IPropertyTypes[] getPropertyTypes()
  {
    return WebMethodPropertyTypes.values();
  }

  @Override
  public IPropertyTypes getPropertyType( final String id )
  {
    return WebMethodPropertyTypes.getPropertyType( id );
  }

}
