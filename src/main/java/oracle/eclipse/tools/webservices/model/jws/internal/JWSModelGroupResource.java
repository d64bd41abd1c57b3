/*
 * Root of the JWS model: wraps a resource store and builds a JAX-WS bindings document over the
 * store's DOM and file. It serves the group-level properties from that document: WSDL location,
 * three switches, package, bindings set, port types and handler chains. Child resources for the
 * package, port types and handler chains are created with this resource as parent. Change notices
 * from the bindings document and from the store's removal listener all lead to modelChanged, which
 * refreshes the model element under a reentrancy guard. dispose detaches the removal listener from
 * the store.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.ElementPropertyBinding;
import org.eclipse.sapphire.modeling.ResourceStore;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.w3c.dom.Document;

/**
 * The root resource of a {@link JWSModelGroup}: the bindings file in the given XML store (e.g. the
 * store of the bindings editor) read together with the WSDL it names. All JWS model resources
 * below it read and write that file's DOM; after each change the whole model is refreshed, so
 * that listeners (the views mapped onto the model) see the new customizations and defaults. So is
 * it after an element of the file is removed outside the model (e.g. the XML node of an invalid
 * binding, removed by a quick fix).
 */
public class JWSModelGroupResource extends JWSResource {

	/**
	 * The store everything is loaded from and saved to; only an XmlResourceStore supplies a DOM
	 * document and removal notifications here.
	 */
	private final ResourceStore store;
	private final JaxwsBindingsDocument bindings;
	/**
	 * Created on the first read of the package property and reused afterwards.
	 */
	private JWSJavaPackageResource javaPackage;
	/**
	 * Stays null when the store is not an XmlResourceStore.
	 */
	private BindingsSetResource bindingsSet;
	/**
	 * True while modelChanged is refreshing, so a call that arrives during the refresh returns at
	 * once instead of starting another one.
	 */
	private boolean refreshing;
	/**
	 * Kept in a field so that dispose removes the same instance the constructor registered.
	 */
	private final Runnable removalListener = new Runnable() {
		public void run() {
			modelChanged();
		}
	};

	public JWSModelGroupResource(ResourceStore store) {
		// No parent resource: this is the root.
		super(null);
		this.store = store;
		this.bindings = new JaxwsBindingsDocument(new JaxwsBindingsDocument.DocumentSource() {
			public Document getDocument() {
				// A store that is not XML yields no document.
				return JWSModelGroupResource.this.store instanceof XmlResourceStore
						? ((XmlResourceStore) JWSModelGroupResource.this.store).getDomDocument() : null;
			}

			public IFile getFile() {
				return JWSModelGroupResource.this.store.adapt(IFile.class);
			}

			// A change notice from the bindings document triggers a full model refresh.
			public void changed() {
				modelChanged();
			}
		});
		if (store instanceof XmlResourceStore)
			((XmlResourceStore) store).addRemovalListener(removalListener);
	}

	public JaxwsBindingsDocument getBindingsDocument() {
		return bindings;
	}

	/** Refreshes the whole model (values, lists, defaults, validation) after a change of the file. */
	public void modelChanged() {
		if (refreshing)
			return;
		refreshing = true;
		try {
			Element element = element();
			// A missing or already disposed model element is skipped, so a notice arriving after
			// disposal does nothing.
			if (element != null && !element.disposed())
				element.refresh();
		} finally {
			refreshing = false;
		}
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		PropertyDef def = property.definition();
		if (def == JWSModelGroup.PROP_WSDL_URI) {
			return value(new Accessor() {
				public String read() {
					return bindings.getWsdlLocation();
				}

				public void write(String value) {
					bindings.setWsdlLocation(value);
					// The WSDL is reloaded before the refresh, so portTypes and the defaults are
					// computed against the new location.
					bindings.reloadWsdl();
					modelChanged();
				}
			});
		} else if (def == JWSModelGroup.PROP_ASYNC_ENABLED) {
			// The three switches are stored on the definitions node; their defaults come from
			// defaultValue below.
			return switchBinding(JaxwsBindingsDocument.ENABLE_ASYNC_MAPPING);
		} else if (def == JWSModelGroup.PROP_MIME_CONTENT_ENABLED) {
			return switchBinding(JaxwsBindingsDocument.ENABLE_MIME_CONTENT);
		} else if (def == JWSModelGroup.PROP_WRAPPER_STYLE_ENABLED) {
			return switchBinding(JaxwsBindingsDocument.ENABLE_WRAPPER_STYLE);
		} else if (def == JWSModelGroup.PROP_JAVA_PACKAGE) {
			return new ElementPropertyBinding() {
				@Override
				public Resource read() {
					if (javaPackage == null)
						javaPackage = new JWSJavaPackageResource(JWSModelGroupResource.this);
					return javaPackage;
				}
			};
		} else if (def == JWSModelGroup.PROP_BINDINGS_SET) {
			return new ElementPropertyBinding() {
				@Override
				public Resource read() {
					// Without an XML store there is no bindings set, and the property reads as
					// null.
					if (bindingsSet == null && store instanceof XmlResourceStore)
						bindingsSet = new BindingsSetResource((XmlResourceStore) store, bindings);
					return bindingsSet;
				}

				@Override
				public ElementType type(Resource resource) {
					return IBindingsSet.TYPE;
				}
			};
		} else if (def == JWSModelGroup.PROP_JAVA_WEBSERVICES) {
			// One child resource per port type target returned by portTypes().
			return new KeyedListBinding<BindingsTarget>() {
				@Override
				protected List<BindingsTarget> keys() {
					return portTypes();
				}

				@Override
				protected Resource create(BindingsTarget key) {
					return new JWSModelResource(JWSModelGroupResource.this, key);
				}
			};
		} else if (def == JWSModelGroup.PROP_HANDLER_CHAINS) {
			// Handler chains are DOM elements of the bindings document; resource() wraps each in a
			// new handler chain resource, while insert, remove and move act on the DOM through the
			// bindings document.
			return new LayeredListPropertyBinding() {
				@Override
				protected List<?> readUnderlyingList() {
					return bindings.getHandlerChains();
				}

				@Override
				protected Resource resource(Object obj) {
					return new JWSHandlerChainResource(JWSModelGroupResource.this, (org.w3c.dom.Element) obj);
				}

				@Override
				protected Object insertUnderlyingObject(ElementType type, int position) {
					return bindings.insertHandlerChain(position);
				}

				@Override
				public void remove(Resource resource) {
					// Resources of any other class are ignored.
					if (resource instanceof JWSHandlerChainResource)
						bindings.delete(((JWSHandlerChainResource) resource).getDomElement());
				}

				@Override
				public void move(Resource resource, int position) {
					if (resource instanceof JWSHandlerChainResource)
						bindings.move(((JWSHandlerChainResource) resource).getDomElement(), position);
				}

				@Override
				public ElementType type(Resource resource) {
					return JWSHandlerChain.TYPE;
				}
			};
		}
		return null;
	}

	/**
	 * Reads and writes one named switch at the WSDL definitions level.
	 */
	private PropertyBinding switchBinding(final String name) {
		return value(new Accessor() {
			public String read() {
				return bindings.getSwitch(BindingsTarget.DEFINITIONS, name);
			}

			public void write(String value) {
				bindings.setSwitch(BindingsTarget.DEFINITIONS, name, value);
			}
		});
	}

	/**
	 * The port types: those of the WSDL, then those that only the bindings file names (they have a
	 * customization but the WSDL does not define them).
	 */
	List<BindingsTarget> portTypes() {
		// Example: the WSDL defines "A"; a valid binding on operation [B, op1] adds "B"; a valid
		// binding on fault [B, op1, f1] adds nothing more, so the keys are [A, B].
		List<BindingsTarget> keys = new ArrayList<BindingsTarget>();
		LightweightWsdlModel wsdl = wsdl();
		if (wsdl != null) {
			for (LightweightWsdlModel.PortType portType : wsdl.getPortTypes())
				keys.add(BindingsTarget.portType(portType.getName()));
		}
		for (JaxwsBindingsDocument.Binding binding : bindings.getBindings()) {
			BindingsTarget target = binding.getTarget();
			// Bindings without a target, or not valid, contribute no port type.
			if (target == null || !binding.isValid())
				continue;
			switch (target.getKind()) {
			case PORT_TYPE:
			case OPERATION:
			case FAULT:
				// For all three kinds the first name of the target is the port type.
				BindingsTarget portType = BindingsTarget.portType(target.getNames().get(0));
				// Duplicates are dropped through BindingsTarget equality.
				if (!keys.contains(portType))
					keys.add(portType);
				break;
			default:
				break;
			}
		}
		return keys;
	}

	@Override
	public String defaultValue(ValueProperty property) {
		// Group-level defaults: wrapper style on, async and MIME content off; port types inherit
		// the wrapper style and async values through their own defaultValue.
		if (property == JWSModelGroup.PROP_WRAPPER_STYLE_ENABLED)
			return "true";
		if (property == JWSModelGroup.PROP_ASYNC_ENABLED || property == JWSModelGroup.PROP_MIME_CONTENT_ENABLED)
			return "false";
		return null;
	}

	@Override
	public Status validate(ValueProperty property) {
		// The WSDL load error is reported only while a location is set; an unset location is not
		// an error.
		if (property == JWSModelGroup.PROP_WSDL_URI && bindings.getWsdlLocation() != null) {
			String error = bindings.getWsdlError();
			if (error != null)
				return Status.createErrorStatus(error);
		}
		return Status.createOkStatus();
	}

	/** The store's adapters; the project is that of the store's file. */
	@Override
	public <A> A adapt(Class<A> adapterType) {
		// Lookup order: own adapters, then the store, then, for IProject only, the project of the
		// store's file.
		A adapter = super.adapt(adapterType);
		if (adapter == null)
			adapter = store.adapt(adapterType);
		if (adapter == null && adapterType == IProject.class) {
			IFile file = store.adapt(IFile.class);
			if (file != null)
				adapter = adapterType.cast(file.getProject());
		}
		return adapter;
	}

	@Override
	public void save() throws ResourceStoreException {
		store.save();
	}

	@Override
	public void dispose() {
		// Unregisters the listener added in the constructor before the superclass disposes the
		// resource.
		if (store instanceof XmlResourceStore)
			((XmlResourceStore) store).removeRemovalListener(removalListener);
		super.dispose();
	}
}
