/*
 * Base implementation of the handler-chain model element. It caches Enabled and FileName as
 * Sapphire Value objects that are created on first access. Subclasses provide readEnabled,
 * readFileName and writeFileName, and all access locks the shared model object. setFileName turns
 * empty input into null, refreshes, writes only when the text differs, and refreshes again.
 * refreshProperty swaps in a new Value and notifies listeners only when the value or its enabled
 * status changed since the previous read.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IHandlerChain;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;

public abstract class HandlerChainStub extends Model implements IHandlerChain {

    /**
     * Null until first requested through the getters. Null marks an unread cache, not a missing
     * annotation.
     */
    private Value<Boolean> enabled = null;
    private Value<String> fileName = null;

    public HandlerChainStub(ModelStore modelStore) {
        super(TYPE, modelStore);
    }

    protected abstract String readEnabled();

    public Value<Boolean> getEnabled() {
        synchronized (this.model) {
            // Forces a recursive refresh, since a non-recursive one ignores a property that has
            // never been read.
            if (this.enabled == null) {
                refresh(PROP_ENABLED, true);
            }
            return this.enabled;
        }
    }

    protected abstract String readFileName();

    public Value<String> getFileName() {
        synchronized (this.model) {
            if (this.fileName == null) {
                refresh(PROP_FILE_NAME, true);
            }
            return this.fileName;
        }
    }
    public void setFileName(String newValue) {
        synchronized (this.model)
        {
            // Clearing the field in the UI arrives as "" and becomes null, which removes the
            // element.
            if (newValue != null && newValue.equals( "" )) { //$NON-NLS-1$
                newValue = null;
            }
            newValue = PROP_FILE_NAME.decodeKeywords(newValue);
            // Refreshes before comparing so the check sees what the annotation holds right now.
            refresh(PROP_FILE_NAME, true);
            // Skips the write when nothing changes. With "a.xml" stored and "a.xml" entered, no
            // edit validation, write or event happens.
            if (!equal(this.fileName.getText(false), newValue)) {
                validateEdit();
                writeFileName(newValue);
                // The cache is populated by now, so a non-recursive refresh is enough to load the
                // new text and notify.
                refresh(PROP_FILE_NAME, false);
            }
        }
    }

    protected abstract void writeFileName(String newValue);

    protected void refreshProperty(ModelProperty property, boolean recursive) {
        synchronized (this.model)
        {
            property = property.refine(this);
            if (property == PROP_ENABLED) {
                if (this.enabled != null || recursive) {
                    Value<Boolean> oldValue = this.enabled;
                    String val = readEnabled();
                    this.enabled = new Value(this, PROP_ENABLED, PROP_ENABLED.encodeKeywords(val));
                    this.enabled.init();
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_ENABLED);
                    if (oldValue != null) {
                        if (this.enabled.equals(oldValue)) {
                            this.enabled = oldValue;
                        }
                        if ((this.enabled != oldValue) || propertyEnabledStatusChanged) {
                            notifyPropertyChangeListeners(PROP_ENABLED);
                        }
                    }
                }
            } else if (property == PROP_FILE_NAME) {
                // With no cached value and no recursion there is nothing to update.
                if (this.fileName != null || recursive) {
                    Value<String> oldValue = this.fileName;
                    String val = readFileName();
                    this.fileName = new Value(this, PROP_FILE_NAME, PROP_FILE_NAME.encodeKeywords(val));
                    this.fileName.init();
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(PROP_FILE_NAME);
                    // The first load announces nothing, because there is no earlier value.
                    if (oldValue != null) {
                        // Reusing the equal old instance keeps the identity test below from firing
                        // when the text is unchanged.
                        if (this.fileName.equals(oldValue)) {
                            this.fileName = oldValue;
                        }
                        if ((this.fileName != oldValue) || propertyEnabledStatusChanged) {
                            notifyPropertyChangeListeners(PROP_FILE_NAME);
                        }
                    }
                }
            }
        }
    }
    
}
