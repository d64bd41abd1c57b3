/*
 * Caches the action, enabled, exclude and operation name values of a web method descriptor and
 * leaves storage to a subclass through abstract read and write hooks that exchange strings.
 * Getters load a value the first time they are asked by refreshing with broadcast on. String
 * setters clean up the input, refresh, compare with the cached text, and call the write hook only
 * on a difference, then re-read. refreshProperty builds each new Value from its read hook and
 * notifies listeners when the value or its enabled status changes, all under the lock on
 * this.model.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebMethod;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;
import org.eclipse.sapphire.modeling.serialization.ValueSerializationService;

/**
 * Exclude is the only property with a typed setter overload; enabled has a read hook but no
 * setter.
 */
@SuppressWarnings("all")
public abstract class WebMethodStub extends Model implements IWebMethod
{
    /**
     * Fields are null until first loaded; only refreshProperty fills them.
     */
    private Value<String> action = null;
    private Value<Boolean> enabled = null;
    private Value<Boolean> exclude = null;
    private Value<String> operationName = null;

    public WebMethodStub( final ModelStore modelStore )
    {
        super( TYPE, modelStore );
    }

    protected abstract String readAction();

    public Value<String> getAction()
    {
        // Holding the model lock makes the null check and lazy load one step for callers using the
        // same lock.
        synchronized( this.model )
        {
            if( this.action == null )
            {
                // Broadcast true is needed: with false, refreshProperty ignores an unloaded field
                // and this getter would return null.
                refresh( PROP_ACTION, true );
            }

            return this.action;
        }
    }

    public void setAction( String value )
    {
        synchronized( this.model )
        {
            // Empty text counts as absent, so setAction("") writes null unless the action text is
            // null already.
            if( value != null && value.equals( "" ) )
            {
                value = null;
            }

            value = PROP_ACTION.decodeKeywords( value );

            // Loads or re-reads the current value before comparing, so equal sees what the store
            // holds now.
            refresh( PROP_ACTION, true );

            // Only a differing text reaches validateEdit, the write hook and the follow-up
            // refresh.
            if( ! equal( this.action.getText( false ), value ) )
            {
                validateEdit();

                writeAction( value );

                // The field is non-null now, so broadcast false still re-reads and notifies if the
                // stored text changed.
                refresh( PROP_ACTION, false );
            }
        }
    }

    protected abstract void writeAction( String value );

    protected abstract String readEnabled();

    public Value<Boolean> getEnabled()
    {
        synchronized( this.model )
        {
            if( this.enabled == null )
            {
                refresh( PROP_ENABLED, true );
            }

            return this.enabled;
        }
    }

    protected abstract String readExclude();

    public Value<Boolean> getExclude()
    {
        synchronized( this.model )
        {
            if( this.exclude == null )
            {
                refresh( PROP_EXCLUDE, true );
            }

            return this.exclude;
        }
    }

    public void setExclude( String value )
    {
        synchronized( this.model )
        {
            if( value != null && value.equals( "" ) )
            {
                value = null;
            }

            value = PROP_EXCLUDE.decodeKeywords( value );

            refresh( PROP_EXCLUDE, true );

            if( ! equal( this.exclude.getText( false ), value ) )
            {
                validateEdit();

                writeExclude( value );

                refresh( PROP_EXCLUDE, false );
            }
        }
    }

    protected abstract void writeExclude( String value );

    public void setExclude( final Boolean value )
    {
        // The Boolean is turned into text by the model's ValueSerializationService and then goes
        // through the string setter's comparison; null skips encoding.
        setExclude
        (
            value != null ? this.service( ValueSerializationService.class ).encode( PROP_EXCLUDE, value ) : null
        );
    }

    protected abstract String readOperationName();

    public Value<String> getOperationName()
    {
        synchronized( this.model )
        {
            if( this.operationName == null )
            {
                refresh( PROP_OPERATION_NAME, true );
            }

            return this.operationName;
        }
    }

    public void setOperationName( String value )
    {
        synchronized( this.model )
        {
            if( value != null && value.equals( "" ) )
            {
                value = null;
            }

            value = PROP_OPERATION_NAME.decodeKeywords( value );

            refresh( PROP_OPERATION_NAME, true );

            if( ! equal( this.operationName.getText( false ), value ) )
            {
                validateEdit();

                writeOperationName( value );

                refresh( PROP_OPERATION_NAME, false );
            }
        }
    }

    protected abstract void writeOperationName( String value );

    protected void refreshProperty
    (
        ModelProperty property,
        final boolean broadcast
    )
    {
        synchronized( this.model )
        {
            // The property is refined for this model before being matched by identity against the
            // PROP_ constants.
            property = property.refine( this );

            if( property == PROP_ACTION )
            {
                // Unloaded fields are skipped unless broadcast is set, so a blanket refresh only
                // re-reads what has been used.
                if( this.action != null || broadcast == true )
                {
                    final Value<String> oldValue = this.action;
                    final String val = readAction();
                    this.action = new Value<String>( this, PROP_ACTION, PROP_ACTION.encodeKeywords( val ) );
                    this.action.init();

                    // The enabled status is recomputed separately; its change alone is enough to
                    // notify.
                    final boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_ACTION );

                    // No notification on first load, when there is no earlier value to compare
                    // with.
                    if( oldValue != null )
                    {
                        // An equal Value is replaced by the old instance so the identity check
                        // below detects only changes; re-reading "doAct" over a cached "doAct"
                        // keeps the old object and, if the enabled status held, fires nothing.
                        if( this.action.equals( oldValue ) )
                        {
                            this.action = oldValue;
                        }

                        if( this.action != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_ACTION );
                        }
                    }
                }
            }
            else if( property == PROP_ENABLED )
            {
                if( this.enabled != null || broadcast == true )
                {
                    final Value<Boolean> oldValue = this.enabled;
                    final String val = readEnabled();
                    this.enabled = new Value<Boolean>( this, PROP_ENABLED, PROP_ENABLED.encodeKeywords( val ) );
                    this.enabled.init();

                    final boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_ENABLED );

                    if( oldValue != null )
                    {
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
            else if( property == PROP_EXCLUDE )
            {
                if( this.exclude != null || broadcast == true )
                {
                    final Value<Boolean> oldValue = this.exclude;
                    final String val = readExclude();
                    // Exclude text is wrapped as a Boolean value; the same equality and
                    // notification rules apply.
                    this.exclude = new Value<Boolean>( this, PROP_EXCLUDE, PROP_EXCLUDE.encodeKeywords( val ) );
                    this.exclude.init();

                    final boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_EXCLUDE );

                    if( oldValue != null )
                    {
                        if( this.exclude.equals( oldValue ) )
                        {
                            this.exclude = oldValue;
                        }

                        if( this.exclude != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_EXCLUDE );
                        }
                    }
                }
            }
            else if( property == PROP_OPERATION_NAME )
            {
                if( this.operationName != null || broadcast == true )
                {
                    final Value<String> oldValue = this.operationName;
                    final String val = readOperationName();
                    // If the operation name goes from "op1" to "op2" in the store, the new Value
                    // differs, the field keeps it and PROP_OPERATION_NAME is broadcast.
                    this.operationName = new Value<String>( this, PROP_OPERATION_NAME, PROP_OPERATION_NAME.encodeKeywords( val ) );
                    this.operationName.init();

                    final boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_OPERATION_NAME );

                    if( oldValue != null )
                    {
                        if( this.operationName.equals( oldValue ) )
                        {
                            this.operationName = oldValue;
                        }

                        if( this.operationName != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_OPERATION_NAME );
                        }
                    }
                }
            }
        }
    }
}
