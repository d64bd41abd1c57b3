/*
 * Model element for one endpoint interface, listed under the EndpointInterfaces of IBindings. Its
 * display name is refreshed from the WSDL port type name, the Java interface name and the root's
 * DisplayNameType, so switching the root's mode relabels each interface. The port type is fixed.
 * The Java interface name, its Javadoc and two mapping flags can be edited, and the element owns
 * lists of services and methods.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.providers.BindingsDefaultValueProvider;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.MappedModelPropertyValidator;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.MappedModelValidator;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.LongString;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IEndpointInterface extends IBindingsModel
{
	/**
	 * Hides the inherited TYPE so the properties here, including the redeclared display name,
	 * belong to IEndpointInterface.
	 */
	ElementType TYPE = new ElementType( IEndpointInterface.class );

	// *** Display name ***
	
    @DependsOn({ "PortTypeName", "InterfaceName", "/DisplayNameType" }) // '/DisplayNameType' refers to the property on the root element
    @ReadOnly
    ValueProperty PROP_DISPLAY_NAME = new ValueProperty( TYPE, "DisplayName" );

    /**
     * Overrides the base getter so it binds to this type's PROP_DISPLAY_NAME, which carries the
     * DependsOn list.
     */
    @Override
    Value<String> getDisplayName();

	
	// *** PortTypeName ***
	
	@Label( standard = "Port type")
	@ReadOnly
    @Service( impl = MappedModelValidator.class )
	ValueProperty PROP_PORT_TYPE_NAME = new ValueProperty ( TYPE, "PortTypeName" );
	
	/**
	 * Read-only and checked by MappedModelValidator rather than the property validator used on the
	 * editable fields.
	 */
	Value<String> getPortTypeName();
	void setPortTypeName(String value);
	
		
	// *** InterfaceName ***
    
	
	@Label( standard = "Interface name")
	@Services( { @Service( impl = MappedModelPropertyValidator.class ), @Service( impl = BindingsDefaultValueProvider.class ) } )
    ValueProperty PROP_INTERFACE_NAME = new ValueProperty( TYPE, "InterfaceName" );

    /**
     * Editable, with a default supplied by BindingsDefaultValueProvider when no name is set.
     */
    Value<String> getInterfaceName();
    void setInterfaceName(String value);    


    // *** InterfaceJavadoc ***
    
    @Label( standard = "Interface JavaDoc")	
    @LongString
    ValueProperty PROP_INTERFACE_JAVADOC = new ValueProperty( TYPE, "InterfaceJavadoc" );

    Value<String> getInterfaceJavadoc();
    void setInterfaceJavadoc(String value);   

    
    // *** WrapperStyleEnabled ***
	
	@Type( base = java.lang.Boolean.class )
	@Label( standard = "Wrapper Style")
	@Service( impl = BindingsDefaultValueProvider.class )
    ValueProperty PROP_WRAPPER_STYLE_ENABLED = new ValueProperty( TYPE, "WrapperStyleEnabled");

    /**
     * These two flags mirror the same-named properties on IBindings; there is no MIME content flag
     * at this level.
     */
    Value<Boolean> isWrapperStyleEnabled();
    void setWrapperStyleEnabled( Boolean value );
    void setWrapperStyleEnabled( String value );
    

    // *** AsyncMappingEnabled ***
	
	@Type( base = java.lang.Boolean.class )
	@Label( standard = "Async Mapping (applies to client side only)")
	@Service( impl = BindingsDefaultValueProvider.class )
	ValueProperty PROP_ASYNC_MAPPING_ENABLED = new ValueProperty( TYPE, "AsyncMappingEnabled" );

    Value<Boolean> isAsyncMappingEnabled();
    void setAsyncMappingEnabled( Boolean value );
    void setAsyncMappingEnabled( String value );

    
    // *** Services ***
	
	@Label( standard = "Services")
    @ReadOnly
    @Type( base = IService.class )
	ListProperty PROP_SERVICES = new ListProperty( TYPE, "Services" );

	/**
	 * Read-only list of IService entries.
	 */
	ElementList<IService> getServices();
 
	
	// *** Methods ***
	
	@Type( base = IMethod.class )
	ListProperty PROP_METHODS = new ListProperty( TYPE, "Methods" );

	/**
	 * IMethod here is this package's model type, not the JDT IMethod used by the completion
	 * contexts; unlike Services, this list is not read-only.
	 */
	ElementList<IMethod> getMethods();

}
