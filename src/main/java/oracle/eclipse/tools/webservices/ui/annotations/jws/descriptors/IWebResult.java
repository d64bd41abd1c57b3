/*
 * Declares a Sapphire model element with Name, PartName and TargetNamespace strings plus a Boolean
 * Header. Each ValueProperty constant is bound by name to its get/set pair.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.valueproviders.DefaultAnnotationValueProvider;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IWebResult extends IJwsAnnotation {

	ElementType TYPE = new ElementType(IWebResult.class);

	/**
	 * Name, PartName and TargetNamespace each hold untyped strings and attach only
	 * AnnotationValidator.
	 */
	@Label(standard = "Name")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

	Value<String> getName(); 

	void setName(String value); 

	@Label(standard = "Part Name")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_PART_NAME = new ValueProperty(TYPE, "PartName");

	Value<String> getPartName(); 

	void setPartName(String value); 

	@Label(standard = "Target Namespace")
	@Service(impl = AnnotationValidator.class)
	ValueProperty PROP_TARGET_NAMESPACE = new ValueProperty(TYPE, "TargetNamespace");

	Value<String> getTargetNamespace(); 

	void setTargetNamespace(String value); 

	/**
	 * Typed as Boolean, so getHeader yields a parsed Value<Boolean> and the String overload of
	 * setHeader takes its text form. Unlike Header in IWebParam, this one carries both
	 * DefaultAnnotationValueProvider and AnnotationValidator.
	 */
	@Type(base = Boolean.class)
	@Services({ @Service(impl = DefaultAnnotationValueProvider.class), @Service(impl = AnnotationValidator.class) })
	@Label(standard = "Header")
	ValueProperty PROP_HEADER = new ValueProperty(TYPE, "Header");

	Value<Boolean> getHeader(); 

	void setHeader(String value); 

	void setHeader(Boolean value);

}
