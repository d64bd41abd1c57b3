package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSDefaultValueService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSValidationService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementHandle;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementProperty;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ImpliedElementProperty;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;

/**
 * The JAX-WS customization of one WSDL, as held by a bindings file: the WSDL location, the Java
 * package, the global switches, the handler chains and one {@link JWSModel} per port type. Made
 * with <code>JWSModelGroup.TYPE.instantiate(new JWSModelGroupResource(store))</code> over the XML
 * store of the bindings file; writing a property writes the customization into the file.
 */
public interface JWSModelGroup extends Element {

	ElementType TYPE = new ElementType(JWSModelGroup.class);

	@Label(standard = "WSDL location")
	@Service(impl = JWSValidationService.class)
	ValueProperty PROP_WSDL_URI = new ValueProperty(TYPE, "WsdlUri");

	Value<String> getWsdlUri();

	void setWsdlUri(String value);

	@Type(base = JWSJavaPackage.class)
	@Label(standard = "Java package")
	ImpliedElementProperty PROP_JAVA_PACKAGE = new ImpliedElementProperty(TYPE, "JavaPackage");

	ElementHandle<JWSJavaPackage> getJavaPackage();

	@Type(base = Boolean.class)
	@Label(standard = "async mapping")
	@Service(impl = JWSDefaultValueService.class)
	ValueProperty PROP_ASYNC_ENABLED = new ValueProperty(TYPE, "AsyncEnabled");

	Value<Boolean> isAsyncEnabled();

	void setAsyncEnabled(Boolean value);

	@Type(base = Boolean.class)
	@Label(standard = "MIME content")
	@Service(impl = JWSDefaultValueService.class)
	ValueProperty PROP_MIME_CONTENT_ENABLED = new ValueProperty(TYPE, "MimeContentEnabled");

	Value<Boolean> isMimeContentEnabled();

	void setMimeContentEnabled(Boolean value);

	@Type(base = Boolean.class)
	@Label(standard = "wrapper style")
	@Service(impl = JWSDefaultValueService.class)
	ValueProperty PROP_WRAPPER_STYLE_ENABLED = new ValueProperty(TYPE, "WrapperStyleEnabled");

	Value<Boolean> isWrapperStyleEnabled();

	void setWrapperStyleEnabled(Boolean value);

	@Type(base = JWSHandlerChain.class)
	@Label(standard = "handler chains")
	ListProperty PROP_HANDLER_CHAINS = new ListProperty(TYPE, "HandlerChains");

	ElementList<JWSHandlerChain> getHandlerChains();

	@Type(base = JWSModel.class)
	@Label(standard = "port types")
	@ReadOnly
	ListProperty PROP_JAVA_WEBSERVICES = new ListProperty(TYPE, "JavaWebServices");

	ElementList<JWSModel> getJavaWebServices();

	/** The bindings file as a bindings set: its definitions and its invalid nodes. */
	@Type(base = IBindingsSet.class)
	@Label(standard = "bindings set")
	@ReadOnly
	ElementProperty PROP_BINDINGS_SET = new ElementProperty(TYPE, "BindingsSet");

	ElementHandle<IBindingsSet> getBindingsSet();
}
