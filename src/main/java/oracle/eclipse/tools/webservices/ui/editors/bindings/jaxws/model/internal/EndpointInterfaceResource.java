/*
 * Adapts a JWSModel to the IEndpointInterface editor element. init builds five value mappers, each
 * pairing a JWSModel property with an element property, and registers them. createBinding then
 * hands out bindings that read and write through those mappers, so init must run before any of
 * those bindings is used. The services and methods lists are bound on demand to layered list
 * mappers that wrap each JWSService in a ServiceResource and each JWSOperation in a
 * MethodResource, with this resource as parent. The display name and its type come from the base
 * class.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSService;
import oracle.eclipse.tools.webservices.model.jws.LayeredListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IEndpointInterface;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.ValuePropertyBinding;

public class EndpointInterfaceResource extends
		AbstractBindingsModelResource<JWSModel> {

	/**
	 * Created in init, each mapper pairs one JWSModel property (first argument) with one
	 * IEndpointInterface property (third argument). The port type name here is fed from
	 * JWSModel.PROP_SERVICE_NAME and the interface name from JWSModel.PROP_CLASS_NAME.
	 */
	private ValuePropertyMapper<Value<String>> portTypeName;
	private ValuePropertyMapper<Value<String>> interfaceName;
	private ValuePropertyMapper<Value<String>> javaDoc;
	private ValuePropertyMapper<Value<Boolean>> asyncMapping;
	private ValuePropertyMapper<Value<Boolean>> wrapperStyle;
	/**
	 * These list mappers are built in createBinding, not in init. Each request for that binding
	 * replaces the field with a fresh instance.
	 */
	private LayeredListPropertyMapper<JWSService, IService> services;
	private LayeredListPropertyMapper<JWSOperation, IMethod> methods;
	/**
	 * Same object as the base passed to the constructor, kept typed as JWSModel so the mappers
	 * take it directly; the other resources cast getBase() to Element instead.
	 */
	private JWSModel model;

	public EndpointInterfaceResource(Resource resource, JWSModel base) {
		super(resource, base);

		this.model = base;
	}

	@Override
	public void init(Element element) {
		// The superclass setup runs first; the mappers below are then tied to the element passed
		// in.
		super.init(element);

		this.portTypeName = new ValuePropertyMapper<Value<String>>(
				JWSModel.PROP_SERVICE_NAME, model,
				IEndpointInterface.PROP_PORT_TYPE_NAME, element);
		this.interfaceName = new ValuePropertyMapper<Value<String>>(
				JWSModel.PROP_CLASS_NAME, model,
				IEndpointInterface.PROP_INTERFACE_NAME, element);
		this.javaDoc = new ValuePropertyMapper<Value<String>>(
				JWSModel.PROP_JAVA_DOC, model,
				IEndpointInterface.PROP_INTERFACE_JAVADOC, element);
		this.wrapperStyle = new ValuePropertyMapper<Value<Boolean>>(
				JWSModel.PROP_WRAPPER_STYLE_ENABLED, model,
				IEndpointInterface.PROP_WRAPPER_STYLE_ENABLED, element);
		this.asyncMapping = new ValuePropertyMapper<Value<Boolean>>(
				JWSModel.PROP_ASYNC_ENABLED, model,
				IEndpointInterface.PROP_ASYNC_MAPPING_ENABLED, element);

		// Only the five value mappers are registered; the list mappers are never passed to
		// registerMapper.
		registerMapper(this.portTypeName);
		registerMapper(this.interfaceName);
		registerMapper(this.javaDoc);
		registerMapper(this.wrapperStyle);
		registerMapper(this.asyncMapping);
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		final PropertyDef p = property.definition();

		// Properties are matched by identity of their definitions, so each branch serves exactly
		// one IEndpointInterface property.
		if (p == IEndpointInterface.PROP_SERVICES) {
			this.services = new LayeredListPropertyMapper<JWSService, IService>(
					JWSModel.PROP_SERVICES, model,
					IEndpointInterface.PROP_SERVICES, element(),
					new LayeredListPropertyMapper.IListResourceFactory<JWSService, IService>() {

						// Each underlying JWSService becomes a ServiceResource whose parent is
						// this resource; the requested type and the parent list are not used.
						public Resource createNewResource(
								ElementType type, JWSService fromElement,
								ElementList<IService> parent) {
							return new ServiceResource(
									EndpointInterfaceResource.this, fromElement);
						}

						public void setUnderlyingElementForType(
								ElementType type, JWSService fromElement) {
							// do nothing
						}

						// Every list entry reports IService.TYPE, whatever resource is passed.
						public ElementType type(Resource resource) {
							return IService.TYPE;
						}
					});
			return this.services;
		} else if (p == IEndpointInterface.PROP_METHODS) {
			this.methods = new LayeredListPropertyMapper<JWSOperation, IMethod>(
					JWSModel.PROP_OPERATIONS, model,
					IEndpointInterface.PROP_METHODS, element(),
					new LayeredListPropertyMapper.IListResourceFactory<JWSOperation, IMethod>() {

						public Resource createNewResource(ElementType type,
								JWSOperation fromElement,
								ElementList<IMethod> parent) {
							return new MethodResource(
									EndpointInterfaceResource.this, fromElement);
						}

						public void setUnderlyingElementForType(
								ElementType type, JWSOperation fromElement) {
							// do nothing
						}

						public ElementType type(Resource resource) {
							return IMethod.TYPE;
						}
					});
			return this.methods;
		} else if (p == IEndpointInterface.PROP_DISPLAY_NAME) {
			// Read-only: the value comes from the base class and writes are dropped.
			return new ValuePropertyBinding() {

				public String read() {
					return EndpointInterfaceResource.this.getDisplayName();
				}

				public void write(String value) {
					// Not Used
				}
			};
		} else if (p == IEndpointInterface.PROP_DISPLAY_NAME_TYPE) {
			return new ValuePropertyBinding() {

				public String read() {
					return EndpointInterfaceResource.this
							.getDisplayNameTypeString();
				}

				public void write(String value) {
					EndpointInterfaceResource.this
							.setDisplayNameTypeString(value);
				}
			};
		} else if (p == IEndpointInterface.PROP_ASYNC_MAPPING_ENABLED) {
			// This and the following value bindings read their mapper field at call time, so they
			// depend on init having set it. Values travel as strings, including the Boolean flags.
			return new ValuePropertyBinding() {
				public String read() {
					return asyncMapping.read();
				}

				public void write(String value) {
					asyncMapping.setValue(value);
				}
			};
		} else if (p == IEndpointInterface.PROP_INTERFACE_JAVADOC) {
			return new ValuePropertyBinding() {

				public String read() {
					return javaDoc.read();
				}

				public void write(String value) {
					javaDoc.setValue(value);
				}
			};
		} else if (p == IEndpointInterface.PROP_INTERFACE_NAME) {
			return new ValuePropertyBinding() {

				public String read() {
					return interfaceName.read();
				}

				public void write(String value) {
					interfaceName.setValue(value);
				}
			};
		} else if (p == IEndpointInterface.PROP_PORT_TYPE_NAME) {
			return new ValuePropertyBinding() {

				public String read() {
					return portTypeName.read();
				}

				public void write(String value) {
					portTypeName.setValue(value);
				}
			};
		} else if (p == IEndpointInterface.PROP_WRAPPER_STYLE_ENABLED) {
			return new ValuePropertyBinding() {

				public String read() {
					return wrapperStyle.read();
				}

				public void write(String value) {
					wrapperStyle.setValue(value);
				}
			};
		}

		// Any other property gets no binding from this class.
		return null;
	}

	/**
	 * Hooks overridden from the base class: the interface name is reported as the Java-side name,
	 * and below, the port type name as the WSDL-side name.
	 */
	@Override
	protected ValueProperty getJavaNameValueProperty() {
		return IEndpointInterface.PROP_INTERFACE_NAME;
	}

	@Override
	protected ValueProperty getWSDLNameValueProperty() {
		return IEndpointInterface.PROP_PORT_TYPE_NAME;
	}

}
