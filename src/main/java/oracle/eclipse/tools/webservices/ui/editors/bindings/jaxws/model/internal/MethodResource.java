/*
 * Adapts a JWSOperation from the JWS model to the IMethod element edited in the JAX-WS bindings
 * editor. init builds one mapper per mirrored property, each pairing a JWSOperation property on
 * the base element with the matching IMethod property on this element. createBinding later hands
 * Sapphire a binding per property, mostly built from those mappers. The operation name, display
 * name, display name type and fault nodes use hand-written bindings instead. The mappers are only
 * set in init, so createBinding relies on init having run first.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSOperationParameter;
import oracle.eclipse.tools.webservices.model.jws.LayeredListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSOperationResource;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IEndpointInterface;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFaultNode;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethodParameter;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IRemovableBinding;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.ValuePropertyBinding;

public class MethodResource extends AbstractBindingsModelResource<JWSOperation> implements IRemovableBinding {

	/**
	 * Each mapper pairs a JWSOperation property with its IMethod counterpart; all stay null until
	 * init runs.
	 */
	private ValuePropertyMapper<Value<String>> operationName;
	private ValuePropertyMapper<Value<String>> methodName;
	private ValuePropertyMapper<Value<String>> javaDoc;
	private ValuePropertyMapper<Value<Boolean>> asyncMapping;
	private ValuePropertyMapper<Value<Boolean>> wrapperStyle;
	private LayeredListPropertyMapper<JWSOperationParameter, IMethodParameter> parameters;

	public MethodResource( Resource resource, JWSOperation operation ) {
		super( resource, operation );
	}

	@Override
	public void init( Element element ) {
		super.init( element );

		// This mapper is only read, through getOperationName; writes bypass it and go straight to
		// the operation in setOperationName.
		this.operationName = new ValuePropertyMapper<Value<String>>( JWSOperation.PROP_OPERATION_NAME, (Element)getBase(), IMethod.PROP_OPERATION_NAME, element() );
		this.methodName = new ValuePropertyMapper<Value<String>>( JWSOperation.PROP_METHOD_NAME, (Element)getBase(), IMethod.PROP_METHOD_NAME, element() );
		this.javaDoc = new ValuePropertyMapper<Value<String>>( JWSOperation.PROP_JAVA_DOC, (Element)getBase(), IMethod.PROP_METHOD_JAVADOC, element() );
		this.wrapperStyle = new ValuePropertyMapper<Value<Boolean>>( JWSOperation.PROP_WRAPPER_STYLE_ENABLED, (Element)getBase(), IMethod.PROP_WRAPPER_STYLE_ENABLED, element() );
		this.asyncMapping = new ValuePropertyMapper<Value<Boolean>>( JWSOperation.PROP_ASYNC_ENABLED, (Element)getBase(), IMethod.PROP_ASYNC_MAPPING_ENABLED, element() );
		// The parameter list is layered: each JWSOperationParameter of the operation is wrapped in
		// a MethodParameterResource whose parent is this resource, and every entry is typed
		// IMethodParameter.
		this.parameters = new LayeredListPropertyMapper<JWSOperationParameter, IMethodParameter>( JWSOperation.PROP_PARAMETERS, (Element)getBase(), IMethod.PROP_PARAMETERS, element(), new LayeredListPropertyMapper.IListResourceFactory<JWSOperationParameter, IMethodParameter>() {

			public ElementType type( Resource resource ) {
				return IMethodParameter.TYPE;
			}

			public void setUnderlyingElementForType( ElementType type, JWSOperationParameter fromElement ) {
			}

			public Resource createNewResource( ElementType type, JWSOperationParameter fromElement, ElementList<IMethodParameter> parent ) {
				return new MethodParameterResource( MethodResource.this, fromElement );
			}
		} );

		// Only the method name, wrapper style and async mapping mappers are passed to
		// registerMapper; the operation name, javadoc and parameter mappers are not.
		registerMapper( this.methodName );
		registerMapper( this.wrapperStyle );
		registerMapper( this.asyncMapping );
	}

	/**
	 * Compares the property definition by identity against the IMethod constants and returns null
	 * for any property not matched below.
	 */
	@Override
	protected PropertyBinding createBinding( Property property ) {
		PropertyDef p = property.definition();
		if( p == IMethod.PROP_OPERATION_NAME ) {
			// The operation name uses its own binding so that a write goes through
			// setOperationName, which also refreshes the parent's method list and this method's
			// parameters.
			return new ValuePropertyBinding() {

				@Override
				public String read() {
					return getOperationName();
				}

				@Override
				public void write( String value ) {
					setOperationName( value );
				}

			};
		}
		else if( p == IMethod.PROP_METHOD_NAME ) {
			return createValuePropertyMapperBinding( this.methodName );
		}
		else if( p == IMethod.PROP_METHOD_JAVADOC ) {
			return createValuePropertyMapperBinding( this.javaDoc );
		}
		else if( p == IMethod.PROP_WRAPPER_STYLE_ENABLED ) {
			return createValuePropertyMapperBinding( this.wrapperStyle );
		}
		else if( p == IMethod.PROP_ASYNC_MAPPING_ENABLED ) {
			return createValuePropertyMapperBinding( this.asyncMapping );
		}
		else if( p == IMethod.PROP_PARAMETERS ) {
			// The layered mapper is itself the list binding, so the same instance is returned
			// whenever this property is bound.
			return this.parameters;
		}
		else if( p == IMethod.PROP_FAULT_NODES ) {

			// The fault list holds at most one FaultNodeResource, which stands for the operation
			// as a whole rather than one entry per fault.
			ListPropertyBinding controller = new ListPropertyBinding() {

				private List<Resource> list = new ArrayList<Resource>();

				@Override
				public List<Resource> read() {

					// Filled lazily on read: if the operation has faults at that moment, one node
					// is added and kept. With no faults the list stays empty and is checked again
					// on the next read. Once filled, it is not rebuilt, even if the operation's
					// faults change.
					if( this.list.isEmpty() ) {
						if( ( (JWSOperation)MethodResource.this.getBase() ).getFaults().size() > 0 ) {
							FaultNodeResource faultResource = new FaultNodeResource( MethodResource.this, (JWSOperation)getBase() );
							this.list.add( faultResource );
						}
					}

					return this.list;
				}

				// Builds a new fault node through the private single-argument overload, then uses
				// the inherited move to place it at the requested position.
				public Resource insert( ElementType type, int position ) {
					Resource resource = insert( type );
					move( resource, position );
					return resource;
				}

				private Resource insert( ElementType type ) {
					FaultNodeResource faultResource = new FaultNodeResource( MethodResource.this, (JWSOperation)getBase() );
					return faultResource;
				}

				public ElementType type( Resource resource ) {
					return IFaultNode.TYPE;
				}
			};

			return controller;
		}
		else if( p == IMethod.PROP_DISPLAY_NAME ) {
			// The display name can only be read through this binding; write ignores the value it
			// is given.
			return new ValuePropertyBinding() {
				@Override
				public String read() {
					return getDisplayName();
				}

				@Override
				public void write( String value ) {
				}
			};
		}
		else if( p == IMethod.PROP_DISPLAY_NAME_TYPE ) {
			// The display name type round-trips through the inherited string getter and setter.
			return new ValuePropertyBinding() {
				@Override
				public String read() {
					return getDisplayNameTypeString();
				}

				@Override
				public void write( String value ) {
					setDisplayNameTypeString( value );
				}
			};
		}

		return null;
	}

	/**
	 * Returns the operation name as read by its mapper from the underlying JWSOperation.
	 */
	public String getOperationName() {
		return this.operationName.read();
	}

	/**
	 * Writes straight to the operation, then refreshes the parent's method list and this element's
	 * parameters so both reflect the new name. The parent resource's element must have the
	 * IEndpointInterface methods property.
	 */
	public void setOperationName( String operationName ) {
		( (JWSOperation)getBase() ).setOperationName( operationName );
		parent().element().property( IEndpointInterface.PROP_METHODS ).refresh();
		element().property( IMethod.PROP_PARAMETERS ).refresh();
	}

	/**
	 * Delegates removal to the base operation's resource. That resource must be a
	 * JWSOperationResource, or the cast throws ClassCastException.
	 */
	public void removeBinding() {
		( (JWSOperationResource)( (JWSOperation)getBase() ).resource() ).removeOperationBinding();
	}

	/**
	 * Names IMethod's method name as the property that holds the Java-side name.
	 */
	@Override
	protected ValueProperty getJavaNameValueProperty() {
		return IMethod.PROP_METHOD_NAME;
	}

	/**
	 * Names IMethod's operation name as the property that holds the WSDL-side name.
	 */
	@Override
	protected ValueProperty getWSDLNameValueProperty() {
		return IMethod.PROP_OPERATION_NAME;
	}
}
