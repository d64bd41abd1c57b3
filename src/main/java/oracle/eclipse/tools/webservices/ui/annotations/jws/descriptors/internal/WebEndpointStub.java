/*
 * Caches the enabled flag and the endpoint name as Sapphire Values, read through abstract hooks on
 * first access and rebuilt by refreshProperty. setName turns "" into null, re-reads the stored
 * name, and writes and refreshes only on a real difference; that refresh is what notifies
 * listeners. The name is held as a plain String, so there is only the string setter. All access
 * locks this.model.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebEndpoint;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;

public abstract class WebEndpointStub extends Model implements IWebEndpoint
{
    /**
     * Null until first read or a forced refresh.
     */
    private Value<Boolean> enabled = null;
    private Value<String> name = null;
    
    public WebEndpointStub( final ModelStore store )
    {
        super( IWebEndpoint.TYPE, store );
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

    protected abstract String readName();
    
    public Value<String> getName()
    {
        // The forced refresh under the lock populates name, since refreshProperty is the only code
        // that assigns it.
        synchronized( this.model )
        {
            if( this.name == null )
            {
                refresh( PROP_NAME, true );
            }
            
            return this.name;
        }
    }

    /**
     * "" is first turned into null and then decoded like any other input, so it and null take the
     * same path. If the decoded text equals stored "A", nothing is validated, written or notified.
     */
    public void setName( final String value )
    {
        synchronized( this.model )
        {
            String val = value;
            
            if( val != null && val.equals( "" ) )
            {
                val = null;
            }
            
            val = PROP_NAME.decodeKeywords( val );
            
            refresh( PROP_NAME, true );

            if( ! equal( this.name.getText( false ), val ) )
            {
                validateEdit();
                writeName( val );
                // Non-forced, but the field is already built by the refresh above, so it is
                // rebuilt and listeners are told of the new name.
                refresh( PROP_NAME, false );
            }
        }
    }
    
    protected abstract void writeName( final String value );

    
    /**
     * Matches refine(this) by identity against the two constants; other properties do nothing. A
     * branch runs only if its field is already cached or force is true.
     */
    protected void refreshProperty( final ModelProperty property,
                                    final boolean force )
    {
        synchronized( this.model )
        {
            final ModelProperty mp = property.refine( this );

            if( mp == IWebEndpoint.PROP_ENABLED )
            {
                if( this.enabled != null || force )
                {
                    final Value<Boolean> oldValue = this.enabled;
                    final String val = readEnabled();
                    
                    this.enabled = new Value<Boolean>( this, IWebEndpoint.PROP_ENABLED, IWebEndpoint.PROP_ENABLED.encodeKeywords(val));
                    this.enabled.init();
                    
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(IWebEndpoint.PROP_ENABLED);
                    if( oldValue != null )
                    {
                        if( this.enabled.equals( oldValue ) )
                        {
                            this.enabled = oldValue;
                        }

                        if( this.enabled != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( IWebEndpoint.PROP_ENABLED );
                        }
                    }
                }
            } 
            else if( mp == IWebEndpoint.PROP_NAME )
            {
                if( this.name != null || force )
                {
                    final Value<String> oldValue = this.name;
                    final String val = readName();
                    
                    // The read hook's text passes through encodeKeywords before wrapping,
                    // mirroring decodeKeywords in setName.
                    this.name = new Value<String>( this, IWebEndpoint.PROP_NAME, IWebEndpoint.PROP_NAME.encodeKeywords(val));
                    this.name.init();
                    
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(IWebEndpoint.PROP_NAME);
                    // No event on first load. An equal rebuilt Value is dropped for the old
                    // instance, so an event fires only when the rebuilt Value is not equal to the
                    // old one or the enabled status changed.
                    if( oldValue != null )
                    {
                        if( this.name.equals( oldValue ) )
                        {
                            this.name = oldValue;
                        }

                        if( this.name != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( IWebEndpoint.PROP_NAME );
                        }
                    }
                }
            }
        }
    }
}
