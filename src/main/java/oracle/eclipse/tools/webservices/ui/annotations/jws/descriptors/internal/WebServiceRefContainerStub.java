/*
 * Holds the container's single optional web service reference. It loads the reference lazily
 * through the refreshWebServiceRef hook and creates one on request through createWebServiceRef.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRef;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRefContainer;

import org.eclipse.sapphire.modeling.Model;
import org.eclipse.sapphire.modeling.ModelProperty;
import org.eclipse.sapphire.modeling.ModelStore;

public abstract class WebServiceRefContainerStub extends Model implements
		IWebServiceRefContainer
{
	private IWebServiceRef webServiceRef = null;
	/**
	 * Needed because a null webServiceRef is a valid loaded state. This flag separates "never
	 * read" from "read and empty".
	 */
	private boolean webServiceRefCached = false;

	public WebServiceRefContainerStub( ModelStore modelStore )
	{
		super( TYPE, modelStore );
	}

	public IWebServiceRef getWebServiceRef()
	{
		return getWebServiceRef( false );
	}

	public IWebServiceRef getWebServiceRef( final boolean createIfNecessary )
	{
		synchronized( model )
		{
			if( !this.webServiceRefCached )
			{
				refresh( PROP_WEB_SERVICE_REF, true );
			}

			// Creation happens only when no reference exists and the caller asked for one. The
			// forced refresh after the hook picks up the new reference and notifies listeners.
			if( this.webServiceRef == null && createIfNecessary )
			{
				validateEdit();
				createWebServiceRef();
				refresh( PROP_WEB_SERVICE_REF, true );
			}

			return this.webServiceRef;
		}
	}
	
	protected abstract void createWebServiceRef();
	
	protected abstract IWebServiceRef refreshWebServiceRef();
	
	@Override
	protected void refreshProperty( ModelProperty property, boolean forceRefresh )
	{
		synchronized( model )
		{
			property = property.refine( this );
			
			if( property == PROP_WEB_SERVICE_REF )
			{
				if( this.webServiceRefCached || forceRefresh )
				{
					this.webServiceRefCached = true;
					IWebServiceRef element = null;
					element = refreshWebServiceRef();
					
					final boolean enabledStatusChanged = refreshPropertyEnabledStatus( PROP_WEB_SERVICE_REF );
					
					// When the hook returns a different instance, the old one is disposed before
					// it is replaced. If the instance is the same, listeners are notified only
					// when the enabled status changed.
					if( this.webServiceRef != element )
					{
						if(this.webServiceRef != null )
						{
							this.webServiceRef.dispose();
						}
						
						this.webServiceRef = element;
						notifyPropertyChangeListeners( PROP_WEB_SERVICE_REF );
					}
					else if( enabledStatusChanged )
					{
						notifyPropertyChangeListeners( PROP_WEB_SERVICE_REF );
					}
				}
			}
		}
	}
}
