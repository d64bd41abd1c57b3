/*
 * Holds the cached state of a fault descriptor model and defines read and write hooks through
 * which a subclass exchanges raw strings with its store. Each getter loads its value on first use
 * by refreshing with broadcast on, which fills the field in refreshProperty. Each string setter
 * normalizes its input, refreshes, compares the result with the cached text, and only writes and
 * re-reads when the two differ. refreshProperty rebuilds a Value from the read hook and notifies
 * listeners only when the value or its enabled status changed, all under the lock on this.model.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebFault;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;
import org.eclipse.sapphire.modeling.java.JavaTypeName;
import org.eclipse.sapphire.modeling.serialization.ValueSerializationService;

/**
 * Subclasses supply one read hook per property and one write hook per editable property; enabled
 * has only a read hook and no setter.
 */
@SuppressWarnings("all")
public abstract class WebFaultStub extends Model implements IWebFault
{
    /**
     * Each field stays null until its property is first read or refreshed with broadcast on; null
     * means not yet loaded, not an empty value.
     */
    private Value<Boolean> enabled = null;
    private Value<JavaTypeName> faultBean = null;
    private Value<String> name = null;
    private Value<String> targetNamespace = null;

    public WebFaultStub( final ModelStore modelStore )
    {
        super( TYPE, modelStore );
    }

    protected abstract String readEnabled();

    public Value<Boolean> getEnabled()
    {
        // The lock on this.model keeps the null check and the load from interleaving with another
        // thread's refresh of the same field.
        synchronized( this.model )
        {
            if( this.enabled == null )
            {
                // Broadcast must be true here, since refreshProperty skips a still-null field when
                // broadcast is false and the getter would then return null.
                refresh( PROP_ENABLED, true );
            }

            return this.enabled;
        }
    }

    protected abstract String readFaultBean();

    public Value<JavaTypeName> getFaultBean()
    {
        synchronized( this.model )
        {
            if( this.faultBean == null )
            {
                refresh( PROP_FAULT_BEAN, true );
            }

            return this.faultBean;
        }
    }

    public void setFaultBean( String value )
    {
        synchronized( this.model )
        {
            // Empty input is treated as no value, so setFaultBean("") and setFaultBean(null) both
            // lead to writing null unless the current text is already null.
            if( value != null && value.equals( "" ) )
            {
                value = null;
            }

            value = PROP_FAULT_BEAN.decodeKeywords( value );

            // Re-reads the store first so the comparison below uses current text rather than a
            // stale cache, and so the field is non-null for getText.
            refresh( PROP_FAULT_BEAN, true );

            // When the text is unchanged nothing is validated, written or broadcast; setting "X"
            // while the store already holds "X" does nothing.
            if( ! equal( this.faultBean.getText( false ), value ) )
            {
                // validateEdit is called before the write hook, while the store still holds the
                // old text.
                validateEdit();

                writeFaultBean( value );

                // Broadcast can be false because the field is loaded; the re-read picks up what
                // the store kept and notifies listeners if it differs.
                refresh( PROP_FAULT_BEAN, false );
            }
        }
    }

    protected abstract void writeFaultBean( String value );

    public void setFaultBean( final JavaTypeName value )
    {
        // Converts the typed name to text with the model's ValueSerializationService and reuses
        // the string setter; null skips encoding.
        setFaultBean
        (
            value != null ? this.service( ValueSerializationService.class ).encode( PROP_FAULT_BEAN, value ) : null
        );
    }

    protected abstract String readName();

    public Value<String> getName()
    {
        synchronized( this.model )
        {
            if( this.name == null )
            {
                refresh( PROP_NAME, true );
            }

            return this.name;
        }
    }

    public void setName( String value )
    {
        synchronized( this.model )
        {
            if( value != null && value.equals( "" ) )
            {
                value = null;
            }

            value = PROP_NAME.decodeKeywords( value );

            refresh( PROP_NAME, true );

            if( ! equal( this.name.getText( false ), value ) )
            {
                validateEdit();

                writeName( value );

                refresh( PROP_NAME, false );
            }
        }
    }

    protected abstract void writeName( String value );

    protected abstract String readTargetNamespace();

    public Value<String> getTargetNamespace()
    {
        synchronized( this.model )
        {
            if( this.targetNamespace == null )
            {
                refresh( PROP_TARGET_NAMESPACE, true );
            }

            return this.targetNamespace;
        }
    }

    public void setTargetNamespace( String value )
    {
        synchronized( this.model )
        {
            if( value != null && value.equals( "" ) )
            {
                value = null;
            }

            value = PROP_TARGET_NAMESPACE.decodeKeywords( value );

            refresh( PROP_TARGET_NAMESPACE, true );

            if( ! equal( this.targetNamespace.getText( false ), value ) )
            {
                validateEdit();

                writeTargetNamespace( value );

                refresh( PROP_TARGET_NAMESPACE, false );
            }
        }
    }

    protected abstract void writeTargetNamespace( String value );

    protected void refreshProperty
    (
        ModelProperty property,
        final boolean broadcast
    )
    {
        synchronized( this.model )
        {
            property = property.refine( this );

            if( property == PROP_ENABLED )
            {
                // A field never loaded is left alone unless broadcast is true, so a general
                // refresh does not force reads of properties nobody has asked for.
                if( this.enabled != null || broadcast == true )
                {
                    final Value<Boolean> oldValue = this.enabled;
                    final String val = readEnabled();
                    this.enabled = new Value<Boolean>( this, PROP_ENABLED, PROP_ENABLED.encodeKeywords( val ) );
                    this.enabled.init();

                    // Recomputes whether the property is enabled; a change here triggers
                    // notification even when the value itself is unchanged.
                    final boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_ENABLED );

                    // On the first load oldValue is null and no listener is told, since nothing
                    // was observed before.
                    if( oldValue != null )
                    {
                        // Keeping the old instance when values are equal makes the identity test
                        // below mean "value changed"; re-reading "true" over a cached "true"
                        // restores oldValue.
                        if( this.enabled.equals( oldValue ) )
                        {
                            this.enabled = oldValue;
                        }

                        if( this.enabled != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_ENABLED );
                        }
                    }
                }
            }
            else if( property == PROP_FAULT_BEAN )
            {
                // Same steps as enabled, with the fault bean text wrapped as a Java type name
                // value.
                if( this.faultBean != null || broadcast == true )
                {
                    final Value<JavaTypeName> oldValue = this.faultBean;
                    final String val = readFaultBean();
                    this.faultBean = new Value<JavaTypeName>( this, PROP_FAULT_BEAN, PROP_FAULT_BEAN.encodeKeywords( val ) );
                    this.faultBean.init();

                    final boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_FAULT_BEAN );

                    if( oldValue != null )
                    {
                        if( this.faultBean.equals( oldValue ) )
                        {
                            this.faultBean = oldValue;
                        }

                        if( this.faultBean != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_FAULT_BEAN );
                        }
                    }
                }
            }
            else if( property == PROP_NAME )
            {
                if( this.name != null || broadcast == true )
                {
                    final Value<String> oldValue = this.name;
                    final String val = readName();
                    this.name = new Value<String>( this, PROP_NAME, PROP_NAME.encodeKeywords( val ) );
                    this.name.init();

                    final boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_NAME );

                    if( oldValue != null )
                    {
                        if( this.name.equals( oldValue ) )
                        {
                            this.name = oldValue;
                        }

                        if( this.name != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_NAME );
                        }
                    }
                }
            }
            else if( property == PROP_TARGET_NAMESPACE )
            {
                if( this.targetNamespace != null || broadcast == true )
                {
                    final Value<String> oldValue = this.targetNamespace;
                    final String val = readTargetNamespace();
                    // After the store changes the namespace from "a" to "b", the new Value differs
                    // from the old, the field keeps it, and PROP_TARGET_NAMESPACE is broadcast.
                    this.targetNamespace = new Value<String>( this, PROP_TARGET_NAMESPACE, PROP_TARGET_NAMESPACE.encodeKeywords( val ) );
                    this.targetNamespace.init();

                    final boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_TARGET_NAMESPACE );

                    if( oldValue != null )
                    {
                        if( this.targetNamespace.equals( oldValue ) )
                        {
                            this.targetNamespace = oldValue;
                        }

                        if( this.targetNamespace != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_TARGET_NAMESPACE );
                        }
                    }
                }
            }
        }
    }
}
