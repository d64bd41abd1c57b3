/*
 * Model element for one WSDL fault and the Java class it maps to. Its display name follows
 * FaultName, ClassName and the root's DisplayNameType, so it refreshes when either name or the
 * naming mode changes. The fault name is fixed; the class name and its Javadoc are the editable
 * parts.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.providers.BindingsDefaultValueProvider;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.MappedModelPropertyValidator;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.MappedModelValidator;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Image;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.LongString;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

@Image( path = "images/icons/bindings/fault-icon.png" )
public interface IFault extends IBindingsModel
{
	/**
	 * Hides the inherited TYPE so these properties, including the redeclared display name, are
	 * registered on IFault.
	 */
	ElementType TYPE = new ElementType( IFault.class );
	
	// *** Display name ***
	
    @DependsOn({ "FaultName", "ClassName", "/DisplayNameType" }) // '/DisplayNameType' refers to the property on the root element
    @ReadOnly
    ValueProperty PROP_DISPLAY_NAME = new ValueProperty( TYPE, "DisplayName" );

    /**
     * Redeclared so the getter binds to this type's display-name property and its DependsOn list.
     */
    @Override
    Value<String> getDisplayName();
    
	
	// *** FaultName ***

	@Label( standard = "Fault" )
	@ReadOnly
    @Service( impl = MappedModelValidator.class )
	ValueProperty PROP_FAULT_NAME = new ValueProperty ( TYPE, "FaultName" );
	
	/**
	 * Read-only and checked by MappedModelValidator, the same pairing used for the port type name
	 * of IEndpointInterface.
	 */
	Value<String> getFaultName();
	void setFaultName(String value);
	
	
	// *** ClassName ***
    
    @Label( standard = "Class name" )
	@Services( { @Service( impl = MappedModelPropertyValidator.class ), @Service( impl = BindingsDefaultValueProvider.class ) } )
    ValueProperty PROP_CLASS_NAME = new ValueProperty( TYPE, "ClassName" );

    /**
     * BindingsDefaultValueProvider supplies the name used when none is set.
     */
    Value<String> getClassName();
    void setClassName(String value);    

    
    // *** ClassJavadoc ***
    
    @Label( standard = "Class JavaDoc")	
    @LongString
    ValueProperty PROP_CLASS_JAVADOC = new ValueProperty( TYPE, "ClassJavadoc" );

    Value<String> getClassJavadoc();
    void setClassJavadoc(String value);   
}
