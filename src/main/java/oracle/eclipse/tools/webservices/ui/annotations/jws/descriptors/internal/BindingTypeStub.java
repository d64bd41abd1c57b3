/*
 * Base implementation of the binding-type model element. It caches Enabled and Value as Sapphire
 * Value objects and fills each one lazily on first read. Subclasses supply readEnabled, readValue
 * and writeValue, and every read, write and refresh synchronizes on the shared model object.
 * setValue normalizes its input, refreshes, writes only when the text differs, then refreshes
 * again. refreshProperty notifies listeners only when a cached value or its enabled status
 * actually changes.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IBindingType;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;

public abstract class BindingTypeStub extends Model implements IBindingType {

    /**
     * Both caches stay null until first requested. Null means not yet read, not an absent
     * annotation.
     */
    private Value<Boolean> enabled = null;
    private Value<String> value = null;

    public BindingTypeStub(ModelStore modelStore) {
        super(TYPE, modelStore);
    }

    protected abstract String readEnabled();

    public Value<Boolean> getEnabled() {
        synchronized (this.model) {
            // recursive is true here because refreshProperty otherwise skips a property whose
            // cache is still null.
            if (this.enabled == null) {
                refresh(PROP_ENABLED, true);
            }
            return this.enabled;
        }
    }

    protected abstract String readValue();

    public Value<String> getValue() {
        synchronized (this.model) {
            if (this.value == null) {
                refresh(PROP_VALUE, true);
            }
            return this.value;
        }
    }
    public void setValue(String newValue) {
        synchronized (this.model)
        {
            // An empty string counts as clearing the field, so AnnotationHelper.setValue later
            // removes the element.
            if (newValue != null && newValue.equals( "" )) { //$NON-NLS-1$
                newValue = null;
            }
            newValue = PROP_VALUE.decodeKeywords(newValue);
            // Re-reads the stored text first, so the comparison is against the annotation's
            // current state and not a stale cache.
            refresh(PROP_VALUE, true);
            // Writes only on a real change. For example, setting "x" when "x" is already stored
            // skips validateEdit, the write and any notification.
            if (!equal(this.value.getText(false), newValue)) {
                validateEdit();
                writeValue(newValue);
                // recursive is false because the cache is now populated. This picks up the written
                // text and notifies listeners.
                refresh(PROP_VALUE, false);
            }
        }
    }

    protected abstract void writeValue(String newValue);

    protected void refreshProperty(ModelProperty property, boolean recursive) {
        synchronized (this.model)
        {
            property = property.refine(this);
            if (property == PROP_ENABLED) {
                // A non-recursive refresh leaves a property that was never read untouched.
                if (this.enabled != null || recursive) {
                    Value<Boolean> oldValue = this.enabled;
                    String val = readEnabled();
                    this.enabled = new Value(this, PROP_ENABLED, PROP_ENABLED.encodeKeywords(val));
                    this.enabled.init();
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_ENABLED);
                    // On the first load there is nothing to compare with, so no change is
                    // announced.
                    if (oldValue != null) {
                        // Keeping the old instance when the new one is equal means the identity
                        // check below succeeds only for a real change or an enabled-status change.
                        if (this.enabled.equals(oldValue)) {
                            this.enabled = oldValue;
                        }
                        if ((this.enabled != oldValue) || propertyEnabledStatusChanged) {
                            notifyPropertyChangeListeners(PROP_ENABLED);
                        }
                    }
                }
            } else if (property == PROP_VALUE) {
                if (this.value != null || recursive) {
                    Value<String> oldValue = this.value;
                    String val = readValue();
                    this.value = new Value(this, PROP_VALUE, PROP_VALUE.encodeKeywords(val));
                    this.value.init();
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_VALUE);
                    if (oldValue != null) {
                        if (this.value.equals(oldValue)) {
                            this.value = oldValue;
                        }
                        if ((this.value != oldValue) || propertyEnabledStatusChanged) {
                            notifyPropertyChangeListeners(PROP_VALUE);
                        }
                    }
                }
            }
        }
    }
    
}
