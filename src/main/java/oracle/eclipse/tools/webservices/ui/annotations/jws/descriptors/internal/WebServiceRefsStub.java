/*
 * Holds the shared parts of the root web service references model: a lazily built enabled value
 * and a lazily built list of references. A subclass supplies the enabled text and creates the
 * list. refreshProperty rebuilds the enabled value the same way element properties are rebuilt,
 * and refreshes the list through the list's own refresh. All access locks the shared model object.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRef;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRefs;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelElementList;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;

public abstract class WebServiceRefsStub extends Model implements IWebServiceRefs {

    public WebServiceRefsStub(final ModelStore modelStore) {
        super(TYPE, modelStore);
    }

    private Value<Boolean> enabled = null;
    protected abstract String readEnabled();
    public Value<Boolean> getEnabled() {
        synchronized (this.model) {
            if (this.enabled == null) {
                refresh(PROP_ENABLED, true);
            }
            return this.enabled;
        }
    }

    private ModelElementList<IWebServiceRef> webServiceRefs = null;
    /**
     * The list is created on first request through a forced refresh; later calls return the same
     * list object.
     */
    public ModelElementList<IWebServiceRef> getWebServiceRefs() {
        synchronized (this.model) {
            if (this.webServiceRefs == null) {
                refresh(PROP_WEB_SERVICE_REFS, true);
            }
            return this.webServiceRefs;
        }
    }

    protected abstract ModelElementList<IWebServiceRef> initWebServiceRefs();

    /**
     * For enabled, a new Value replaces the old one only if it differs, and listeners hear of it
     * only when a previous value existed. For the list, the enabled status is recomputed first,
     * and the list is created only on a forced refresh.
     */
    protected void refreshProperty(ModelProperty property, final boolean force) {
        synchronized (this.model) {
            Value<?> oldValue = null;

            property = property.refine(this);

            if (property == PROP_ENABLED) {
                if (this.enabled != null || force) {
                    oldValue = this.enabled;
                    final String val = readEnabled();
                    this.enabled = new Value<Boolean>(this, PROP_ENABLED, PROP_ENABLED.encodeKeywords(val));
                    this.enabled.init();
                    final boolean propertyEnabledStatusChanged = this.refreshPropertyEnabledStatus(PROP_ENABLED);
                    if (oldValue != null) {
                        if (this.enabled.equals(oldValue)) {
                            this.enabled = (Value<Boolean>) oldValue;
                        }
                        if (this.enabled != oldValue || propertyEnabledStatusChanged) {
                            notifyPropertyChangeListeners(PROP_ENABLED);
                        }
                    }
                }
            }
            else if (property == PROP_WEB_SERVICE_REFS) {
                final boolean propertyEnabledStatusChanged = this.refreshPropertyEnabledStatus(PROP_WEB_SERVICE_REFS);
                if (this.webServiceRefs == null && force) {
                    this.webServiceRefs = initWebServiceRefs();
                }
                if (this.webServiceRefs != null) {
                    // The list's refresh reports whether it already notified listeners. The model
                    // notifies separately only when it did not and the enabled status changed,
                    // which avoids a duplicate event.
                    final boolean notified = this.webServiceRefs.refresh();
                    if (!notified && propertyEnabledStatusChanged) {
                        notifyPropertyChangeListeners(PROP_WEB_SERVICE_REFS);
                    }
                }
            }
        }
    }
}
