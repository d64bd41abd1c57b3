/*
 * Base for the one-way model element, caching only the read-only Enabled property, with
 * readEnabled supplied by subclasses. Reads and refreshes lock the shared model object, and the
 * cache fills lazily. Listeners hear about Enabled only when its value or enabled status changes
 * after the first load.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IOneway;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;

public abstract class OnewayStub extends Model implements IOneway {

    /**
     * Null until first read through getEnabled.
     */
    private Value<Boolean> enabled = null;

    public OnewayStub(ModelStore modelStore) {
        super(TYPE, modelStore);
    }

    protected abstract String readEnabled();

    public Value<Boolean> getEnabled() {
        synchronized (this.model) {
            if (this.enabled == null) {
                refresh(PROP_ENABLED, true);
            }
            return this.enabled;
        }
    }

    protected void refreshProperty(ModelProperty property, boolean recursive) {
        synchronized (this.model)
        {
            property = property.refine(this);
            if (property == PROP_ENABLED) {
                // A non-recursive refresh leaves a cache that was never read alone.
                if (this.enabled != null || recursive) {
                    Value<Boolean> oldValue = this.enabled;
                    String val = readEnabled();
                    this.enabled = new Value(this, PROP_ENABLED, PROP_ENABLED.encodeKeywords(val));
                    this.enabled.init();
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_ENABLED);
                    if (oldValue != null) {
                        if (this.enabled.equals(oldValue)) {
                            // Equal values keep the old instance so the identity check below fires
                            // only on a change. For example, reading "true" twice notifies nobody
                            // unless the enabled status changed.
                            this.enabled = oldValue;
                        }
                        if ((this.enabled != oldValue) || propertyEnabledStatusChanged) {
                            notifyPropertyChangeListeners(PROP_ENABLED);
                        }
                    }
                }
            }
        }
    }
    
}
