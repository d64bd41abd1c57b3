/*
 * Holds the enabled flag and the parameter style, style and use of a SOAP binding model as lazily
 * built Sapphire Value objects, backed by abstract read and write hooks a subclass supplies.
 * Getters build a value on first use by forcing a refresh; string setters normalise input, re-read
 * the stored text, and write and refresh only when it differs; enum setters encode to a string and
 * reuse the string setters. refreshProperty is the single place each cached Value is rebuilt and
 * decides when listeners are told. Every access locks this.model, so work on all four properties
 * is serialised.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISOAPBinding;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.SOAPBindingParameterStyleEnum;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.SOAPBindingStyleEnum;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.SOAPBindingUseEnum;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;
import org.eclipse.sapphire.modeling.serialization.ValueSerializationService;

/**
 * SOAPBinding annotation class
 */
public abstract class SOAPBindingStub extends Model implements ISOAPBinding 
{
    /**
     * Each field stays null until first read or a forced refresh; refreshProperty skips a
     * non-forced refresh of a null field, so nothing is read for properties never asked for.
     */
    private Value<Boolean> enabled = null;
    private Value<SOAPBindingParameterStyleEnum> parameterStyle = null;
    private Value<SOAPBindingStyleEnum> style = null;
    private Value<SOAPBindingUseEnum> use = null;
    
    public SOAPBindingStub( final ModelStore store )
    {
        super( ISOAPBinding.TYPE, store );
    }
    
    protected abstract String readEnabled();
    
    public Value<Boolean> getEnabled()
    {
        // The null check and the forced refresh run under the model lock, so two threads cannot
        // both build the value; the return relies on refresh reaching refreshProperty, the only
        // code that assigns the field.
        synchronized( this.model )
        {
            if( this.enabled == null )
            {
                refresh( PROP_ENABLED, true );
            }
            
            return this.enabled;
        }
    }

    protected abstract String readParameterStyle();
    
    public Value<SOAPBindingParameterStyleEnum> getParameterStyle()
    {
        synchronized( this.model )
        {
            if( this.parameterStyle == null )
            {
                refresh( PROP_PARAMETER_STYLE, true );
            }
            
            return this.parameterStyle;
        }
    }

    /**
     * "" is turned into null so an empty entry takes the same path as null. The forced refresh
     * re-reads the stored text before comparing, so a stale cache can neither hide a real change
     * nor cause a redundant write; if the decoded text equals the stored text "A", nothing is
     * validated, written or notified.
     */
    public void setParameterStyle( final String value )
    {
        synchronized( this.model )
        {
            String val = value;
            
            if( val != null && val.equals( "" ) )
            {
                val = null;
            }
            
            val = PROP_PARAMETER_STYLE.decodeKeywords(val);
            
            refresh( PROP_PARAMETER_STYLE, true );

            if( ! equal( this.parameterStyle.getText( false ), val ) )
            {
                // Only a real difference gets here. The later refresh is non-forced yet still
                // rebuilds, because the forced refresh above has just populated the field, and
                // that rebuild is what notifies listeners of the write.
                validateEdit();
                writeParameterStyle(val);
                refresh( PROP_PARAMETER_STYLE, false );
            }
        }
    }
    
    protected abstract void writeParameterStyle( final String parameterStyle );

    /**
     * Type safe setter that inter-operates directly with specific Java type from 
     * the type system of the web service.
     */
    
    public void setParameterStyle( final SOAPBindingParameterStyleEnum value )
    {
        // null stays null; any other constant is encoded by the model's ValueSerializationService
        // and then goes through setParameterStyle(String), sharing its normalisation, comparison
        // and write.
        setParameterStyle( value == null ? null : service( ValueSerializationService.class ).encode( PROP_PARAMETER_STYLE, value ) );
    }

    protected abstract String readStyle();
    
    public Value<SOAPBindingStyleEnum> getStyle()
    {
        synchronized( this.model )
        {
            if( this.style == null )
            {
                refresh( PROP_STYLE, true );
            }
            
            return this.style;
        }
    }

    /**
     * Same steps as setParameterStyle: empty becomes null, keywords are decoded, the stored text
     * is re-read, and a write plus refresh happen only when it differs.
     */
    public void setStyle( final String value )
    {
        synchronized( this.model )
        {
            String val = value;
            
            if( val != null && val.equals( "" ) )
            {
                val = null;
            }
            
            val = PROP_STYLE.decodeKeywords( val );
            
            refresh( PROP_STYLE, true );

            if( ! equal( this.style.getText( false ), val ) )
            {
                validateEdit();
                writeStyle( val );
                refresh( PROP_STYLE, false );
            }
        }
    }
    
    protected abstract void writeStyle( final String style );

    /**
     * Type safe setter that inter-operates directly with specific Java type from 
     * the type system of the web service.
     */
    
    public void setStyle( final SOAPBindingStyleEnum value )
    {
    	// Encodes a non-null constant and delegates to setStyle(String), so null clears the value
    	// the same way.
    	setStyle( value == null ? null : service( ValueSerializationService.class ).encode( PROP_STYLE, value ) );
    }

    protected abstract String readUse();
    
    public Value<SOAPBindingUseEnum> getUse()
    {
        synchronized( this.model )
        {
            if( this.use == null )
            {
                refresh( PROP_USE, true );
            }
            
            return this.use;
        }
    }

    /**
     * Same compare-then-write sequence as the other string setters, applied through readUse and
     * writeUse.
     */
    public void setUse( final String value )
    {
        synchronized( this.model )
        {
            String val = value;
            
            if( val != null && val.equals( "" ) )
            {
                val = null;
            }
            
            val = PROP_USE.decodeKeywords( val );
            
            refresh( PROP_USE, true );

            if( ! equal( this.use.getText( false ), val ) )
            {
                validateEdit();
                writeUse( val );
                refresh( PROP_USE, false );
            }
        }
    }
    
    protected abstract void writeUse( final String use );

    /**
     * Type safe setter that inter-operates directly with specific Java type from 
     * the type system of the web service.
     */
    
    public void setUse( final SOAPBindingUseEnum value )
    {
    	setUse( value == null ? null : service( ValueSerializationService.class ).encode( PROP_USE, value ) );
    }

    
    /**
     * property.refine(this) is resolved first and compared by identity against the four PROP
     * constants; a property matching none of them is ignored. Each branch rebuilds only if its
     * field is already cached or force is set.
     */
    protected void refreshProperty( final ModelProperty property,
                                    final boolean force )
    {
        synchronized( this.model )
        {
            final ModelProperty mp = property.refine( this );

            if( mp == ISOAPBinding.PROP_ENABLED )
            {
                if( this.enabled != null || force )
                {
                    final Value<Boolean> oldValue = this.enabled;
                    final String val = readEnabled();
                    
                    // The raw string from the read hook passes through encodeKeywords before
                    // wrapping, the counterpart of the decodeKeywords applied in the setters.
                    this.enabled = new Value<Boolean>( this, ISOAPBinding.PROP_ENABLED, ISOAPBinding.PROP_ENABLED.encodeKeywords(val));
                    this.enabled.init();
                    
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(ISOAPBinding.PROP_ENABLED);
                    // When oldValue is null this is the first load, so no listener is notified
                    // even if the enabled status changed.
                    if( oldValue != null )
                    {
                        // An equal new Value is dropped in favour of the old instance, so holders
                        // of it see no change; listeners are told only if the instance was
                        // replaced or refreshPropertyEnabledStatus returned true. Example: equal
                        // and status unchanged gives no event; equal but status changed keeps the
                        // old instance and still sends one.
                        if( this.enabled.equals( oldValue ) )
                        {
                            this.enabled = oldValue;
                        }

                        if( this.enabled != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( ISOAPBinding.PROP_ENABLED );
                        }
                    }
                }
            } 
            else if( mp == ISOAPBinding.PROP_PARAMETER_STYLE )
            {
                // Same rebuild, compare and notify sequence as the enabled branch, applied to
                // parameter style; the style and use branches below repeat it.
                if( this.parameterStyle != null || force )
                {
                    final Value<SOAPBindingParameterStyleEnum> oldValue = this.parameterStyle;
                    final String val = readParameterStyle();
                    
                    this.parameterStyle = new Value<SOAPBindingParameterStyleEnum>( this, ISOAPBinding.PROP_PARAMETER_STYLE, ISOAPBinding.PROP_PARAMETER_STYLE.encodeKeywords(val));
                    this.parameterStyle.init();
                    
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(ISOAPBinding.PROP_PARAMETER_STYLE);
                    if( oldValue != null )
                    {
                        if( this.parameterStyle.equals( oldValue ) )
                        {
                            this.parameterStyle = oldValue;
                        }

                        if( this.parameterStyle != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( ISOAPBinding.PROP_PARAMETER_STYLE );
                        }
                    }
                }
            } 
            else if( mp == ISOAPBinding.PROP_STYLE )
            {
                if( this.style != null || force )
                {
                    final Value<SOAPBindingStyleEnum> oldValue = this.style;
                    final String val = readStyle();
                    
                    this.style = new Value<SOAPBindingStyleEnum>( this, ISOAPBinding.PROP_STYLE, ISOAPBinding.PROP_STYLE.encodeKeywords(val));
                    this.style.init();
                    
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(ISOAPBinding.PROP_STYLE);
                    if( oldValue != null )
                    {
                        if( this.style.equals( oldValue ) )
                        {
                            this.style = oldValue;
                        }

                        if( this.style != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( ISOAPBinding.PROP_STYLE );
                        }
                    }
                }
            } 
            else if( mp == ISOAPBinding.PROP_USE )
            {
                if( this.use != null || force )
                {
                    final Value<SOAPBindingUseEnum> oldValue = this.use;
                    final String val = readUse();
                    
                    this.use = new Value<SOAPBindingUseEnum>( this, ISOAPBinding.PROP_USE, ISOAPBinding.PROP_USE.encodeKeywords(val));
                    this.use.init();
                    
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus(ISOAPBinding.PROP_USE);
                    if( oldValue != null )
                    {
                        if( this.use.equals( oldValue ) )
                        {
                            this.use = oldValue;
                        }

                        if( this.use != oldValue || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( ISOAPBinding.PROP_USE );
                        }
                    }
                }
            }
        }
    }
}
