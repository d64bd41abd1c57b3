/*
 * Backs the IBindings model element with a JWSModelGroup. init builds mappers that tie each
 * bindings property to a property of the group or of its Java package. createBinding then returns
 * those mappers to the framework as value and list bindings. The six value mappers are registered
 * with the base class, so validateMappedModels checks their source models. Endpoint interfaces and
 * handler chains use LayeredListPropertyMapper instances whose factories wrap each child model in
 * its own resource. init must run before createBinding or any typed accessor, since every mapper
 * field stays null until then.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.eclipse.tools.webservices.model.jws.JWSHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.JWSJavaPackage;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.LayeredListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.DisplayNameType;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindings;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IEndpointInterface;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IErrorNode;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandlerChain;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.ResourceStore;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.localization.LocalizationService;

/**
 * A Resource implementation for backing the bindings model
 */
public class BindingsResource 
    extends AbstractBindingsModelResource< JWSModelGroup >
    
{    
    /**
     * String-valued mappers; each reads from and writes to the JWSModelGroup or its Java package
     * element chosen in init.
     */
    private ValuePropertyMapper<Value<String>> wsdlUri;
    private ValuePropertyMapper<Value<String>> packageName;
    private ValuePropertyMapper<Value<String>> packageJavadoc;

    /**
     * Boolean flags; the mappers still exchange text, so read yields strings such as "true" while
     * setValue takes either a Boolean or a String.
     */
    private ValuePropertyMapper<Value<Boolean>> asyncMapping;
    private ValuePropertyMapper<Value<Boolean>> mimeContent;
    private ValuePropertyMapper<Value<Boolean>> wrapperStyle;

    /**
     * Child-list mappers. createBinding returns them directly as the list bindings, and they are
     * not passed to registerMapper.
     */
    private LayeredListPropertyMapper< JWSModel, IEndpointInterface > endpoints;
    private LayeredListPropertyMapper< JWSHandlerChain, IHandlerChain > handlerChains;
    
    /**
     * Held here because setDisplayNameType and getDisplayNameType are overridden to use this field
     * instead of the nearest IBindings element. The base class getDisplayName reads it through the
     * overridden getter. It starts as JAVA.
     */
    private DisplayNameType displayNameType = DisplayNameType.JAVA;
    
    /**
     * Supplies adapters, the out-of-date check and localization; saving does not go through it.
     */
    private final ResourceStore store;
    
    public BindingsResource( ResourceStore store, JWSModelGroup base )
    {
        // A null parent makes this the top resource of the bindings tree; the endpoint and
        // handler-chain resources created in init name this instance as their parent.
        super( null, base );
        
        this.store = store;
    }
    
    @Override
    public void init( final Element element )
    {
        // super.init runs first so element() returns the element that registerMapper compares each
        // mapper's target model against.
        super.init( element );

        // Mapper arguments are the source property, the source element, the target bindings
        // property and the target element, in that order.
        this.wsdlUri = new ValuePropertyMapper( 
                        JWSModelGroup.PROP_WSDL_URI, (Element)getBase(), 
                                IBindings.PROP_WSDL_URI, element );
        
        // content(true) creates the Java package child when it is absent, so both package mappers
        // always get a source element.
        this.packageName = new ValuePropertyMapper
                ( JWSJavaPackage.PROP_NAME, ((JWSModelGroup)this.getBase()).getJavaPackage().content(true),
                            IBindings.PROP_PACKAGE_NAME, element );
        
        this.packageJavadoc = new ValuePropertyMapper
                ( JWSJavaPackage.PROP_JAVA_DOC, ((JWSModelGroup)this.getBase()).getJavaPackage().content(true),
                        IBindings.PROP_PACKAGE_JAVADOC, element );

        this.asyncMapping = new ValuePropertyMapper
                ( JWSModelGroup.PROP_ASYNC_ENABLED, (Element)getBase(),
                        IBindings.PROP_ASYNC_MAPPING_ENABLED, element );

        this.mimeContent = new ValuePropertyMapper
                ( JWSModelGroup.PROP_MIME_CONTENT_ENABLED, (Element)getBase(),
                        IBindings.PROP_MIME_CONTENT_ENABLED, element );

        this.wrapperStyle = new ValuePropertyMapper
                ( JWSModelGroup.PROP_WRAPPER_STYLE_ENABLED, (Element)getBase(),
                        IBindings.PROP_WRAPPER_STYLE_ENABLED, element );
        
        // Each JWSModel in the group's web services list becomes an IEndpointInterface child
        // backed by an EndpointInterfaceResource whose parent is this resource.
        this.endpoints = new LayeredListPropertyMapper
                                ( JWSModelGroup.PROP_JAVA_WEBSERVICES, 
                                        (Element)getBase(), 
                                            IBindings.PROP_ENDPOINT_INTERFACES, 
                                                element, 
                  new LayeredListPropertyMapper.IListResourceFactory<JWSModel, IEndpointInterface>() 
                { 
                    @Override
                    public Resource createNewResource( ElementType type, 
                                                        JWSModel fromElement, 
                                                            ElementList<IEndpointInterface> parent )
                    {
                        return new EndpointInterfaceResource( 
                                BindingsResource.this, fromElement);
                    }

                    @Override
                    public void setUnderlyingElementForType( ElementType type, 
                                                                JWSModel fromModel ) 
                    {
                        // This is left blank intentionally
                    }

                    // Every endpoint list entry reports IEndpointInterface.TYPE, whatever the
                    // resource.
                    public ElementType type( Resource resource )
                    {
                        return IEndpointInterface.TYPE;
                    }
                    
                });
        
        // Each JWSHandlerChain in the group becomes an IHandlerChain child backed by a
        // HandlerChainResource parented to this resource.
        this.handlerChains = new LayeredListPropertyMapper
                            ( JWSModelGroup.PROP_HANDLER_CHAINS, 
                                (Element)getBase(), 
                                    IBindings.PROP_HANDLER_CHAINS, 
                                        element, 
                  new LayeredListPropertyMapper.IListResourceFactory<JWSHandlerChain, IHandlerChain>() 
                      {

                          @Override
                          public Resource createNewResource( ElementType type, 
                                                                JWSHandlerChain fromElement, 
                                                                    ElementList<IHandlerChain> parent )
                          {
                              return new HandlerChainResource( 
                                      BindingsResource.this, fromElement);
                          }

                          public ElementType type( Resource resource )
                          {
                              return IHandlerChain.TYPE;
                          }

                          @Override
                          public void setUnderlyingElementForType( ElementType type,
                                          JWSHandlerChain fromModel )
                          {
                            // This is left blank intentionally
                          }
                      });
        
        // Each value mapper was built with element as its target, so registerMapper accepts all
        // six. It keys them by target property and adds their source elements to the validated
        // set.
        registerMapper( this.wsdlUri );
        registerMapper( this.packageName );
        registerMapper( this.packageJavadoc );
        registerMapper( this.asyncMapping );
        registerMapper( this.mimeContent );
        registerMapper( this.wrapperStyle );
    }

    /**
     * Creates the binding for the given property from the mappers
     * held by this resource
     */
    @Override
    protected PropertyBinding createBinding( final Property prop )
    {
        // Chooses the binding by comparing the property definition by identity with the IBindings
        // constants; any other property gets null. The list mappers are returned as the same
        // instances on every call. Value bindings and the error node list are new objects each
        // time.
        final PropertyDef propertyDef = prop.definition();
        
        PropertyBinding retValue = null;
        
        if( propertyDef == IBindings.PROP_ENDPOINT_INTERFACES  )
        {
            retValue = this.endpoints;
        }
        else if( propertyDef == IBindings.PROP_HANDLER_CHAINS )
        {
            retValue = this.handlerChains;
        }
        else if( propertyDef == IBindings.PROP_ERROR_NODES )
        {
            // Error nodes come from a fresh ListPropertyBinding that reads the bindings set's
            // invalid entries.
            retValue = getErrorNodes( this );
        }
        else if( propertyDef == IBindings.PROP_ASYNC_MAPPING_ENABLED )
        {
            retValue = createValuePropertyMapperBinding( this.asyncMapping );
        }
        else if( propertyDef == IBindings.PROP_MIME_CONTENT_ENABLED )
        {
            retValue = createValuePropertyMapperBinding( this.mimeContent );
        }
        else if( propertyDef == IBindings.PROP_WSDL_URI )
        {
            retValue = createValuePropertyMapperBinding( this.wsdlUri );
        }
        else if( propertyDef == IBindings.PROP_WRAPPER_STYLE_ENABLED )
        {
            retValue = createValuePropertyMapperBinding( this.wrapperStyle );
        }
        else if( propertyDef == IBindings.PROP_PACKAGE_JAVADOC )
        {
            retValue = createValuePropertyMapperBinding( this.packageJavadoc );
        }
        else if( propertyDef == IBindings.PROP_PACKAGE_NAME )
        {
            retValue = createValuePropertyMapperBinding( this.packageName );
        }
        else if( propertyDef == IBindings.PROP_DISPLAY_NAME )
        {
            // Display name is read-only: writes are dropped, and read derives the name from the
            // current display name type.
            retValue = new ValuePropertyBinding()
            {
                
                @Override
                public void write( String str )
                {
                    // Intentionally left blank.
                }
                
                @Override
                public String read()
                {
                    return getDisplayName();
                }
            };
        }
        else if( propertyDef == IBindings.PROP_DISPLAY_NAME_TYPE )
        {
            retValue = new ValuePropertyBinding()
            {
                @Override
                public void write( String str )
                {
                    // The string is compared case-insensitively with each constant's toString; one
                    // matching neither leaves the current type unchanged. Since setDisplayNameType
                    // is overridden here, the choice is stored only in this resource.
                    if( DisplayNameType.WSDL.toString().equalsIgnoreCase( str ) )
                    {
                        setDisplayNameType( DisplayNameType.WSDL );
                    }
                    if( DisplayNameType.JAVA.toString().equalsIgnoreCase( str ) )
                    {
                        setDisplayNameType( DisplayNameType.JAVA );
                    }
                }
                
                @Override
                public String read()
                {
                    return getDisplayNameType().toString();
                }
            };
        }
        
        return retValue;
    }
    
    /**
     * Return the String representation of the flag as in text "true"
     * 
     * @return
     *  "true" and "false" for isAsyncMappingEnabled
     */
    public String isAsyncMappingEnabled()
    {
        // Returns the mapper's text form of the flag rather than a Boolean.
        return this.asyncMapping.read();
    }

    /**
     * Set the Async Mapping flag
     * @param enabled
     *  The flag to set
     */
    public void setAsyncMappingEnabled(final Boolean enabled)
    {
        this.asyncMapping.setValue(enabled);
    }
    
    /**
     * Set the Async Mapping flag based on text ("true"/"false")
     * @param enabled
     */
    public void setAsyncMappingEnabled(final String enabled)
    {
        // Both overloads delegate to the same mapper's setValue, so a Boolean and its text form
        // set the same property.
        this.asyncMapping.setValue(enabled);
    }
    
    /**
     * Get the mime content setting as a string "true"/"false"
     * @return
     */
    public String isMimeContentEnabled()
    {
        return this.mimeContent.read();
    }
    
    /**
     * Set the mime content setting
     */
    public void setMimeContentEnabled(final Boolean enabled)
    {
        this.mimeContent.setValue(enabled);
    }
    
    /**
     * Set the mime content setting as a string "true"/"false"
     * @param enabled
     */
    public void setMimeContentEnabled(final String enabled)
    {
        this.mimeContent.setValue(enabled);
    }
    
    /**
     * Find out if we are wrapper style, as a string "true"/"false"
     * @return
     */
    public String isWrapperStyleEnabled()
    {
        return this.wrapperStyle.read();
    }
    
    /**
     * Set wrapper style
     * @param enabled
     */
    public void setWrapperStyleEnabled(final Boolean enabled)
    {
        this.wrapperStyle.setValue(enabled);
    }
    
    /**
     * Set wrapper style flag, String variant
     * @param enabled
     */
    public void setWrapperStyleEnabled(final String enabled)
    {
        this.wrapperStyle.setValue(enabled);
    }
    
    
    /**
     * Our specific get/set methods for the given model, simple
     * accessors/mutators for our various properties handled as mappers 
     */

    public String getPackageJavadoc()
    {
        return this.packageJavadoc.read();
    }

    public String getPackageName()
    {
        return this.packageName.read();
    }
    
    public void setPackageName( final String packageName )
    {
        this.packageName.setValue( packageName );
    }

    public void setPackageJavadoc( final String packageJavadoc )
    {
        this.packageJavadoc.setValue( packageJavadoc );
    }
    
    public String getWsdlUri()
    {
        return this.wsdlUri.read();
    }

    public void setWsdlUri( final String wsdlUri )
    {
        this.wsdlUri.setValue( wsdlUri );
    }
    
    /**
     * Turns rebroadcasting on or off for both list mappers together; the value mappers are
     * unaffected.
     */
    void setListenersEnabled( final boolean enabled )
    {
        this.endpoints.setRebroadcastEnabled( enabled );
        this.handlerChains.setRebroadcastEnabled( enabled );
    }

    @Override
    public void setDisplayNameType( final DisplayNameType displayNameType )
    {
        // Replaces the base behaviour, which writes to the nearest IBindings element.
        this.displayNameType = displayNameType;
    }
    
    @Override
    public DisplayNameType getDisplayNameType()
    {
        return this.displayNameType;
    }

    @Override
    public < A > A adapt( Class< A > adapterType )
    {
        // Adapters from the store take precedence; super.adapt is asked only when the store
        // returns null. The base class validation cache gets its IFile through this method.
        A adapter = store.adapt( adapterType );
        
        if ( adapter == null )
        {
            adapter = super.adapt( adapterType );
        }
        return adapter;
    }

    public boolean isOutOfDate()
    {
        return this.store.isOutOfDate();
    }
    
    @Override
    public void save() throws ResourceStoreException
    {
        // Saves through the base model's own resource, not through this resource's store.
        this.getBase().resource().save();
    }

    protected LocalizationService initLocalizationService( final Locale locale )
    {
        // Localization for each locale is delegated to the store.
        return this.store.getLocalizationService( locale );
    }
    
    /**
     * Each call builds a separate list binding with its own cached list; the given resource
     * becomes the parent of every ErrorNodeResource it creates.
     */
    public ListPropertyBinding getErrorNodes( final Resource resource )
    {
        ListPropertyBinding controller = new ListPropertyBinding()
        {
               private List< Resource > list = new ArrayList< Resource >();

              // On the first read that finds invalid entries, a single ErrorNodeResource is added
              // and kept. Later reads return that cached list without re-checking. Three invalid
              // entries still give a one-entry list.
              public List< Resource > read()
              {
                  // A cache to get past the fact we need to wire this RIGHT ONCE ONLY
                  if( list.isEmpty() 
                          && getBase().getBindingsSet().content().getInvalids().size() > 0 )
                  {
                      ErrorNodeResource errResource = new ErrorNodeResource( resource, getBase() );
                      list.add( errResource );
                  }

                  return list;
              }

              // The position-aware insert first builds the node through the private overload, then
              // places it with move.
              public Resource insert( final ElementType type, 
                                      final int position )
              {
                    // insert the item to the end
                    Resource resource = insert( type );
                    // now move it to where it should go
                    move( resource, position );

                    return resource;
              }
          
              // Here resource refers to the parameter of getErrorNodes, because no local variable
              // shadows it in this method.
              private Resource insert( final ElementType type)
              {
                    ErrorNodeResource errResource = new ErrorNodeResource( resource, getBase() );
                    return errResource;
              }
          
              public ElementType type( final Resource resource )
              {
                  // Every error list entry reports IErrorNode.TYPE, whatever the resource.
                  return IErrorNode.TYPE;
              }
        };
        
        return controller;
    }
}
