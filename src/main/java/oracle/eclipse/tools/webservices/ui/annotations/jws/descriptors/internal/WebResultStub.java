/*
 * Caches the properties of a web-result annotation as Value objects that are read and written
 * through abstract hooks a subclass supplies. Each getter loads its field on first use with a
 * forced refresh, which is expected to reach refreshProperty; that method calls the matching readX
 * hook, wraps the text in a Value and notifies listeners only when the value or its enabled status
 * changed. Each string setter turns empty input into null, forces a refresh to compare against the
 * current stored text, and only on a difference calls validateEdit, the writeX hook and a
 * non-forced refresh. All of this runs while holding the lock on model.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebResult;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;
import org.eclipse.sapphire.modeling.serialization.ValueSerializationService;

public abstract class WebResultStub extends Model implements IWebResult
{

	
  /**
   * Cached property values; null means not yet loaded, and both the getters and refreshProperty
   * use that null to decide whether a read is needed.
   */
  private Value<Boolean> enabled = null;
  private Value<Boolean> header = null;
  private Value<String> name = null;
  private Value<String> partName = null;
  private Value<String> targetNamespace = null;
	
  /**
   * Binds the model to the IWebResult type and the given store; no property is read until a getter
   * or setter asks for it.
   */
  public WebResultStub(ModelStore modelStore)
  {
    super(IWebResult.TYPE, modelStore);
  }
  
  /**
   * Supplies the raw text for the enabled flag; this class has a getter but no setter for it, so
   * it is never written from here.
   */
  protected abstract String readEnabled();
  
  public Value<Boolean> getEnabled()
  {
    // Lazy load: the forced refresh is what fills enabled, so the field returned below is non-null
    // once refreshProperty has handled PROP_ENABLED.
    synchronized (model)
    {
      if (enabled == null)
      {
        refresh(PROP_ENABLED, true);
      }
      return enabled;
    }
  }
  
  protected abstract String readHeader();
  
  public Value<Boolean> getHeader()
  {
    synchronized (model)
    {
      if (header == null)
      {
        refresh(PROP_HEADER, true);
      }
      return header;
    }
  }
  
  /**
   * Example: setHeader("") is handled as setHeader(null), and when equal finds the refreshed
   * stored text already matching, the method ends without validateEdit, a write or a listener
   * call.
   */
  public void setHeader(String value)
  {
    synchronized (model)
    {
      if ((value != null) && (value.equals("")))
      {
        value = null;
      }
      // Keywords are decoded so that the comparison and the write use the stored form, the reverse
      // of the encodeKeywords step applied in refreshProperty.
      value = PROP_HEADER.decodeKeywords(value);
      // Forced so that header is loaded and current before its text is compared, even if getHeader
      // was never called; without it header could still be null here.
      refresh(PROP_HEADER, true);
      if (!equal(header.getText(false), value))
      {
        // The edit check comes before writeHeader, and the trailing non-forced refresh re-reads
        // the stored text so listeners see the new value.
        validateEdit();
        writeHeader(value);
        refresh(PROP_HEADER, false);
      }
    }
  }
  
  protected abstract void writeHeader(String header);
  
  /**
   * Converts the Boolean through the ValueSerializationService for PROP_HEADER and feeds the
   * string setter; null skips the conversion and passes through as null.
   */
  public void setHeader(Boolean value)
  {
    setHeader(value != null ? ((ValueSerializationService) service(ValueSerializationService.class)).encode(PROP_HEADER, value) : null);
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
   * Same sequence as setHeader: empty becomes null, decode, forced refresh, compare, then
   * validate, write and re-read.
   */
  public void setName(String value)
  {
    synchronized (model)
    {
      if ((value != null) && (value.equals("")))
      {
        value = null;
      }
      value = PROP_NAME.decodeKeywords(value);
      refresh(PROP_NAME, true);
      if (!equal(name.getText(false), value))
      {
        validateEdit();
        writeName(value);
        refresh(PROP_NAME, false);
      }
    }
  }
  
  protected abstract void writeName(String name);
  
  protected abstract String readPartName();
  
  public Value<String> getPartName()
  {
    synchronized (model)
    {
      if (partName == null)
      {
        refresh(PROP_PART_NAME, true);
      }
      return partName;
    }
  }
  
  public void setPartName(String value)
  {
    synchronized (model)
    {
      if ((value != null) && (value.equals("")))
      {
        value = null;
      }
      value = PROP_PART_NAME.decodeKeywords(value);
      refresh(PROP_PART_NAME, true);
      if (!equal(partName.getText(false), value))
      {
        validateEdit();
        writePartName(value);
        refresh(PROP_PART_NAME, false);
      }
    }
  }
  
  protected abstract void writePartName(String partname);
  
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
  
  /**
   * Rebuilds the cached Value for one property from its readX hook. A branch runs only if the
   * property is already cached or force is set, so a non-forced refresh of a never-loaded property
   * does nothing. When an old Value existed and the new one equals it, the old instance is kept,
   * so the identity test fires listeners only on a real change or an enabled-status change; the
   * first load never notifies.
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
          // Enabled status is refreshed even when the value is unchanged, because a status change
          // alone is also enough to notify.
          boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_ENABLED);
          if (oldValue != null)
          {
            // Example: readEnabled returns the same text as last time, the new Value equals the
            // old one, the old instance is restored, and only a status change would trigger
            // notification.
            if (enabled.equals(oldValue)) {
              enabled = oldValue;
            }
            if ((enabled != oldValue) || (propertyEnabledStatusChanged)) {
              notifyPropertyChangeListeners(PROP_ENABLED);
            }
          }
        }
      }
      else if (property == PROP_HEADER)
      {
        if ((header != null) || (force))
        {
          Value<Boolean> oldValue = header;
          String val = readHeader();
          header = new Value<Boolean>(this, PROP_HEADER, PROP_HEADER.encodeKeywords(val));
          header.init();
          boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_HEADER);
          if (oldValue != null)
          {
            if (header.equals(oldValue)) {
              header = oldValue;
            }
            if ((header != oldValue) || (propertyEnabledStatusChanged)) {
              notifyPropertyChangeListeners(PROP_HEADER);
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
      else if (property == PROP_PART_NAME)
      {
        if ((partName != null) || (force))
        {
          Value<String> oldValue = partName;
          String val = readPartName();
          partName = new Value<String>(this, PROP_PART_NAME, PROP_PART_NAME.encodeKeywords(val));
          partName.init();
          boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_PART_NAME);
          if (oldValue != null)
          {
            if (partName.equals(oldValue)) {
              partName = oldValue;
            }
            if ((partName != oldValue) || (propertyEnabledStatusChanged)) {
              notifyPropertyChangeListeners(PROP_PART_NAME);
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
    }
  }
}
