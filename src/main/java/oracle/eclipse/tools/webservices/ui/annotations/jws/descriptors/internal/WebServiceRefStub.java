/*
 * Models one web service reference as six lazily built values: enabled, mappedName, name, type,
 * value and wsdlLocation. A subclass supplies the raw strings through the abstract read methods
 * and stores edits through the abstract write methods. Each getter builds its value on first use
 * through refresh, which lands in refreshProperty. Each setter re-reads the current value,
 * compares it with the new one, and writes only when they differ. All reads and writes lock the
 * shared model object, so getters, setters and refreshes of one model never interleave.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRef;

import org.eclipse.sapphire.modeling.IModelElement;
import org.eclipse.sapphire.modeling.IModelParticle;
import org.eclipse.sapphire.modeling.ModelElement;
import org.eclipse.sapphire.modeling.ModelElementList;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.Value;
import org.eclipse.sapphire.modeling.java.JavaTypeName;
import org.eclipse.sapphire.modeling.serialization.ValueSerializationService;

public abstract class WebServiceRefStub extends ModelElement implements IWebServiceRef {

    /**
     * The element type passed up is always this interface's TYPE, so the property constants used
     * below belong to it.
     */
    public WebServiceRefStub(final IModelParticle parent, final ModelProperty parentProperty) {
        super(TYPE, parent, parentProperty);
    }

    /**
     * Stays null until first requested; refreshProperty only rebuilds it later if it is non-null
     * or the refresh is forced.
     */
    private Value<Boolean> enabled = null;
    protected abstract String readEnabled();
    /**
     * Has no setter here, so the enabled value only changes when readEnabled returns something new
     * during a refresh.
     */
    public Value<Boolean> getEnabled() {
        synchronized (this.model) {
            if (this.enabled == null) {
                // A forced refresh is needed because a non-forced one skips a null field, which
                // would leave the getter returning null.
                refresh(PROP_ENABLED, true);
            }
            return this.enabled;
        }
    }

    private Value<String> mappedName = null;
    protected abstract String readMappedName();
    public Value<String> getMappedName() {
        synchronized (this.model) {
            if (this.mappedName == null) {
                refresh(PROP_MAPPED_NAME, true);
            }
            return this.mappedName;
        }
    }

    protected abstract void writeMappedName(final String value);
    /**
     * Normalizes the input, re-reads the stored value, and writes only on a real change. For
     * example, setMappedName("") becomes null, and nothing is written if the current text is
     * already null.
     */
    public void setMappedName(String value) {
        synchronized (this.model) {
            if (value != null && value.equals("")) {
                value = null;
            }
            value = PROP_MAPPED_NAME.decodeKeywords(value);
            // Forcing the refresh first guarantees the field is non-null for the comparison and
            // that it reflects the latest stored text, not a stale cache.
            refresh(PROP_MAPPED_NAME, true);
            if (!equal(this.mappedName.getText(false), value)) {
                validateEdit();
                writeMappedName(value);
                // A non-forced refresh is enough here, because the field already exists; it
                // re-reads the written text and notifies listeners if the value changed.
                refresh(PROP_MAPPED_NAME, false);
            }
        }
    }

    private Value<String> name = null;
    protected abstract String readName();
    public Value<String> getName() {
        synchronized (this.model) {
            if (this.name == null) {
                refresh(PROP_NAME, true);
            }
            return this.name;
        }
    }

    protected abstract void writeName(final String value);
    /**
     * Same sequence as setMappedName: "" becomes null, keywords are decoded, and the write happens
     * only when the text differs from getText(false).
     */
    public void setName(String value) {
        synchronized (this.model) {
            if (value != null && value.equals("")) {
                value = null;
            }
            value = PROP_NAME.decodeKeywords(value);
            refresh(PROP_NAME, true);
            if (!equal(this.name.getText(false), value)) {
                validateEdit();
                writeName(value);
                refresh(PROP_NAME, false);
            }
        }
    }

    private Value<JavaTypeName> type = null;
    protected abstract String readType();
    public Value<JavaTypeName> getType() {
        synchronized (this.model) {
            if (this.type == null) {
                refresh(PROP_TYPE, true);
            }
            return this.type;
        }
    }

    protected abstract void writeType(final String value);
    /**
     * Accepts the serialized type name; the JavaTypeName overload below funnels into this one.
     */
    public void setType(String value) {
        synchronized (this.model) {
            if (value != null && value.equals("")) {
                value = null;
            }
            value = PROP_TYPE.decodeKeywords(value);
            refresh(PROP_TYPE, true);
            if (!equal(this.type.getText(false), value)) {
                validateEdit();
                writeType(value);
                refresh(PROP_TYPE, false);
            }
        }
    }
    /**
     * Serializes the type through the element's ValueSerializationService and keeps null as null,
     * so clearing the type takes the same path as setType((String) null).
     */
    public void setType(final JavaTypeName value) { this.setType(value != null ? service(ValueSerializationService.class).encode(PROP_TYPE, value) : null); }

    private Value<JavaTypeName> value = null;
    protected abstract String readValue();
    public Value<JavaTypeName> getValue() {
        synchronized (this.model) {
            if (this.value == null) {
                refresh(PROP_VALUE, true);
            }
            return this.value;
        }
    }

    protected abstract void writeValue(final String value);
    /**
     * Follows the same read, compare and conditional write steps as the other string setters.
     */
    public void setValue(String value) {
        synchronized (this.model) {
            if (value != null && value.equals("")) {
                value = null;
            }
            value = PROP_VALUE.decodeKeywords(value);
            refresh(PROP_VALUE, true);
            if (!equal(this.value.getText(false), value)) {
                validateEdit();
                writeValue(value);
                refresh(PROP_VALUE, false);
            }
        }
    }
    /**
     * Encodes through the serialization service against PROP_VALUE, then reuses the string
     * setter's comparison and write.
     */
    public void setValue(final JavaTypeName value) { this.setValue(value != null ? service(ValueSerializationService.class).encode(PROP_VALUE, value) : null); }

    private Value<String> wsdlLocation = null;
    protected abstract String readWsdlLocation();
    public Value<String> getWsdlLocation() {
        synchronized (this.model) {
            if (this.wsdlLocation == null) {
                refresh(PROP_WSDL_LOCATION, true);
            }
            return this.wsdlLocation;
        }
    }

    protected abstract void writeWsdlLocation(final String value);
    /**
     * Same compare-then-write flow; an empty location is stored as null.
     */
    public void setWsdlLocation(String value) {
        synchronized (this.model) {
            if (value != null && value.equals("")) {
                value = null;
            }
            value = PROP_WSDL_LOCATION.decodeKeywords(value);
            refresh(PROP_WSDL_LOCATION, true);
            if (!equal(this.wsdlLocation.getText(false), value)) {
                validateEdit();
                writeWsdlLocation(value);
                refresh(PROP_WSDL_LOCATION, false);
            }
        }
    }

    /**
     * Rebuilds the cached value for one property from its read method. An unforced call on a
     * property never requested does nothing. A new Value that equals the old one is dropped in
     * favor of the old instance, so the identity test below detects only real changes. Listeners
     * are notified only when an earlier value existed and either the value or its enabled status
     * changed; the first build of a value is silent.
     */
    protected void refreshProperty(ModelProperty property, final boolean force) {
        synchronized (this.model) {
            Value<?> oldValue = null;

            // Refining against this element resolves the property to the constant that the
            // identity comparisons below expect.
            property = property.refine(this);

            if (property == PROP_ENABLED) {
                if (this.enabled != null || force) {
                    oldValue = this.enabled;
                    final String val = readEnabled();
                    this.enabled = new Value<Boolean>(this, PROP_ENABLED, PROP_ENABLED.encodeKeywords(val));
                    this.enabled.init();
                    // Computed before the equality check so that a change in enabled status alone
                    // still triggers notification when the text is the same.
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
            else if ( property == PROP_MAPPED_NAME ) {
                if ( this.mappedName != null || force ) {
                    oldValue = this.mappedName;
                    final String val = readMappedName();
                    this.mappedName = new Value<String>( this, PROP_MAPPED_NAME, PROP_MAPPED_NAME.encodeKeywords( val ) );
                    this.mappedName.init();
                    final boolean propertyEnabledStatusChanged = this.refreshPropertyEnabledStatus( PROP_MAPPED_NAME );
                    if ( oldValue != null ) {
                        if (this.mappedName.equals(oldValue)) {
                            this.mappedName = (Value<String>) oldValue;
                        }
                        if (this.mappedName != oldValue || propertyEnabledStatusChanged) {
                            notifyPropertyChangeListeners(PROP_MAPPED_NAME);
                        }
                    }
                }
            }
            else if (property == PROP_NAME) {
                if (this.name != null || force) {
                    oldValue = this.name;
                    final String val = readName();
                    this.name = new Value<String>(this, PROP_NAME, PROP_NAME.encodeKeywords(val));
                    this.name.init();
                    final boolean propertyEnabledStatusChanged = this.refreshPropertyEnabledStatus(PROP_NAME);
                    if (oldValue != null) {
                        if (this.name.equals(oldValue)) {
                            this.name = (Value<String>) oldValue;
                        }
                        if (this.name != oldValue || propertyEnabledStatusChanged) {
                            notifyPropertyChangeListeners(PROP_NAME);
                        }
                    }
                }
            }
            else if (property == PROP_TYPE) {
                if (this.type != null || force) {
                    oldValue = this.type;
                    final String val = readType();
                    this.type = new Value<JavaTypeName>(this, PROP_TYPE, PROP_TYPE.encodeKeywords(val));
                    this.type.init();
                    final boolean propertyEnabledStatusChanged = this.refreshPropertyEnabledStatus(PROP_TYPE);
                    if (oldValue != null) {
                        if (this.type.equals(oldValue)) {
                            this.type = (Value<JavaTypeName>) oldValue;
                        }
                        if (this.type != oldValue || propertyEnabledStatusChanged) {
                            notifyPropertyChangeListeners(PROP_TYPE);
                        }
                    }
                }
            }
            else if (property == PROP_VALUE) {
                if (this.value != null || force) {
                    oldValue = this.value;
                    final String val = readValue();
                    this.value = new Value<JavaTypeName>(this, PROP_VALUE, PROP_VALUE.encodeKeywords(val));
                    this.value.init();
                    final boolean propertyEnabledStatusChanged = this.refreshPropertyEnabledStatus(PROP_VALUE);
                    if (oldValue != null) {
                        if (this.value.equals(oldValue)) {
                            this.value = (Value<JavaTypeName>) oldValue;
                        }
                        if (this.value != oldValue || propertyEnabledStatusChanged) {
                            notifyPropertyChangeListeners(PROP_VALUE);
                        }
                    }
                }
            }
            else if (property == PROP_WSDL_LOCATION) {
                if (this.wsdlLocation != null || force) {
                    oldValue = this.wsdlLocation;
                    final String val = readWsdlLocation();
                    this.wsdlLocation = new Value<String>(this, PROP_WSDL_LOCATION, PROP_WSDL_LOCATION.encodeKeywords(val));
                    this.wsdlLocation.init();
                    final boolean propertyEnabledStatusChanged = this.refreshPropertyEnabledStatus(PROP_WSDL_LOCATION);
                    if (oldValue != null) {
                        if (this.wsdlLocation.equals(oldValue)) {
                            this.wsdlLocation = (Value<String>) oldValue;
                        }
                        if (this.wsdlLocation != oldValue || propertyEnabledStatusChanged) {
                            notifyPropertyChangeListeners(PROP_WSDL_LOCATION);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes the element after checking that it may be edited, then tells the parent so it can
     * re-read its contents.
     */
    public void remove() {
        synchronized (this.model) {
            validateEdit();
            doRemove();
        }

        // Runs after the lock is released. A list parent is told an element was removed; any other
        // parent refreshes the property that held this element.
        final IModelParticle parent = getParent();
        if (parent != null) {
            if (parent instanceof ModelElementList) {
                ((ModelElementList<?>) parent).handleElementRemovedEvent();
            }
            else {
                ((IModelElement) parent).refresh(getParentProperty());
            }
        }
    }

    /**
     * Performs the actual deletion in the subclass's storage; called with the model lock held and
     * only after validateEdit returns.
     */
    protected abstract void doRemove();
}
