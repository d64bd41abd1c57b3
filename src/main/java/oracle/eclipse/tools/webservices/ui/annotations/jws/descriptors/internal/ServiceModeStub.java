/*
 * Caches the enabled flag and the service mode value as Sapphire Values built from abstract read
 * hooks and written through an abstract write hook. Getters force a refresh on first access;
 * setters normalise the text, re-read the stored value and write only when it differs;
 * refreshProperty rebuilds a cached value and notifies listeners only when it changed. All work
 * happens under the lock on this.model.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IServiceMode;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.ServiceModeValueEnum;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;
import org.eclipse.sapphire.modeling.serialization.ValueSerializationService;

/**
 * Service mode annotation class
 */
public abstract class ServiceModeStub extends Model implements IServiceMode
{
    /**
     * Null until first requested; a non-forced refresh leaves a null field untouched.
     */
    private Value<Boolean> enabled = null;
    private Value<ServiceModeValueEnum> value = null;
    
    public ServiceModeStub( final ModelStore store )
    {
        super( IServiceMode.TYPE, store );
    }
    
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

    protected abstract String readValue();
    
    public Value<ServiceModeValueEnum> getValue()
    {
        synchronized( this.model )
        {
            if( this.value == null )
            {
                refresh( PROP_VALUE, true );
            }
            
            return this.value;
        }
    }

    /**
     * An empty string is treated as null, so passing "" clears the value. The forced refresh makes
     * the comparison use the stored text: if the decoded input equals stored "A", nothing is
     * validated, written or notified.
     */
    public void setValue( final String value )
    {
        synchronized( this.model )
        {
            String val = value;
            
            if( val != null && val.equals( "" ) )
            {
                val = null;
            }
            
            val = PROP_VALUE.decodeKeywords( val );
            
            refresh( PROP_VALUE, true );

            if( ! equal( this.value.getText( false ), val ) )
            {
                validateEdit();
                writeValue( val );
                // Non-forced, yet it still rebuilds because the forced refresh above left the
                // field non-null; that rebuild notifies listeners of the write.
                refresh( PROP_VALUE, false );
            }
        }
    }
    
    protected abstract void writeValue( final String value );

    /**
     * Type safe setter that inter-operates directly with specific Java type from 
     * the type system of the web service.
     */
    
    public void setValue( final ServiceModeValueEnum value )
    {
        // null stays null; any other constant is encoded by ValueSerializationService and then
        // takes setValue(String).
        setValue( value == null ? null : service( ValueSerializationService.class ).encode( PROP_VALUE, value ) );
    }

    
    protected void refreshProperty( final ModelProperty property,
                                    final boolean force )
    {
        synchronized( this.model )
        {
            // Matched by identity after refine(this); any property other than the two constants is
            // ignored.
            final ModelProperty mp = property.refine( this );

            if( mp == IServiceMode.PROP_ENABLED )
            {
                if( this.enabled != null || force )
                {
                    final Value<Boolean> oldValue = this.enabled;
                    final String val = readEnabled();
                    
                    this.enabled = new Value<Boolean>( this, IServiceMode.PROP_ENABLED, IServiceMode.PROP_ENABLED.encodeKeywords(val));
                    this.enabled.init();
                    
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(IServiceMode.PROP_ENABLED);
                    if( oldValue != null )
                    {
                        if( this.enabled.equals( oldValue ) )
                        {
                            this.enabled = oldValue;
                        }

                        if( this.enabled != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( IServiceMode.PROP_ENABLED );
                        }
                    }
                }
            } 
            else if( mp == IServiceMode.PROP_VALUE )
            {
                if( this.value != null || force )
                {
                    final Value<ServiceModeValueEnum> oldValue = this.value;
                    final String val = readValue();
                    
                    this.value = new Value<ServiceModeValueEnum>( this, IServiceMode.PROP_VALUE, IServiceMode.PROP_VALUE.encodeKeywords(val));
                    this.value.init();
                    
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(IServiceMode.PROP_VALUE);
                    // A first load, with oldValue null, never notifies. If the new Value equals
                    // the old one, the old instance is kept and an event goes out only when
                    // refreshPropertyEnabledStatus returned true; otherwise the new instance stays
                    // and an event is always sent.
                    if( oldValue != null )
                    {
                        if( this.value.equals( oldValue ) )
                        {
                            this.value = oldValue;
                        }

                        if( this.value != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( IServiceMode.PROP_VALUE );
                        }
                    }
                }
            }
        }
    }
}
