/*
 * Holds the name, targetNamespace and faultBean members of a WebFault annotation as JDT DOM
 * expressions. An identifier string from the superclass is resolved by getPropertyType to a nested
 * enum constant, which setAttributeValue and getAttribute switch on to reach the matching field.
 * No defaults are registered, so each member stays null until it is assigned. A new member needs
 * an enum constant, a field and a case in both switches, or it is silently ignored.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

public final class WebFaultAnnotationElement extends AnnotationElement
{

  public enum WebFaultPropertyTypes implements IPropertyTypes
  {
    NAME( "name" ), TARGETNAMESPACE( "targetNamespace" ), FAULTBEAN( "faultBean" );

    private String name;

    private WebFaultPropertyTypes( final String name )
    {
      this.name = name;
    }

    /**
     * Case-sensitive scan: "targetNamespace" yields TARGETNAMESPACE, while "targetnamespace", an
     * unknown name or null yields null.
     */
    public static WebFaultPropertyTypes getPropertyType( final String name )
    {
      if( name != null )
      {
        for( final WebFaultPropertyTypes temp : WebFaultPropertyTypes.values() )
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
   * Each field stays null until an expression for its member is stored.
   */
  private Expression name;

  private Expression faultBean;

  private Expression targetNamespace;

  public WebFaultAnnotationElement( final JavaElement parent )
  {
    super( parent );
  }

  @Override
  protected void setAttributeValue( final String identifier, final Expression value )
  {
    // Unresolvable identifiers skip the switch, so the value is discarded without an error.
    final WebFaultPropertyTypes type = WebFaultPropertyTypes.getPropertyType( identifier );
    if( type != null )
    {
      switch( type )
      {
        case NAME:
        {
          this.setName( value );
          break;
        }
        case TARGETNAMESPACE:
        {
          this.setTargetNamespace( value );
          break;
        }
        case FAULTBEAN:
        {
          this.setFaultBean( value );
          break;
        }
      }
    }

  }

  @Override
  protected Expression getAttribute( final String identifier )
  {
    final WebFaultPropertyTypes type = WebFaultPropertyTypes.getPropertyType( identifier );
    if( type != null )
    {
      switch( type )
      {
        case NAME:
        {
          return this.getName();
        }
        case TARGETNAMESPACE:
        {
          return this.getTargetNamespace();
        }
        case FAULTBEAN:
        {
          return this.getFaultBean();
        }
      }
    }
    // Callers get null both for an identifier outside the enum and for a member that has not been
    // set.
    return null;
  }

  @Override
  public AnnotationType getAnnotationType()
  {
    return AnnotationType.WebFault;
  }

  /**
   * @return the attribute name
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

  /**
   * @return the faultBean
   */
  public Expression getFaultBean()
  {
    return this.faultBean;
  }

  /**
   * @param faultBean the faultBean to set
   */
  public void setFaultBean( final Expression faultBean )
  {
    this.faultBean = faultBean;
  }

  /**
   * @return the targetNamespace
   */
  public Expression getTargetNamespace()
  {
    return this.targetNamespace;
  }

  /**
   * @param targetNamespace the targetNamespace to set
   */
  public void setTargetNamespace( final Expression targetNamespace )
  {
    this.targetNamespace = targetNamespace;
  }

  @Override
  protected IPropertyTypes[] getPropertyTypes()
  {
    return WebFaultPropertyTypes.values();
  }

  @Override
  public IPropertyTypes getPropertyType( final String id )
  {
    return WebFaultPropertyTypes.getPropertyType( id );
  }

}
