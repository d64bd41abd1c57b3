/*
 * Keeps lazily cached Value wrappers for seven web-service descriptor properties and leaves
 * reading and writing of the raw text to subclass read and write methods. A getter loads its cache
 * field on first use through refresh, which can be called repeatedly. Each of the six setters
 * turns empty text into null, decodes keywords and refreshes, then compares against the current
 * text; only if they differ does it call validateEdit, the write method and refresh again.
 * refreshProperty rebuilds a property's Value from its read method, keeps the old instance when
 * the two are equal, and notifies listeners on a change. All work on the cache fields is
 * synchronized on this.model.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebService;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;
import org.eclipse.sapphire.modeling.java.JavaTypeName;
import org.eclipse.sapphire.modeling.serialization.ValueSerializationService;

/**
 * Subclasses decide where each property's text lives through the abstract read and write methods;
 * this class owns caching, comparison and change notification.
 */
public abstract class WebServiceStub

    extends Model
    implements IWebService
    
{
    /**
     * Nothing is read from the store here; each property is loaded the first time its getter or
     * setter runs.
     */
    public WebServiceStub( final ModelStore store )
    {
        super( TYPE, store );
    }
    
    /**
     * Null means not yet loaded; refreshProperty uses that to skip refreshes that are not
     * broadcast, so an unread property is never read from the store early.
     */
    private Value<Boolean> enabled = null;
    
    /**
     * Returns the raw stored text, possibly null; in this class it is called only from
     * refreshProperty, which wraps it in a Value.
     */
    protected abstract String readEnabled();
    
    /**
     * Enabled can only be read here: there is no setter or write method for it in this class.
     */
    public Value<Boolean> getEnabled()
    {
        // Holding the model lock across the null check and the load means two threads cannot both
        // see null and load the value twice.
        synchronized( this.model )
        {
            if( this.enabled == null )
            {
                // Passing true is what makes refreshProperty load a property whose field is still
                // null; the return below relies on this call having filled the field.
                refresh( PROP_ENABLED, true );
            }
            
            return this.enabled;
        }
    }
    
    private Value<JavaTypeName> endpointInterface = null;
    
    protected abstract String readEndpointInterface();
    
    /**
     * Same lazy load as getEnabled, using the endpoint interface cache field.
     */
    public Value<JavaTypeName> getEndpointInterface()
    {
        synchronized( this.model )
        {
            if( this.endpointInterface == null )
            {
                refresh( PROP_ENDPOINT_INTERFACE, true );
            }
            
            return this.endpointInterface;
        }
    }
    
    /**
     * Clearing works by passing null or an empty string; both reach writeEndpointInterface as null
     * if a value was stored before.
     */
    public void setEndpointInterface( final String value )
    {
        synchronized( this.model )
        {
            String v = value;
            
            // Empty text is folded into null so that "" and null compare equal to an unset
            // property and are written the same way.
            if( v != null && v.equals( "" ) )
            {
                v = null;
            }
            
            // Decoding happens before the comparison, so the value compared and written is the
            // decoded form, not the text the caller passed.
            v = PROP_ENDPOINT_INTERFACE.decodeKeywords( v );
            
            // Brings the cache up to date with the store before comparing; the dereference of
            // this.endpointInterface on the next line depends on this call having set it.
            refresh( PROP_ENDPOINT_INTERFACE, true );
            
            // Example: stored text "a.B" and v "a.B" means no write and no notification; v null
            // with stored "a.B" leads to validateEdit, writeEndpointInterface(null) and a refresh.
            if( ! equal( this.endpointInterface.getText( false ), v ) )
            {
                // validateEdit is called before the write, so the store is changed only if that
                // call returns normally.
                validateEdit();
                
                writeEndpointInterface( v );
                
                // Re-reads what the write actually stored instead of trusting v, so the cache and
                // any listener notification match the store.
                refresh( PROP_ENDPOINT_INTERFACE, false );
            }
        }
    }
    
    /**
     * Receives text already normalised by the setter: null for empty input, and in decoded keyword
     * form.
     */
    protected abstract void writeEndpointInterface( String value );
    
    /**
     * Serialises the type name with the model's ValueSerializationService and hands it to the
     * String setter; a null name skips encoding and clears the property through the same path.
     */
    public void setEndpointInterface( final JavaTypeName value )
    {
        setEndpointInterface
        (
            value != null
            ? ( (ValueSerializationService) service( ValueSerializationService.class ) ).encode
              (
                  PROP_ENDPOINT_INTERFACE,
                  value
              )
            : null
        );
    }
    
    private Value<String> name = null;
    
    /**
     * Raw stored text for the name property, possibly null; called only from refreshProperty.
     */
    protected abstract String readName();
    
    /**
     * Same lazy load as getEnabled, using the name cache field.
     */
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
    
    /**
     * Follows the same normalise, refresh, compare, write, refresh order as the String
     * setEndpointInterface; repeating a value already stored writes nothing.
     */
    public void setName( final String value )
    {
        synchronized( this.model )
        {
            String v = value;
            
            if( v != null && v.equals( "" ) )
            {
                v = null;
            }
            
            v = PROP_NAME.decodeKeywords( v );
            
            refresh( PROP_NAME, true );
            
            // An unchanged value is detected here, so calling setName twice with the same text
            // writes once at most.
            if( ! equal( this.name.getText( false ), v ) )
            {
                validateEdit();
                
                writeName( v );
                
                refresh( PROP_NAME, false );
            }
        }
    }
    
    protected abstract void writeName( String value );
    
    /**
     * Null until first read, like the other cache fields.
     */
    private Value<String> portName = null;
    
    protected abstract String readPortName();
    
    public Value<String> getPortName()
    {
        synchronized( this.model )
        {
            if( this.portName == null )
            {
                refresh( PROP_PORT_NAME, true );
            }
            
            return this.portName;
        }
    }
    
    /**
     * Same sequence as setName, applied to the port name property.
     */
    public void setPortName( final String value )
    {
        synchronized( this.model )
        {
            String v = value;
            
            if( v != null && v.equals( "" ) )
            {
                v = null;
            }
            
            v = PROP_PORT_NAME.decodeKeywords( v );
            
            refresh( PROP_PORT_NAME, true );
            
            // Comparison against the just-refreshed text, so an edit made to the store since the
            // last read is taken into account.
            if( ! equal( this.portName.getText( false ), v ) )
            {
                validateEdit();
                
                writePortName( v );
                
                refresh( PROP_PORT_NAME, false );
            }
        }
    }
    
    protected abstract void writePortName( String value );
    
    private Value<String> serviceName = null;
    
    protected abstract String readServiceName();
    
    public Value<String> getServiceName()
    {
        synchronized( this.model )
        {
            if( this.serviceName == null )
            {
                refresh( PROP_SERVICE_NAME, true );
            }
            
            return this.serviceName;
        }
    }
    
    /**
     * Same sequence as setName, applied to the service name property.
     */
    public void setServiceName( final String value )
    {
        synchronized( this.model )
        {
            String v = value;
            
            if( v != null && v.equals( "" ) )
            {
                v = null;
            }
            
            v = PROP_SERVICE_NAME.decodeKeywords( v );
            
            refresh( PROP_SERVICE_NAME, true );
            
            if( ! equal( this.serviceName.getText( false ), v ) )
            {
                validateEdit();
                
                writeServiceName( v );
                
                refresh( PROP_SERVICE_NAME, false );
            }
        }
    }
    
    protected abstract void writeServiceName( String value );
    
    private Value<String> targetNamespace = null;
    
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
    
    /**
     * Same sequence as setName, applied to the target namespace property.
     */
    public void setTargetNamespace( final String value )
    {
        synchronized( this.model )
        {
            String v = value;
            
            if( v != null && v.equals( "" ) )
            {
                v = null;
            }
            
            v = PROP_TARGET_NAMESPACE.decodeKeywords( v );
            
            refresh( PROP_TARGET_NAMESPACE, true );
            
            if( ! equal( this.targetNamespace.getText( false ), v ) )
            {
                validateEdit();
                
                writeTargetNamespace( v );
                
                refresh( PROP_TARGET_NAMESPACE, false );
            }
        }
    }
    
    protected abstract void writeTargetNamespace( String value );
    
    private Value<String> wsdlLocation = null;
    
    protected abstract String readWsdlLocation();
    
    public Value<String> getWsdlLocation()
    {
        synchronized( this.model )
        {
            if( this.wsdlLocation == null )
            {
                refresh( PROP_WSDL_LOCATION, true );
            }
            
            return this.wsdlLocation;
        }
    }
    
    /**
     * Same sequence as setName, applied to the WSDL location property.
     */
    public void setWsdlLocation( final String value )
    {
        synchronized( this.model )
        {
            String v = value;
            
            if( v != null && v.equals( "" ) )
            {
                v = null;
            }
            
            v = PROP_WSDL_LOCATION.decodeKeywords( v );
            
            refresh( PROP_WSDL_LOCATION, true );
            
            if( ! equal( this.wsdlLocation.getText( false ), v ) )
            {
                validateEdit();
                
                writeWsdlLocation( v );
                
                refresh( PROP_WSDL_LOCATION, false );
            }
        }
    }
    
    protected abstract void writeWsdlLocation( String value );
    
    /**
     * Rebuilds one property's cached Value from its read method; a property not matched by any
     * branch is ignored.
     */
    protected void refreshProperty( ModelProperty property, final boolean broadcast )
    {
        synchronized( this.model )
        {
            // The refined property is what the identity comparisons against the PROP_ constants
            // below are made with.
            property = property.refine( this );
            
            if( property == PROP_ENABLED ) 
            {
                // Rebuilds when the value is already cached, or when broadcast is true; a
                // non-broadcast refresh of a never-read property does nothing.
                if( this.enabled != null || broadcast )
                {
                    final Value<Boolean> oldValue = this.enabled;
                    // The old wrapper is captured before the read so it can be compared with, and
                    // possibly reinstated over, the new one.
                    final String newValue = readEnabled();
                    
                    this.enabled = new Value<Boolean>( this, PROP_ENABLED, PROP_ENABLED.encodeKeywords( newValue ) );
                    // init runs before the enabled-status check so the new Value is set up before
                    // that check uses the property.
                    this.enabled.init();
                    // The returned flag lets a change in enabled status trigger a notification
                    // even when the text itself did not change.
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_ENABLED );
                    
                    // With no previous value this is the first load, so nothing is reported to
                    // listeners.
                    if( oldValue != null )
                    {
                        // Keeping the old instance when the values are equal makes the identity
                        // test below false, so an unchanged re-read raises no event.
                        if( this.enabled.equals( oldValue ) )
                        {
                            this.enabled = oldValue;
                        }
                        
                        // Example: stored text unchanged and status unchanged means no event; new
                        // text, or the same text with a changed status, notifies once.
                        if( ( this.enabled != oldValue ) || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_ENABLED );
                        }
                    }
                }
            }
            else if( property == PROP_ENDPOINT_INTERFACE ) 
            {
                // Same steps as the enabled branch, for the endpoint interface property.
                if( this.endpointInterface != null || broadcast )
                {
                    final Value<JavaTypeName> oldValue = this.endpointInterface;
                    final String newValue = readEndpointInterface();
                    
                    this.endpointInterface = new Value<JavaTypeName>( this, PROP_ENDPOINT_INTERFACE, PROP_ENDPOINT_INTERFACE.encodeKeywords( newValue ) );
                    this.endpointInterface.init();
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_ENDPOINT_INTERFACE );
                    
                    if( oldValue != null )
                    {
                        if( this.endpointInterface.equals( oldValue ) )
                        {
                            this.endpointInterface = oldValue;
                        }
                        
                        if( ( this.endpointInterface != oldValue ) || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_ENDPOINT_INTERFACE );
                        }
                    }
                }
            }
            else if( property == PROP_NAME ) 
            {
                // Same steps as the enabled branch, for the name property.
                if( this.name != null || broadcast )
                {
                    final Value<String> oldValue = this.name;
                    final String newValue = readName();
                    
                    this.name = new Value<String>( this, PROP_NAME, PROP_NAME.encodeKeywords( newValue ) );
                    this.name.init();
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_NAME );
                    
                    if( oldValue != null )
                    {
                        if( this.name.equals( oldValue ) )
                        {
                            this.name = oldValue;
                        }
                        
                        if( ( this.name != oldValue ) || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_NAME );
                        }
                    }
                }
            }
            else if( property == PROP_PORT_NAME ) 
            {
                // Same steps as the enabled branch, for the port name property.
                if( this.portName != null || broadcast )
                {
                    final Value<String> oldValue = this.portName;
                    final String newValue = readPortName();
                    
                    this.portName = new Value<String>( this, PROP_PORT_NAME, PROP_PORT_NAME.encodeKeywords( newValue ) );
                    this.portName.init();
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_PORT_NAME );
                    
                    if( oldValue != null )
                    {
                        if( this.portName.equals( oldValue ) )
                        {
                            this.portName = oldValue;
                        }
                        
                        if( ( this.portName != oldValue ) || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_PORT_NAME );
                        }
                    }
                }
            }
            else if( property == PROP_SERVICE_NAME ) 
            {
                // Same steps as the enabled branch, for the service name property.
                if( this.serviceName != null || broadcast )
                {
                    final Value<String> oldValue = this.serviceName;
                    final String newValue = readServiceName();
                    
                    this.serviceName = new Value<String>( this, PROP_SERVICE_NAME, PROP_SERVICE_NAME.encodeKeywords( newValue ) );
                    this.serviceName.init();
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_SERVICE_NAME );
                    
                    if( oldValue != null )
                    {
                        if( this.serviceName.equals( oldValue ) )
                        {
                            this.serviceName = oldValue;
                        }
                        
                        if( ( this.serviceName != oldValue ) || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_SERVICE_NAME );
                        }
                    }
                }
            }
            else if( property == PROP_TARGET_NAMESPACE ) 
            {
                // Same steps as the enabled branch, for the target namespace property.
                if( this.targetNamespace != null || broadcast )
                {
                    final Value<String> oldValue = this.targetNamespace;
                    final String newValue = readTargetNamespace();
                    
                    this.targetNamespace = new Value<String>( this, PROP_TARGET_NAMESPACE, PROP_TARGET_NAMESPACE.encodeKeywords( newValue ) );
                    this.targetNamespace.init();
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_TARGET_NAMESPACE );
                    
                    if( oldValue != null )
                    {
                        if( this.targetNamespace.equals( oldValue ) )
                        {
                            this.targetNamespace = oldValue;
                        }
                        
                        if( ( this.targetNamespace != oldValue ) || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_TARGET_NAMESPACE );
                        }
                    }
                }
            }
            else if( property == PROP_WSDL_LOCATION ) 
            {
                // Same steps as the enabled branch, for the WSDL location property.
                if( this.wsdlLocation != null || broadcast )
                {
                    final Value<String> oldValue = this.wsdlLocation;
                    final String newValue = readWsdlLocation();
                    
                    this.wsdlLocation = new Value<String>( this, PROP_WSDL_LOCATION, PROP_WSDL_LOCATION.encodeKeywords( newValue ) );
                    this.wsdlLocation.init();
                    boolean propertyEnabledStatusChanged = refreshPropertyEnabledStatus( PROP_WSDL_LOCATION );
                    
                    if( oldValue != null )
                    {
                        if( this.wsdlLocation.equals( oldValue ) )
                        {
                            this.wsdlLocation = oldValue;
                        }
                        
                        if( ( this.wsdlLocation != oldValue ) || propertyEnabledStatusChanged )
                        {
                            notifyPropertyChangeListeners( PROP_WSDL_LOCATION );
                        }
                    }
                }
            }
        }
    }
}
