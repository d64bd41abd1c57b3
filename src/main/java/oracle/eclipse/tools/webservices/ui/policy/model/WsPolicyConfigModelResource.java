/*
 * Keeps the policy config model's data in memory and binds the element's properties to it. The
 * runtime type and the query type are stored as enums and read and written as their constant
 * names. The OWSM, OWSM-compatible and WebLogic policies are WsPolicy lists whose items are
 * wrapped in child resources. Any other value property keeps its string in its own binding. The
 * runtime and project are fixed at construction and are read by the validation and possible-values
 * services.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.policy.QueryType;

import org.eclipse.core.resources.IProject;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.wst.server.core.IRuntime;

public class WsPolicyConfigModelResource extends Resource {

	/**
	 * The constructor overwrites this default with the given type, which may be null.
	 */
	private WsPolicyRuntimeType type = WsPolicyRuntimeType.NONE;

	/**
	 * The constructor does not set this; it changes only through the query type binding.
	 */
	private QueryType queryType = QueryType.SERVER;

	private List<WsPolicy> owsmPolicies = new ArrayList<WsPolicy>();

	/**
	 * No constructor argument fills this list, so it always starts empty.
	 */
	private List<WsPolicy> owsmCompatPolicies = new ArrayList<WsPolicy>();

	private List<WsPolicy> wlsPolicies = new ArrayList<WsPolicy>();

	private IRuntime runtime = null;

	private IProject project = null;

	public WsPolicyConfigModelResource(IRuntime runtime, IProject proj,
			WsPolicyRuntimeType type, List<WsPolicy> owsmPolicies,
			List<WsPolicy> wlsPolicies) {
		super(null);
		// Non-null lists are stored by reference, so inserts and removals through the bindings
		// also change the caller's lists.
		if (owsmPolicies != null) {
			this.owsmPolicies = owsmPolicies;
		}
		
		if (wlsPolicies != null) {
			this.wlsPolicies = wlsPolicies;
		}
		
		this.type = type;
		this.runtime = runtime;
		this.project = proj;
	}

	public IRuntime getRuntime() {
		return this.runtime;
	}

	public IProject getProject() {
		return this.project;
	}

	@Override
	protected PropertyBinding createBinding( final Property property ) {
		
		final PropertyDef p = property.definition();
		
		if (p == IWsPolicyConfig.PROP_POLICY_RUNTIME_TYPE)
		{
			return new ValuePropertyBinding() {
				@Override
				public String read() {
					// Both null and NONE read as no value; writing null stores null, not NONE.
					if (type != null && type != WsPolicyRuntimeType.NONE) {
						return type.toString();
					}
					else {
						return null;
					}

				}

				@Override
				public void write(String value) {
					if (value == null) {
						type = null;
					}
					else {
						// valueOf accepts only the exact constant name, such as "OWSM"; any other
						// text throws IllegalArgumentException.
						type = WsPolicyRuntimeType.valueOf(value);
					}
				}
			};
		} else if (p == IWsPolicyConfig.PROP_QUERY_TYPE) {
			return new ValuePropertyBinding() {
				@Override
				public String read() {
					return queryType.toString();

				}
				@Override
				public void write(String value) {
					queryType = 
						QueryType.valueOf(value);
				}
			};
		} else if  (p == IWsPolicyConfig.PROP_OWSM_POLICIES)
			return createOwsmPolicyList( property );

		else if (p == IWsPolicyConfig.PROP_OWSM_COMPAT_POLICIES) {
			return createOwsmCompatPolicyList( property );
		}
		

		else if (p == IWsPolicyConfig.PROP_WEBLOGIC_POLICIES) {
			return createWeblogicPolicyList( property );
		}

		

		else
			if (p instanceof ValueProperty) {

				// Each binding has its own field, so the value lives only in that binding object
				// and starts as null.
				return new ValuePropertyBinding() {

					private String value;

					public String read() {
						return this.value;
					}

					public void write(String value) {
						this.value = value;
					}
				};
			}

		// A property that matches no case and is not a value property gets no binding.
		return null;

	}

	private PropertyBinding createWeblogicPolicyList(final Property property) {
		// Exposes wlsPolicies as the list and wraps each WsPolicy in a
		// WeblogicPolicyModelResource.
		ListPropertyBinding listBinding = new LayeredListPropertyBinding() {
			protected List<?> readUnderlyingList() {
				return wlsPolicies;
			}

			protected Resource resource(Object obj) {
				return new WeblogicPolicyModelResource(
						WsPolicyConfigModelResource.this, obj);
			}

			public ElementType type(Resource obj) {
				return IWeblogicWsPolicy.TYPE;
			}

			@Override
			protected Object insertUnderlyingObject(ElementType type,
					int position) {
				// A new item gets the name "policy:" followed by the current time in milliseconds,
				// so two inserts in the same millisecond get the same name. It is inserted at the
				// requested position.
				String newPolicy = "policy:" + System.currentTimeMillis();
				WsPolicy wsPolicy = new WsPolicy(newPolicy);
				wlsPolicies.add(position, wsPolicy);
				return wsPolicy;
			}

			@Override
			public void remove(Resource resource) {
				WeblogicPolicyModelResource res = 
					(WeblogicPolicyModelResource) resource;
				boolean removed = wlsPolicies.remove(res.getPolicyObject());
				boolean debug = false;
				if (debug) {
				System.out.println("Removed " + removed);
				}

			}

		};

		return listBinding;
	}

	private PropertyBinding createOwsmPolicyList(final Property property) {
		// Exposes owsmPolicies as the list and wraps each WsPolicy in an OwsmPolicyModelResource.
		ListPropertyBinding listBinding = new LayeredListPropertyBinding() {
			@Override
			protected List<?> readUnderlyingList() {
				return owsmPolicies;
			}

			@Override
			protected Resource resource(Object obj) {
				return new OwsmPolicyModelResource(
						WsPolicyConfigModelResource.this, obj);
			}

			@Override
			public ElementType type(Resource obj) {
				return IOwsmPolicy.TYPE;
			}

			@Override
			protected Object insertUnderlyingObject(ElementType type,
					int position) {
				Object obj = insertUnderlyingObject(type);
				// TODO don't ignore position
				return obj;
			}

			private Object insertUnderlyingObject(ElementType type) {
				// A new OWSM item is named "oracle/" followed by the current time in milliseconds
				// and is appended at the end of the list.
				String newPolicy = "oracle/" + System.currentTimeMillis();
				WsPolicy wsPolicy = new WsPolicy(newPolicy);
				owsmPolicies.add(wsPolicy);
				return wsPolicy;
			}

			@Override
			public void remove(Resource resource) {
				OwsmPolicyModelResource res = (OwsmPolicyModelResource) resource;
				boolean removed = owsmPolicies.remove(res.getPolicyObject());
				boolean debug = false;
				if (debug) {
				System.out.println("Removed " + removed);
				}
			}
		};

		return listBinding;
	}
	
/**
 * Works like the OWSM list binding but over owsmCompatPolicies; its items also become IOwsmPolicy
 * elements.
 */
private PropertyBinding createOwsmCompatPolicyList(final Property property) {
    ListPropertyBinding listBinding = new LayeredListPropertyBinding() {
        @Override
        protected List<?> readUnderlyingList() {
            return owsmCompatPolicies;
        }

        @Override
        protected Resource resource(Object obj) {
            return new OwsmPolicyModelResource(
                    WsPolicyConfigModelResource.this, obj);
        }

        @Override
        public ElementType type(Resource obj) {
            return IOwsmPolicy.TYPE;
        }

        @Override
        protected Object insertUnderlyingObject(ElementType type,
                int position) {
            // As in the OWSM binding, the new item is appended at the end whatever position is
            // asked for.
            Object obj = insertUnderlyingObject(type);
            // TODO don't ignore position
            return obj;
        }

        private Object insertUnderlyingObject(ElementType type) {
            String newPolicy = "oracle/" + System.currentTimeMillis();
            WsPolicy wsPolicy = new WsPolicy(newPolicy);
            owsmCompatPolicies.add(wsPolicy);
            return wsPolicy;
        }

        @Override
        public void remove(Resource resource) {
            OwsmPolicyModelResource res = (OwsmPolicyModelResource) resource;
            boolean removed = owsmCompatPolicies.remove(res.getPolicyObject());
            boolean debug = false;
            if (debug) {
            System.out.println("Removed " + removed);
            }
        }
    };

    return listBinding;
}
}
