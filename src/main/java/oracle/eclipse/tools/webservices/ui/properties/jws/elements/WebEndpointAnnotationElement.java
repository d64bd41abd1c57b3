/*
 * Holds the single "name" member of a WebEndpoint annotation as a JDT DOM expression. Superclass
 * code names the member by string, getPropertyType turns that string into the enum constant, and
 * the switches in setAttributeValue and getAttribute route it to the field. Unlike some sibling
 * elements, this class registers no default value.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

public final class WebEndpointAnnotationElement extends AnnotationElement
{

  public enum WebEndpointPropertyTypes implements IPropertyTypes
  {
    NAME( "name" );

    private String name;

    private WebEndpointPropertyTypes( final String name )
    {
      this.name = name;
    }

    /**
     * Compares each identifier with a case-sensitive equals; "name" yields NAME, and any other
     * string or null yields null.
     */
    public static WebEndpointPropertyTypes getPropertyType( final String name )
    {
      if( name != null )
      {
        for( final WebEndpointPropertyTypes temp : WebEndpointPropertyTypes.values() )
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
   * Null until setAttributeValue or setName stores an expression.
   */
  private Expression name;

  public WebEndpointAnnotationElement( final JavaElement parent )
  {
    super( parent );
  }

  @Override
  protected void setAttributeValue( final String identifier, final Expression value )
  {
    // A null or unrecognized identifier gives no type, so nothing is stored.
    final WebEndpointPropertyTypes type = WebEndpointPropertyTypes.getPropertyType( identifier );
    if( type != null )
    {
      switch( type )
      {
        case NAME:
        {
          this.setName( value );
          break;
        }
      }
    }

  }

  @Override
  protected Expression getAttribute( final String identifier )
  {
    final WebEndpointPropertyTypes type = WebEndpointPropertyTypes.getPropertyType( identifier );
    if( type != null )
    {
      switch( type )
      {
        case NAME:
        {
          return this.getName();
        }
      }
    }
    // Returned both for unknown identifiers and, through getName, for a member that was never set.
    return null;
  }

  @Override
  public AnnotationType getAnnotationType()
  {
    return AnnotationType.WebEndpoint;
  }

  /**
   * @return the name
   */
  public Expression getName()
  {
    return this.name;
  }

  /**
   * @param name the name to set
   */
  public void setName( final Expression name )
  {
    this.name = name;
  }

  @Override
  protected IPropertyTypes[] getPropertyTypes()
  {
    return WebEndpointPropertyTypes.values();
  }

  @Override
  public IPropertyTypes getPropertyType( final String id )
  {
    return WebEndpointPropertyTypes.getPropertyType( id );
  }
}
