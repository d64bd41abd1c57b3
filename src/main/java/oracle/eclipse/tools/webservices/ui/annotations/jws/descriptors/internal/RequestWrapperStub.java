/*
 * Keeps four annotation properties as cached Sapphire Values. Each cache fills lazily on the first
 * get and is rebuilt in refreshProperty from abstract read hooks that a subclass implements.
 * Setters normalise the input and force a refresh to compare against the current text. Only on a
 * real change do they validate, call the abstract write hook and refresh again. All access to the
 * cached fields holds the model lock, so gets, sets and refreshes on one model never interleave.
 * Enabled can be read but has no setter here.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IRequestWrapper;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;
import org.eclipse.sapphire.modeling.java.JavaTypeName;
import org.eclipse.sapphire.modeling.serialization.ValueSerializationService;

public abstract class RequestWrapperStub extends Model implements IRequestWrapper {

    /**
     * Null means not yet read. A refresh that is not forced leaves a null field as it is.
     */
    private Value<JavaTypeName> className = null;
    private Value<Boolean> enabled = null;
    private Value<String> localName = null;
    private Value<String> targetNamespace = null;
    
    public RequestWrapperStub(final ModelStore modelStore) {
        super(TYPE, modelStore);
    }

    protected abstract String readClassName();
    
    /**
     * A null cache is filled by a forced refresh. After that, the same instance is returned until
     * a refresh finds different content.
     */
    public Value<JavaTypeName> getClassName() {
        synchronized(model) {
            if(this.className == null) {
                refresh(PROP_CLASS_NAME, true);
            }
            
            return this.className;
        }
    }
    
    public void setClassName(final String value) {
        synchronized(model) {
            String internal, user, canonical;
            
            internal = value;
            // Empty input is turned into null, so "" and null take the same path through the rest
            // of the method.
            if(internal != null && internal.equals("")) internal = null;
            internal = PROP_CLASS_NAME.decodeKeywords(internal);
            
            // Forced, so the comparison below uses the element's current text even if the cache
            // was empty or stale.
            refresh(PROP_CLASS_NAME, true);
            
            user = this.className.getText(false);
            canonical = internal;
            
            // Returns without validation, write or notification when the text is unchanged. For
            // example, setting "Foo" while the element already holds "Foo" ends here.
            if(equal(user, canonical)) {
                return;
            }
            
            // Reached only for a real change, and before anything is written.
            validateEdit();
            
            this.writeClassName(canonical);
            // Not forced; since the cache was filled above, this rebuilds it from the written text
            // and notifies listeners if it changed.
            refresh(PROP_CLASS_NAME, false);
        }
    }
    
    protected abstract void writeClassName(final String className);
    
    /**
     * A null type becomes a null string. Otherwise the type name is encoded by the serialization
     * service and handled by the string setter.
     */
    public void setClassName(final JavaTypeName type) {
        setClassName(
            type == null 
            ? (String) null 
            : service(ValueSerializationService.class).encode(PROP_CLASS_NAME, type));
    }

    protected abstract String readEnabled();
    
    public Value<Boolean> getEnabled() {
        synchronized(model) {
            if(this.enabled == null) {
                refresh(PROP_ENABLED, true);
            }
            
            return this.enabled;
        }
    }
    
    protected abstract String readLocalName();
    
    public Value<String> getLocalName() {
        synchronized(model) {
            if(this.localName == null) {
                refresh(PROP_LOCAL_NAME, true);
            }
            
            return this.localName;
        }
    }
    
    /**
     * Uses the same normalise, compare, validate, write and refresh sequence as setClassName.
     */
    public void setLocalName(final String value) {
        synchronized(model) {
            String internal, user, canonical;
            
            internal = value;
            if(internal != null && internal.equals("")) internal = null;
            internal = PROP_LOCAL_NAME.decodeKeywords(internal);
            
            refresh(PROP_LOCAL_NAME, true);
            
            user = this.localName.getText(false);
            canonical = internal;
            
            if(equal(user, canonical)) {
                return;
            }
            
            validateEdit();
            
            this.writeLocalName(canonical);
            refresh(PROP_LOCAL_NAME, false);
        }
    }
    
    protected abstract void writeLocalName(final String localName);

    protected abstract String readTargetNamespace();
    
    public Value<String> getTargetNamespace() {
        synchronized(model) {
            if(this.targetNamespace == null) {
                refresh(PROP_TARGET_NAMESPACE, true);
            }
            
            return this.targetNamespace;
        }
    }
    
    /**
     * Uses the same sequence as the other setters.
     */
    public void setTargetNamespace(final String value) {
        synchronized(model) {
            String internal, user, canonical;
            
            internal = value;
            if(internal != null && internal.equals("")) internal = null;
            internal = PROP_TARGET_NAMESPACE.decodeKeywords(internal);
            
            refresh(PROP_TARGET_NAMESPACE, true);
            
            user = this.targetNamespace.getText(false);
            canonical = internal;
            
            if(equal(user, canonical)) {
                return;
            }
            
            validateEdit();
            
            this.writeTargetNamespace(canonical);
            refresh(PROP_TARGET_NAMESPACE, false);
        }
    }
    
    protected abstract void writeTargetNamespace(final String targetNamespace);

    /**
     * Rebuilds one property's cached Value from its read hook. The four branches are identical
     * apart from the field, the hook and the constant.
     */
    protected void refreshProperty(ModelProperty property, boolean forceRefresh) {
        boolean notify;
        Object oldValue;
        String val;
        
        synchronized(model) {
            // refine is applied before the == tests below, which compare identity against this
            // type's property constants.
            property = property.refine(this);
            
            if(property == PROP_CLASS_NAME) {
                // A property never read is skipped unless the refresh is forced, so unread values
                // stay lazy.
                if(this.className != null || forceRefresh) {
                    oldValue = this.className;
                    val = readClassName();
                    this.className = new Value<JavaTypeName>(this, PROP_CLASS_NAME, PROP_CLASS_NAME.encodeKeywords(val));
                    this.className.init();
                    // Its result is used as a reason to notify even when the value itself did not
                    // change.
                    notify = refreshPropertyEnabledStatus(PROP_CLASS_NAME);
                    // No notification is sent on the first fill, when there was no earlier value.
                    if(oldValue != null) {
                        // An equal new value is dropped in favour of the old instance, so holders
                        // of it keep a current object and the identity test below skips notifying.
                        // Example: old "Foo", element still "Foo": no event unless the flag is
                        // set. If the element now holds "Bar", the new instance is kept and
                        // listeners are notified.
                        if(this.className.equals(oldValue)) this.className = (Value<JavaTypeName>) oldValue;
                        if(this.className != oldValue || notify) notifyPropertyChangeListeners(PROP_CLASS_NAME);
                    }
                }
            }
            else if(property == PROP_ENABLED) {
                // Same pattern as the class name branch, applied to the enabled value.
                if(this.enabled != null || forceRefresh) {
                    oldValue = this.enabled;
                    val = readEnabled();
                    this.enabled = new Value<Boolean>(this, PROP_ENABLED, PROP_ENABLED.encodeKeywords(val));
                    this.enabled.init();
                    notify = refreshPropertyEnabledStatus(PROP_ENABLED);
                    if(oldValue != null) {
                        if(this.enabled.equals(oldValue)) this.enabled = (Value<Boolean>) oldValue;
                        if(this.enabled != oldValue || notify) notifyPropertyChangeListeners(PROP_ENABLED);
                    }
                }
            }
            else if(property == PROP_LOCAL_NAME) {
                if(this.localName != null || forceRefresh) {
                    oldValue = this.localName;
                    val = readLocalName();
                    this.localName = new Value<String>(this, PROP_LOCAL_NAME, PROP_LOCAL_NAME.encodeKeywords(val));
                    this.localName.init();
                    notify = refreshPropertyEnabledStatus(PROP_LOCAL_NAME);
                    if(oldValue != null) {
                        if(this.localName.equals(oldValue)) this.localName = (Value<String>) oldValue;
                        if(this.localName != oldValue || notify) notifyPropertyChangeListeners(PROP_LOCAL_NAME);
                    }
                }
            }
            else if(property == PROP_TARGET_NAMESPACE) {
                if(this.targetNamespace != null || forceRefresh) {
                    oldValue = this.targetNamespace;
                    val = readTargetNamespace();
                    this.targetNamespace = new Value<String>(this, PROP_TARGET_NAMESPACE, PROP_TARGET_NAMESPACE.encodeKeywords(val));
                    this.targetNamespace.init();
                    notify = refreshPropertyEnabledStatus(PROP_TARGET_NAMESPACE);
                    if(oldValue != null) {
                        if(this.targetNamespace.equals(oldValue)) this.targetNamespace = (Value<String>) oldValue;
                        if(this.targetNamespace != oldValue || notify) notifyPropertyChangeListeners(PROP_TARGET_NAMESPACE);
                    }
                }
            }
        }
    }

}
