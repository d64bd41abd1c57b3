/*
 * Models the binding of one port: a read-only port name, an editable class name and class Javadoc,
 * and a MIME content switch. The class name and the MIME switch take defaults from
 * BindingsDefaultValueProvider. The mapped-model validators check the port and class names. The
 * display name is refreshed from the port name, the class name and the root's DisplayNameType.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.providers.BindingsDefaultValueProvider;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.MappedModelPropertyValidator;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.MappedModelValidator;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Image;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.LongString;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

/**
 * <p>
 * IService Model 
 * </p>
 *
 */

@Image(path ="images/icons/bindings/port-icon.png")
public interface IService extends IBindingsModel
{
	
	ElementType TYPE = new ElementType(IService.class);

	/**
	 * The slash-led /DisplayNameType is resolved from the model root, so one root setting drives
	 * the display name of each service element.
	 */
	@ReadOnly
	@DependsOn({"PortName"  ,"ClassName","/DisplayNameType"})
	ValueProperty PROP_DISPLAY_NAME = new ValueProperty(TYPE, "DisplayName");

	@Override
	Value<String> getDisplayName();
	
	@Label(standard="Port")
	@ReadOnly
	@Service(impl = MappedModelValidator.class)
    ValueProperty PROP_PORT_NAME = new ValueProperty(TYPE, "PortName");

	Value<String> getPortName();

	void setPortName(final String value);

	/**
	 * The validator checks an entered class name; when none is entered, the default provider
	 * supplies the value reported.
	 */
	@Label(standard="Class name")
	@Services(value = {
		@Service(impl = MappedModelPropertyValidator.class), 
		@Service(impl = BindingsDefaultValueProvider.class)
		})
    ValueProperty PROP_CLASS_NAME = new ValueProperty(TYPE, "ClassName");

	Value<String> getClassName();

	void setClassName(final String value);

	@Label(standard="Class JavaDoc")
    @LongString
    ValueProperty PROP_CLASS_JAVADOC = new ValueProperty(TYPE, "ClassJavadoc");

	Value<String> getClassJavadoc();

	void setClassJavadoc(final String value);

	@Type(base = Boolean.class)
	@Label(standard="MIME Content")
    @Service(impl = BindingsDefaultValueProvider.class)
    ValueProperty PROP_MIME_CONTENT_ENABLED = new ValueProperty(TYPE, "MimeContentEnabled");

	Value<Boolean> isMimeContentEnabled();
	
	/**
	 * Both overloads set the same property; text passed to the String form is read as a Boolean.
	 */
	void setMimeContentEnabled(final Boolean value);
	void setMimeContentEnabled(final String value);

}
