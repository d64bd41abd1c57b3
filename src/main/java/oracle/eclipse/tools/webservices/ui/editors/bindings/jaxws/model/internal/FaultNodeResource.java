/*
 * Adapts a JWSOperation to the IFaultNode editor element that groups the operation's faults. init
 * builds a layered list mapper from JWSOperation.PROP_FAULTS to the node's faults list and wraps
 * each JWSFault in a FaultResource whose parent is this resource. createBinding returns that
 * mapper for the faults property, so init must have run. It also serves display name bindings from
 * the base class.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSFault;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.LayeredListPropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFault;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFaultNode;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;

public class FaultNodeResource extends
		AbstractBindingsModelResource<JWSOperation> {

	private LayeredListPropertyMapper<JWSFault, IFault> faults;

	public FaultNodeResource(Resource parent, JWSOperation operation) {
		super(parent, operation);
	}

	@Override
	public void init(Element element) {
		super.init(element);

		// The target element is taken from element() after the superclass init, rather than from
		// init's parameter.
		this.faults = new LayeredListPropertyMapper<JWSFault, IFault>(
				JWSOperation.PROP_FAULTS, (Element) getBase(),
				IFaultNode.PROP_FAULTS, element(),
				new LayeredListPropertyMapper.IListResourceFactory<JWSFault, IFault>() {

					public Resource createNewResource(ElementType type,
							JWSFault fromElement, ElementList<IFault> parent) {
						// The requested type and parent list are ignored; only the underlying
						// JWSFault is wrapped.
						return new FaultResource(FaultNodeResource.this,
								fromElement);
					}

					public void setUnderlyingElementForType(ElementType type,
							JWSFault fromElement) {
						// Do nothing
					}

					public ElementType type(Resource resource) {
						return IFault.TYPE;
					}
				});
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		final PropertyDef p = property.definition();

		if (p == IFaultNode.PROP_FAULTS) {
			return this.faults;
		} else if (p == IFaultNode.PROP_DISPLAY_NAME) {
			return new ValuePropertyBinding() {
				public String read() {
					return FaultNodeResource.this.getDisplayName();
				}

				public void write(String value) {
					// Not Used
				}
			};
		} else if (p == IFaultNode.PROP_DISPLAY_NAME_TYPE) {
			// The display name type is both read and written through the base class, unlike the
			// read-only display name above.
			return new ValuePropertyBinding() {
				public String read() {
					return FaultNodeResource.this.getDisplayNameTypeString();
				}

				public void write(String value) {
					FaultNodeResource.this.setDisplayNameTypeString(value);
				}
			};
		}

		// Returns null for any property not handled above.
		return null;
	}

}
