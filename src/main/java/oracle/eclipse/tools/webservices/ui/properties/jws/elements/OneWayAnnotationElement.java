/*
 * Describes the OneWay annotation with a single "enable" property whose default, "FALSE", is
 * placed in the shared DEFAULT_VALUES map when the class is initialized. The class keeps no
 * attribute values of its own: writes are discarded, reads return null and isPropertySet reports
 * false, so no member values are held here.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

public final class OneWayAnnotationElement extends AnnotationElement
{  
  /**
   * Runs once at class initialization, before any instance exists, so the default is present for
   * the first element created.
   */
  static 
  {
    DEFAULT_VALUES.put(OneWayPropertyTypes.ENABLEMENT, "FALSE");
  }
  
  public enum OneWayPropertyTypes implements IPropertyTypes
  {
    ENABLEMENT("enable");

    private String name;
    
    OneWayPropertyTypes(String name)
    {
      this.name = name;
    }

    @Override
    public String getIdentifier()
    {
      return name;
    }
    
    public static OneWayPropertyTypes getPropertyType(String name)
    {
      if (name != null)
      {
        for (OneWayPropertyTypes temp : values())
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
  
  public OneWayAnnotationElement(JavaElement parent)
  {
    super(parent);
  }
  
  @Override
  public AnnotationType getAnnotationType()
  {
    return AnnotationType.OneWay;
  }
  
  /**
   * The OneWay annotation has no members, so incoming values are dropped.
   */
  @Override
  protected void setAttributeValue(String identifier, Expression value)
  {
  }
 
  @Override
  protected Expression getAttribute(String identifier)
  {
    return null;
  }
  
  public Object getEditableValue()
  {
    return this;
  }
  
  public boolean isPropertySet(Object id)
  {
    return false;
  }

  @Override
  protected IPropertyTypes[] getPropertyTypes()
  {
    return OneWayPropertyTypes.values();
  }
  
  @Override
  public IPropertyTypes getPropertyType(String id)
  {
    return OneWayPropertyTypes.getPropertyType(id);
  }
}
