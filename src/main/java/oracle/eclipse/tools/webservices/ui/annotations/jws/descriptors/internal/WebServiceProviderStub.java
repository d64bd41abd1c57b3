/*
 * Caches the provider model's values as Sapphire Value objects and routes every read and write
 * through abstract hooks that a subclass supplies. Each field stays null until its getter first
 * asks for it; that forces refreshProperty to call the read hook and wrap the text. Setters
 * normalize their input and force a fresh read. Only when the text differs do they call
 * validateEdit, the write hook and an unforced refresh that notifies listeners. All access locks
 * on the shared model object, so reads, writes and refreshes of one model do not interleave.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceProvider;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Value;

public abstract class WebServiceProviderStub extends Model implements IWebServiceProvider
{
	/**
	 * Null means not yet read. refreshProperty re-reads a null field only when forced, so an
	 * unforced refresh never loads a property nobody has asked for.
	 */
	private Value<Boolean> enabled = null;
	
	private Value<String> portName = null;
	private Value<String> serviceName = null;
	private Value<String> targetNamespace = null;
	private Value<String> wsdlLocation = null;
	
	/**
	 * @param modelStore
	 */
	public WebServiceProviderStub( ModelStore modelStore )
	{
		super( TYPE, modelStore );
	}
	
	protected abstract String readEnabled();

	public Value<Boolean> getEnabled()
	{
		synchronized( model )
		{
			// The first access forces a read. Later calls return the cached instance until a
			// refresh replaces it.
			if( this.enabled == null )
			{
				refresh( PROP_ENABLED, true );
			}

			return this.enabled;
		}
	}
	
	protected abstract String readPortName();

	public Value<String> getPortName()
	{
		synchronized( model )
		{
			if( this.portName == null )
			{
				refresh( PROP_PORT_NAME, true );
			}

			return this.portName;
		}
	}

	public void setPortName( final String portNameNew )
	{
		synchronized( model )
		{
			// An empty string becomes null, so clearing a field is stored as no value; null and
			// any non-empty text pass through unchanged. For example, "" becomes null, while
			// "Port" stays "Port".
			String portNameNewSanitized = ( portNameNew == null || !portNameNew.equals( "" ) ) ? portNameNew : null;
			portNameNewSanitized = IWebServiceProvider.PROP_PORT_NAME.decodeKeywords( portNameNewSanitized );
			// The forced refresh makes sure portName is non-null and current before the
			// comparison. Without it, a setter called before any getter would dereference null.
			refresh( IWebServiceProvider.PROP_PORT_NAME, true );

			// The write happens only when the stored text actually differs. validateEdit is called
			// just before the write hook, and only when a write will follow. The closing unforced
			// refresh works because the field is now cached: it re-reads the field and notifies
			// listeners if the new text differs.
			if( !equal( this.portName.getText( false ), portNameNewSanitized ) )
			{
				validateEdit();
				writePortName( portNameNewSanitized );
				refresh( IWebServiceProvider.PROP_PORT_NAME, false );
			}
		}
	}

	protected abstract void writePortName(final String portName);
	
	protected abstract String readServiceName();

	public Value<String> getServiceName()
	{
		synchronized( model )
		{
			if( this.serviceName == null )
			{
				refresh( PROP_SERVICE_NAME, true );
			}

			return this.serviceName;
		}
	}

	public void setServiceName( final String serviceNameNew )
	{
		synchronized( model )
		{
			// Same normalization and write sequence as setPortName. The setters differ only in the
			// property constant, the cached field and the write hook they use.
			String serviceNameNewSanitized = ( serviceNameNew == null || !serviceNameNew.equals( "" ) ) ? serviceNameNew : null;
			serviceNameNewSanitized = IWebServiceProvider.PROP_SERVICE_NAME.decodeKeywords( serviceNameNewSanitized );
			refresh( IWebServiceProvider.PROP_SERVICE_NAME, true );

			if( !equal( this.serviceName.getText( false ), serviceNameNewSanitized ) )
			{
				validateEdit();
				writeServiceName( serviceNameNewSanitized );
				refresh( IWebServiceProvider.PROP_SERVICE_NAME, false );
			}
		}
	}

	protected abstract void writeServiceName(final String serviceName);
	
	protected abstract String readTargetNamespace();

	public Value<String> getTargetNamespace()
	{
		synchronized( model )
		{
			if( this.targetNamespace == null )
			{
				refresh( PROP_TARGET_NAMESPACE, true );
			}

			return this.targetNamespace;
		}
	}

	public void setTargetNamespace( final String targetNamespaceNew )
	{
		synchronized( model )
		{
			String targetNamespaceNewSanitized = ( targetNamespaceNew == null || !targetNamespaceNew.equals( "" ) ) ? targetNamespaceNew : null;
			targetNamespaceNewSanitized = IWebServiceProvider.PROP_TARGET_NAMESPACE.decodeKeywords( targetNamespaceNewSanitized );
			refresh( IWebServiceProvider.PROP_TARGET_NAMESPACE, true );

			if( !equal( this.targetNamespace.getText( false ), targetNamespaceNewSanitized ) )
			{
				validateEdit();
				writeTargetNamespace( targetNamespaceNewSanitized );
				refresh( IWebServiceProvider.PROP_TARGET_NAMESPACE, false );
			}
		}
	}

	protected abstract void writeTargetNamespace(final String targetNamespace);
	
	protected abstract String readWsdlLocation();

	public Value<String> getWsdlLocation()
	{
		synchronized( model )
		{
			if( this.wsdlLocation == null )
			{
				refresh( PROP_WSDL_LOCATION, true );
			}

			return this.wsdlLocation;
		}
	}

	public void setWsdlLocation( final String wsdlLocationNew )
	{
		synchronized( model )
		{
			String wsdlLocationNewSanitized = ( wsdlLocationNew == null || !wsdlLocationNew.equals( "" ) ) ? wsdlLocationNew : null;
			wsdlLocationNewSanitized = IWebServiceProvider.PROP_WSDL_LOCATION.decodeKeywords( wsdlLocationNewSanitized );
			refresh( IWebServiceProvider.PROP_WSDL_LOCATION, true );

			if( !equal( this.wsdlLocation.getText( false ), wsdlLocationNewSanitized ) )
			{
				validateEdit();
				writeWsdlLocation( wsdlLocationNewSanitized );
				refresh( IWebServiceProvider.PROP_WSDL_LOCATION, false );
			}
		}
	}

	protected abstract void writeWsdlLocation(final String wsdlLocation);
	
	// Re-reads a property; an equal new value keeps the old instance so no change is reported
	@Override
	protected void refreshProperty( ModelProperty property, boolean forceRefresh )
	{
		synchronized( model )
		{
			// The identity checks below compare against this type's constants, so the property is
			// first refined against this model.
			property = property.refine( this );
			
			if( property == PROP_ENABLED )
			{
				// The value is re-read only if it was loaded before or the caller forces it. An
				// unforced refresh of a never-read property does nothing.
				if( this.enabled != null || forceRefresh )
				{
					final Value<Boolean> oldValue = this.enabled;
					String val = readEnabled();
					this.enabled = new Value<Boolean>( this, PROP_ENABLED, PROP_ENABLED.encodeKeywords( val ) );
					this.enabled.init();

					// Enabled status is refreshed even when the text is unchanged, so a status
					// change alone still leads to a notification.
					final boolean enabledStatusChanged = refreshPropertyEnabledStatus( PROP_ENABLED );
					
					// On the first load oldValue is null, so the value is stored without notifying
					// listeners.
					if( oldValue != null )
					{
						if( this.enabled.equals( oldValue ) )
						{
							this.enabled = oldValue;
						}
						
						if( this.enabled != oldValue || enabledStatusChanged )
						{
							notifyPropertyChangeListeners( PROP_ENABLED );
						}
					}
				}
			}
			else if( property == PROP_PORT_NAME )
			{
				// This branch and the three after it repeat the enabled branch, each with its own
				// field, read hook and property constant.
				if( this.portName != null || forceRefresh )
				{
					final Value<String> oldValue = this.portName;
					String val = readPortName();
					this.portName = new Value<String>( this, PROP_PORT_NAME, PROP_PORT_NAME.encodeKeywords( val ) );
					this.portName.init();

					final boolean enabledStatusChanged = refreshPropertyEnabledStatus( PROP_PORT_NAME );
					
					if( oldValue != null )
					{
						if( this.portName.equals( oldValue ) )
						{
							this.portName = oldValue;
						}
						
						if( this.portName != oldValue || enabledStatusChanged )
						{
							notifyPropertyChangeListeners( PROP_PORT_NAME );
						}
					}
				}
			}
			else if( property == PROP_SERVICE_NAME )
			{
				if( this.serviceName != null || forceRefresh )
				{
					final Value<String> oldValue = this.serviceName;
					String val = readServiceName();
					this.serviceName = new Value<String>( this, PROP_SERVICE_NAME, PROP_SERVICE_NAME.encodeKeywords( val ) );
					this.serviceName.init();

					final boolean enabledStatusChanged = refreshPropertyEnabledStatus( PROP_SERVICE_NAME );
					
					if( oldValue != null )
					{
						if( this.serviceName.equals( oldValue ) )
						{
							this.serviceName = oldValue;
						}
						
						if( this.serviceName != oldValue || enabledStatusChanged )
						{
							notifyPropertyChangeListeners( PROP_SERVICE_NAME );
						}
					}
				}
			}
			else if( property == PROP_TARGET_NAMESPACE )
			{
				if( this.targetNamespace != null || forceRefresh )
				{
					final Value<String> oldValue = this.targetNamespace;
					String val = readTargetNamespace();
					this.targetNamespace = new Value<String>( this, PROP_TARGET_NAMESPACE, PROP_TARGET_NAMESPACE.encodeKeywords( val ) );
					this.targetNamespace.init();

					final boolean enabledStatusChanged = refreshPropertyEnabledStatus( PROP_TARGET_NAMESPACE );
					
					if( oldValue != null )
					{
						// For example, re-reading the text "urn:a" while "urn:a" is cached keeps
						// the cached object. Listeners then hear of the refresh only if the
						// enabled status flipped.
						if( this.targetNamespace.equals( oldValue ) )
						{
							this.targetNamespace = oldValue;
						}
						
						if( this.targetNamespace != oldValue || enabledStatusChanged )
						{
							notifyPropertyChangeListeners( PROP_TARGET_NAMESPACE );
						}
					}
				}
			}
			else if( property == PROP_WSDL_LOCATION )
			{
				if( this.wsdlLocation != null || forceRefresh )
				{
					final Value<String> oldValue = this.wsdlLocation;
					String val = readWsdlLocation();
					this.wsdlLocation = new Value<String>( this, PROP_WSDL_LOCATION, PROP_WSDL_LOCATION.encodeKeywords( val ) );
					this.wsdlLocation.init();

					final boolean enabledStatusChanged = refreshPropertyEnabledStatus( PROP_WSDL_LOCATION );
					
					if( oldValue != null )
					{
						if( this.wsdlLocation.equals( oldValue ) )
						{
							this.wsdlLocation = oldValue;
						}
						
						if( this.wsdlLocation != oldValue || enabledStatusChanged )
						{
							notifyPropertyChangeListeners( PROP_WSDL_LOCATION );
						}
					}
				}
			}
		}
	}
}
