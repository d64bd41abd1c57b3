/*
 * Base model for the web-service-client annotation, holding enabled, name, target namespace and
 * WSDL location as cached Value objects, with readX and writeX hooks left to a subclass such as
 * WebServiceClient. Getters load a property on first use through a forced refresh; setters turn
 * empty text into null, compare it with the freshly read stored text and write only when it
 * differs; refreshProperty rebuilds a Value from its hook and notifies listeners only on a real
 * change. Every accessor synchronizes on model so loading, comparing and writing a property do not
 * interleave.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceClient;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;

public abstract class WebServiceClientStub extends Model implements IWebServiceClient {
	  /**
	   * Cached values; null means not yet loaded, which both the getters and refreshProperty test
	   * before reading.
	   */
	  private Value<Boolean> enabled = null;
	  private Value<String> name = null;
	  private Value<String> targetNamespace = null;
	  private Value<String> wsdlLocation = null;
	
	  public WebServiceClientStub(ModelStore modelStore)
	  {
	    // TYPE comes from IWebServiceClient; no property is read at construction.
	    super(TYPE, modelStore);
	  }
	  
	  protected abstract String readEnabled();
	  
	  /**
	   * Enabled has a getter only; its value comes entirely from readEnabled, loaded by a forced
	   * refresh on first call.
	   */
	  public Value<Boolean> getEnabled()
	  {
	    synchronized (model)
	    {
	      if (enabled == null)
	      {
	        refresh(PROP_ENABLED, true);
	      }
	      return enabled;
	    }
	  }
	  protected abstract String readName();
	  
	  public Value<String> getName()
	  {
	    synchronized (model)
	    {
	      if (name == null)
	      {
	        refresh(PROP_NAME, true);
	      }
	      return name;
	    }
	  }
	  
	  /**
	   * Example: setName("") is handled as setName(null); setName("Svc") when the stored name
	   * already reads "Svc" does a forced refresh and then stops without validateEdit or
	   * writeName.
	   */
	  public void setName(String value)
	  {
	    synchronized (model)
	    {
	      if ((value != null) && (value.equals("")))
	      {
	        value = null;
	      }
	      // Decoding reverses the encodeKeywords step in refreshProperty so comparison and write
	      // use the stored form.
	      value = PROP_NAME.decodeKeywords(value);
	      // Forced so that name is loaded and current even if getName was never called; without it
	      // name could be null here.
	      refresh(PROP_NAME, true);
	      if (!equal(name.getText(false), value))
	      {
	        // The edit check precedes the write; the non-forced refresh afterwards re-reads the
	        // stored text and fires listeners if the Value changed.
	        validateEdit();
	        writeName(value);
	        refresh(PROP_NAME, false);
	      }
	    }
	  }
	  
	  protected abstract void writeName(String name);
	  
	  protected abstract String readTargetNamespace();
	  
	  public Value<String> getTargetNamespace()
	  {
	    synchronized (model)
	    {
	      if (targetNamespace == null)
	      {
	        refresh(PROP_TARGET_NAMESPACE, true);
	      }
	      return targetNamespace;
	    }
	  }
	  
	  /**
	   * Same sequence as setName: empty becomes null, decode, forced refresh, compare, then
	   * validate, write and re-read.
	   */
	  public void setTargetNamespace(String value)
	  {
	    synchronized (model)
	    {
	      if ((value != null) && (value.equals("")))
	      {
	        value = null;
	      }
	      value = PROP_TARGET_NAMESPACE.decodeKeywords(value);
	      refresh(PROP_TARGET_NAMESPACE, true);
	      if (!equal(targetNamespace.getText(false), value))
	      {
	        validateEdit();
	        writeTargetNamespace(value);
	        refresh(PROP_TARGET_NAMESPACE, false);
	      }
	    }
	  }
	  
	  protected abstract void writeTargetNamespace(String targetNamespace);
	  
	  protected abstract String readWsdlLocation();
	  
	  public Value<String> getWsdlLocation()
	  {
	    synchronized (model)
	    {
	      if (wsdlLocation == null)
	      {
	        refresh(PROP_WSDL_LOCATION, true);
	      }
	      return wsdlLocation;
	    }
	  }
	  
	  /**
	   * Same sequence for the WSDL location; the write hook receives null when the field is
	   * cleared.
	   */
	  public void setWsdlLocation(String value)
	  {
	    synchronized (model)
	    {
	      if ((value != null) && (value.equals("")))
	      {
	        value = null;
	      }
	      value = PROP_WSDL_LOCATION.decodeKeywords(value);
	      refresh(PROP_WSDL_LOCATION, true);
	      if (!equal(wsdlLocation.getText(false), value))
	      {
	        validateEdit();
	        writeWsdlLocation(value);
	        refresh(PROP_WSDL_LOCATION, false);
	      }
	    }
	  }
	  
	  protected abstract void writeWsdlLocation(String wsdlLocation);
	  
	  /**
	   * Rebuilds the cached Value for one property from its read hook. A branch runs only if the
	   * property is already cached or force is set, so a non-forced refresh of a never-loaded
	   * property does nothing. If the new Value equals the old one, the old instance is kept, so
	   * the identity test notifies only on a real change or an enabled-status change; the first
	   * load never notifies.
	   */
	  protected void refreshProperty(ModelProperty property, boolean force)
	  {
	    synchronized (model)
	    {
	      // The refined property is what the == checks below compare against the PROP_ constants.
	      property = property.refine(this);
	      if (property == PROP_ENABLED)
	      {
	        if ((enabled != null) || (force))
	        {
	          Value<Boolean> oldValue = enabled;
	          String val = readEnabled();
	          enabled = new Value<Boolean>(this, PROP_ENABLED, PROP_ENABLED.encodeKeywords(val));
	          enabled.init();
	          // Refreshed even when the value is unchanged, because a status change alone is
	          // enough to notify.
	          boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_ENABLED);
	          if (oldValue != null)
	          {
	            // Example: readEnabled returns the same text as before, the new Value equals the
	            // old, the old instance is restored, and only a status change would notify.
	            if (enabled.equals(oldValue)) {
	              enabled = oldValue;
	            }
	            if ((enabled != oldValue) || (propertyEnabledStatusChanged)) {
	              notifyPropertyChangeListeners(PROP_ENABLED);
	            }
	          }
	        }
	      }
	      else if (property == PROP_NAME)
	      {
	        // Same pattern for name; the remaining branches differ only in field, read hook and
	        // property constant.
	        if ((name != null) || (force))
	        {
	          Value<String> oldValue = name;
	          String val = readName();
	          name = new Value<String>(this, PROP_NAME, PROP_NAME.encodeKeywords(val));
	          name.init();
	          boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_NAME);
	          if (oldValue != null)
	          {
	            if (name.equals(oldValue)) {
	              name = oldValue;
	            }
	            if ((name != oldValue) || (propertyEnabledStatusChanged)) {
	              notifyPropertyChangeListeners(PROP_NAME);
	            }
	          }
	        }
	      }
	      else if (property == PROP_TARGET_NAMESPACE)
	      {
	        if ((targetNamespace != null) || (force))
	        {
	          Value<String> oldValue = targetNamespace;
	          String val = readTargetNamespace();
	          targetNamespace = new Value<String>(this, PROP_TARGET_NAMESPACE, PROP_TARGET_NAMESPACE.encodeKeywords(val));
	          targetNamespace.init();
	          boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_TARGET_NAMESPACE);
	          if (oldValue != null)
	          {
	            if (targetNamespace.equals(oldValue)) {
	              targetNamespace = oldValue;
	            }
	            if ((targetNamespace != oldValue) || (propertyEnabledStatusChanged)) {
	              notifyPropertyChangeListeners(PROP_TARGET_NAMESPACE);
	            }
	          }
	        }
	      }
	      else if (property == PROP_WSDL_LOCATION)
	      {
	        if ((wsdlLocation != null) || (force))
	        {
	          Value<String> oldValue = wsdlLocation;
	          String val = readWsdlLocation();
	          wsdlLocation = new Value<String>(this, PROP_WSDL_LOCATION, PROP_WSDL_LOCATION.encodeKeywords(val));
	          wsdlLocation.init();
	          boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_WSDL_LOCATION);
	          if (oldValue != null)
	          {
	            if (wsdlLocation.equals(oldValue)) {
	              wsdlLocation = oldValue;
	            }
	            if ((wsdlLocation != oldValue) || (propertyEnabledStatusChanged)) {
	              notifyPropertyChangeListeners(PROP_WSDL_LOCATION);
	            }
	          }
	        }
	      }
	    }
	  }
	

}
