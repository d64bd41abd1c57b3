/*
 * Sapphire model element for a client proxy invocation form: the user picks a port name, an
 * invocation class and a method on that class, and execute() hands the finished model to a
 * delegate. Values are held through the getter and setter pairs that Sapphire binds to each PROP_
 * constant by property name, and the annotations supply validation, possible values and reference
 * resolution. The target method depends on the client class, so the class should be set before the
 * method can resolve.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.internal.ClientClassListener;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services.IClientProxyModelToIFileConversionService;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services.IClientProxyModelToIFolderConversionService;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services.ITypeValidationService;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services.InitialClassNameProvider;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services.JavaMethodsValueProvider;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services.MethodReferenceService;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services.ProjectIMemberPossibleValues;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ExecutableElement;
import org.eclipse.sapphire.ReferenceValue;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.java.JavaTypeName;
import org.eclipse.sapphire.modeling.ProgressMonitor;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.DelegateImplementation;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Listeners;
import org.eclipse.sapphire.modeling.annotations.MustExist;
import org.eclipse.sapphire.modeling.annotations.Reference;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

/**
 * Model of a client proxy invocation: port, invocation class and invocation method.
 */
@Services({ @Service(impl = IClientProxyModelToIFileConversionService.class), 
			@Service(impl = IClientProxyModelToIFolderConversionService.class)})
public interface IClientProxyModel extends ExecutableElement {

	// Declared before the properties because each property constant is built with it.
	ElementType TYPE = new ElementType( IClientProxyModel.class );

	public Value<String> getPortName();	
	public void setPortName( String type );

	// Required and MustExist make an empty or unresolved port name a validation error; the offered
	// choices come from ProjectIMemberPossibleValues.
	@Label(standard = "c&lient proxy class" )
	@Required
	@MustExist
	@Service(impl = ProjectIMemberPossibleValues.class)
	@DefaultValue(text = "")
	public static final ValueProperty PROP_PORT_NAME = new ValueProperty(TYPE, "PortName");


	public ReferenceValue<JavaTypeName,JavaType> getClientClass( );
	public void setClientClass( JavaTypeName clientClassType);
	public void setClientClass( String clientClassFullName);

	// The value is a Java type name that resolves to a JavaType; ClientClassListener runs on
	// changes, and ITypeValidationService adds checks beyond MustExist. Interface fields are
	// implicitly public static final, so this matches the other constants.
	@Type(base = JavaTypeName.class)
	@Reference( target = JavaType.class )
	@Services({@Service(impl = InitialClassNameProvider.class),@Service(impl = ITypeValidationService.class)})
	@Label(standard = "invocation &class")
	@MustExist
    @Required
    @Listeners(ClientClassListener.class)
	@DefaultValue(text = "")
	ValueProperty PROP_CLIENT_CLASS
	= new ValueProperty( TYPE, "ClientClass" );


	public ReferenceValue<String,IMethod> getTargetMethod( );	
	public void setTargetMethod( String selection );	
	// Resolved to an IMethod by MethodReferenceService, with JavaMethodsValueProvider listing the
	// candidates; DependsOn makes Sapphire refresh this property whenever ClientClass changes.
	@Label(standard = "invocation &method" )	
	@Reference( target = IMethod.class )
	@Required
	@MustExist
	@DependsOn("ClientClass")
	@Services({@Service(impl = JavaMethodsValueProvider.class), @Service(impl = MethodReferenceService.class)})
	public static final ValueProperty PROP_TARGET_METHOD = new ValueProperty( TYPE, "TargetMethod" );

	
	
    // Sapphire routes execute to ClientProxyUpdateExisting instead of needing an implementation
    // here.
    @DelegateImplementation(ClientProxyUpdateExisting.class)
    Status execute(ProgressMonitor progressMonitor);	
}
