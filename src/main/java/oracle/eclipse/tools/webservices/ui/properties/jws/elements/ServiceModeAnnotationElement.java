/*
 * Holds the single "value" member of a ServiceMode annotation as a JDT DOM expression, so that
 * superclass code can read and write it by string identifier. The identifier is first resolved to
 * a constant of the nested enum, and setAttributeValue and getAttribute then switch on that
 * constant to reach the field. When the class is loaded, "PAYLOAD" is registered as the member's
 * default.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

public final class ServiceModeAnnotationElement extends AnnotationElement
{

  private Expression value;

  public enum ServiceModePropertyTypes implements IPropertyTypes
  {
    VALUE( "value" );

    private String name;

    private ServiceModePropertyTypes( final String name )
    {
      this.name = name;
    }

    /**
     * Scans the constants with a case-sensitive equals, so "value" yields VALUE, while "Value",
     * any other name or null yields null.
     */
    public static ServiceModePropertyTypes getPropertyType( final String name )
    {
      if( name != null )
      {
        for( final ServiceModePropertyTypes temp : ServiceModePropertyTypes.values() )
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
   * Allowed literals for the member; index 0 becomes the default in the static block below.
   */
  private final static String[] VALUE = new String[] { "PAYLOAD", "MESSAGE" };

  /**
   * Runs once when the class is initialized, so the default is in the map only after this class
   * has been loaded.
   */
  static
  {
    DEFAULT_VALUES.put( ServiceModePropertyTypes.VALUE, VALUE[0] );
  }

  public ServiceModeAnnotationElement( final JavaElement parent )
  {
    super( parent );
  }

  @Override
  protected void setAttributeValue( final String identifier, final Expression value )
  {
    // A null or unrecognized identifier resolves to no type, and the value is dropped without
    // error.
    final ServiceModePropertyTypes type = ServiceModePropertyTypes.getPropertyType( identifier );
    if( type != null )
    {
      switch( type )
      {
        case VALUE:
        {
          this.setValue( value );
          break;
        }

      }
    }

  }

  @Override
  protected Expression getAttribute( final String identifier )
  {
    final ServiceModePropertyTypes type = ServiceModePropertyTypes.getPropertyType( identifier );
    if( type != null )
    {
      switch( type )
      {
        case VALUE:
        {
          return this.getValue();
        }
      }
    }
    // Unknown identifiers end here with null, which is also what a known but unset member returns.
    return null;
  }

  @Override
  public AnnotationType getAnnotationType()
  {
    return AnnotationType.ServiceMode;
  }

  /**
   * @return the value
   */
  public Expression getValue()
  {
    return this.value;
  }

  /**
   * @param value the value to set
   */
  public void setValue( final Expression value )
  {
    this.value = value;
  }

  public Object getEditableValue()
  {
    return this;
  }

  public boolean isPropertySet( final Object id )
  {
    return false;
  }

  @Override
  protected IPropertyTypes[] getPropertyTypes()
  {
    return ServiceModePropertyTypes.values();
  }

  @Override
  public IPropertyTypes getPropertyType( final String id )
  {
    return ServiceModePropertyTypes.getPropertyType( id );
  }

}
