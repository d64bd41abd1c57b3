/*
 * Adapts a JWSModelGroup to the IErrorNode editor element, which lists the group's invalid
 * entries. init builds one layered list mapper from the base's IBindingsSet.PROP_INVALIDS to the
 * node's errors list and wraps each IInvalid in an ErrorResource parented by this resource.
 * createBinding returns that same mapper for the errors property, so init must run first. It also
 * serves display name bindings from the base class.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.LayeredListPropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IError;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IErrorNode;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;

public class ErrorNodeResource extends
		AbstractBindingsModelResource<JWSModelGroup> {

	/**
	 * Built once in init and returned unchanged for every request of the errors binding.
	 */
	private LayeredListPropertyMapper<IInvalid, IError> errors;

	public ErrorNodeResource(Resource parent, JWSModelGroup base) {
		super(parent, base);
	}

	@Override
	public void init(Element element) {
		super.init(element);

		// The base is cast to Element because the mapper takes an Element as its source.
		this.errors = new LayeredListPropertyMapper<IInvalid, IError>(
				IBindingsSet.PROP_INVALIDS, (Element) getBase(),
				IErrorNode.PROP_ERRORS, element,
				new LayeredListPropertyMapper.IListResourceFactory<IInvalid, IError>() {

					public Resource createNewResource(ElementType type,
							IInvalid fromElement, ElementList<IError> parent) {
						return new ErrorResource(ErrorNodeResource.this,
								fromElement);
					}

					public void setUnderlyingElementForType(ElementType type,
							IInvalid fromElement) {
						// do nothing
					}

					// Every entry is typed as IError regardless of the resource passed.
					public ElementType type(Resource resource) {
						return IError.TYPE;
					}
				});
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		final PropertyDef p = property.definition();

		if (p == IErrorNode.PROP_ERRORS) {
			return this.errors;
		} else if (p == IErrorNode.PROP_DISPLAY_NAME) {
			return new ValuePropertyBinding() {

				public String read() {
					return ErrorNodeResource.this.getDisplayName();
				}

				// The display name is read-only; writes are dropped.
				public void write(String value) {
					// Not Used
				}
			};
		} else if (p == IErrorNode.PROP_DISPLAY_NAME_TYPE) {
			return new ValuePropertyBinding() {

				public String read() {
					return ErrorNodeResource.this.getDisplayNameTypeString();
				}

				public void write(String value) {
					ErrorNodeResource.this.setDisplayNameTypeString(value);
				}
			};
		}

		// Other properties receive no binding here.
		return null;
	}

}
