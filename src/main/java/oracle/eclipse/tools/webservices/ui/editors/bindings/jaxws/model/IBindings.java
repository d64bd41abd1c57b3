/*
 * Root element of the JAX-WS bindings model edited by JAXWSBindingsEditor. It holds file-wide
 * settings: the WSDL URI, the package name and its Javadoc, and three Boolean mapping switches. It
 * also holds three child lists: handler chains, endpoint interfaces and error nodes. Sapphire
 * binds each getter and setter to the property whose name matches, so renaming only one side
 * breaks the binding.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.providers.BindingsDefaultValueProvider;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.MappedModelPropertyValidator;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.LongString;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IBindings extends IBindingsModel
{
	/**
	 * Hides IBindingsModel.TYPE; the properties below pass this TYPE, so they are registered on
	 * IBindings.
	 */
	ElementType TYPE = new ElementType( IBindings.class );
		
	// *** WsdlUri ***
	
	@Label( standard = "WSDL URI")
	@Service( impl = MappedModelPropertyValidator.class )
	@Required
    ValueProperty PROP_WSDL_URI = new ValueProperty( TYPE, "WsdlUri");
 
    /**
     * Required makes an empty WSDL URI a validation problem; JAXWSBindingsEditor.getWsdlUri reads
     * this value's text.
     */
    Value<String> getWsdlUri();
    void setWsdlUri(String value);	

		
	// *** PackageName ***
    	
	@Label( standard = "Package name")
	@Services( { @Service( impl = MappedModelPropertyValidator.class ), @Service( impl = BindingsDefaultValueProvider.class ) } )
    ValueProperty PROP_PACKAGE_NAME = new ValueProperty( TYPE, "PackageName");
    
    /**
     * BindingsDefaultValueProvider supplies the value shown when none is set, alongside the shared
     * property validator.
     */
    Value<String> getPackageName();
    void setPackageName(String value);
    
        
    // *** PackageJavaDoc ***
    
    @Label( standard = "Package JavaDoc")	
    @LongString
    ValueProperty PROP_PACKAGE_JAVADOC = new ValueProperty( TYPE, "PackageJavadoc");

    Value<String> getPackageJavadoc();
    void setPackageJavadoc(String value);   
 

    // *** WrapperStyleEnabled ***
	
	@Type( base = java.lang.Boolean.class )
	@Label( standard = "Wrapper Style")
	@Service( impl = BindingsDefaultValueProvider.class )
    ValueProperty PROP_WRAPPER_STYLE_ENABLED = new ValueProperty( TYPE, "WrapperStyleEnabled");

    Value<Boolean> isWrapperStyleEnabled();
    void setWrapperStyleEnabled( Boolean value );
    /**
     * The String overload accepts text that Sapphire converts to Boolean, matching the Boolean
     * type declared on the property.
     */
    void setWrapperStyleEnabled( String value );
	
	
    // *** AsyncMappingEnabled ***
	
	@Type( base = java.lang.Boolean.class )
	@Label( standard = "Async Mapping (applies to client side only)")
	@Service( impl = BindingsDefaultValueProvider.class )
	ValueProperty PROP_ASYNC_MAPPING_ENABLED = new ValueProperty( TYPE, "AsyncMappingEnabled" );

    Value<Boolean> isAsyncMappingEnabled();
    void setAsyncMappingEnabled( Boolean value );
    void setAsyncMappingEnabled( String value );
    

    
    // *** MimeContentMapping ***
	
	@Type( base = java.lang.Boolean.class )
	@Label( standard = "MIME Content")
	@Service( impl = BindingsDefaultValueProvider.class )
	ValueProperty PROP_MIME_CONTENT_ENABLED = new ValueProperty( TYPE, "MimeContentEnabled" );

    /**
     * Unlike the two flags above, this one has no counterpart on IEndpointInterface.
     */
    Value<Boolean> isMimeContentEnabled();
    void setMimeContentEnabled( Boolean value );
    void setMimeContentEnabled( String value );
    
  
    // *** HandlerChains ***
    
    @Type( base = IHandlerChain.class )
    ListProperty PROP_HANDLER_CHAINS = new ListProperty( TYPE, "HandlerChains" );

	/**
	 * The only list here without ReadOnly, so handler chains can be inserted and removed through
	 * the model.
	 */
	ElementList<IHandlerChain> getHandlerChains();

	
	// *** EndpointInterfaces ***
	
    @Type( base = IEndpointInterface.class )
    @ReadOnly
    ListProperty PROP_ENDPOINT_INTERFACES = new ListProperty( TYPE, "EndpointInterfaces" );

	/**
	 * Read-only, so entries can't be added through this list; each is an IEndpointInterface with
	 * its own settings.
	 */
	ElementList<IEndpointInterface> getEndpointInterfaces();

		
	// *** ErrorNodes ***
	
	@Type( base = IErrorNode.class )
	@ReadOnly
	ListProperty PROP_ERROR_NODES = new ListProperty( TYPE, "ErrorNodes" );

	/**
	 * Read-only list of IErrorNode groups, each holding IError entries.
	 */
	ElementList<IErrorNode> getErrorNodes();

}
