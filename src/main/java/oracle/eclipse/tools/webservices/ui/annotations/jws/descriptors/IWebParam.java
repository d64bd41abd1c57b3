/*
 * Declares a Sapphire model element with five properties: Name, PartName and TargetNamespace as
 * plain strings, Mode typed by ModeEnum, and Header typed as Boolean. Sapphire matches each
 * ValueProperty constant by its name to the get/set pair of the same name, so renaming an accessor
 * alone breaks that binding.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types.ModeEnum;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.valueproviders.DefaultAnnotationValueProvider;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IWebParam extends IJwsAnnotation {

	/**
	 * Element type handle that every PROP_ constant below is created against; interface fields
	 * initialise in textual order, so it must stay above them.
	 */
	ElementType TYPE = new ElementType(IWebParam.class);

	@Service(impl = AnnotationValidator.class)
	@Label(standard = "Name")
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

	Value<String> getName(); 

	void setName(String value); 

	@Service(impl = AnnotationValidator.class)
	@Label(standard = "Part Name")
	ValueProperty PROP_PART_NAME = new ValueProperty(TYPE, "PartName");

	Value<String> getPartName(); 

	void setPartName(String value); 

	@Service(impl = AnnotationValidator.class)
	@Label(standard = "Target Namespace")
	ValueProperty PROP_TARGET_NAMESPACE = new ValueProperty(TYPE, "TargetNamespace");

	Value<String> getTargetNamespace(); 

	void setTargetNamespace(String value); 

	/**
	 * The value is parsed into ModeEnum, so getMode returns a typed Value, while the String
	 * overload of setMode takes the text form. This property attaches
	 * DefaultAnnotationValueProvider as well as AnnotationValidator.
	 */
	@Type(base = ModeEnum.class)
	@Services({ @Service(impl = DefaultAnnotationValueProvider.class), @Service(impl = AnnotationValidator.class) })
	@Label(standard = "Mode")
	ValueProperty PROP_MODE = new ValueProperty(TYPE, "Mode");

	Value<ModeEnum> getMode(); 

	void setMode(String value); 

	void setMode(ModeEnum value);

	/**
	 * Header is the only property here that lists DefaultAnnotationValueProvider without
	 * AnnotationValidator.
	 */
	@Service(impl = DefaultAnnotationValueProvider.class)
	@Type(base = Boolean.class)
	@Label(standard = "Header")
	ValueProperty PROP_HEADER = new ValueProperty(TYPE, "Header");

	Value<Boolean> getHeader(); 

	void setHeader(String value); 

	void setHeader(Boolean value);

}
