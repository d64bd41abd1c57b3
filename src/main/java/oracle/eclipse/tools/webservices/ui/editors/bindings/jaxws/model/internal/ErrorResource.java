/*
 * Adapts one IInvalid entry to an IError editor element. init creates and registers a single
 * mapper that links IInvalid.PROP_NODE to IError.PROP_NODE. The raw node text is bound through
 * that mapper, while a read-only display variant shortens long text. The display name and its type
 * come from the base class.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IError;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;

public class ErrorResource extends AbstractBindingsModelResource<IInvalid> {

	private ValuePropertyMapper<Value<String>> node;

	public ErrorResource(Resource parent, IInvalid base) {
		super(parent, base);
	}

	@Override
	public void init(Element element) {
		super.init(element);

		this.node = new ValuePropertyMapper<Value<String>>(IInvalid.PROP_NODE,
				(Element) getBase(), IError.PROP_NODE, element);

		registerMapper(this.node);
	}

	/**
	 * Text of up to 80 characters is returned unchanged. Longer text is cut to its first 76
	 * characters and placed into the truncated-error message. For example, a 100-character node
	 * passes characters 0 to 75 to the label, while an 80-character node is returned as is.
	 */
	public String getNodeForDisplay() {
		String errorValue = this.node.read();
		if (errorValue.length() > 80) {
			errorValue = Messages.bind(
					Messages.jaxws_custom_bindings_file_editor_truncated_error_label,
					errorValue.substring(0, 76));
		}
		return errorValue;
	}

	@Override
	protected PropertyBinding createBinding(Property property) {
		final PropertyDef p = property.definition();

		if (p == IError.PROP_NODE) {
			// The raw node binding is built from the mapper by a base-class helper, so it depends
			// on init having run.
			return createValuePropertyMapperBinding(this.node);
		}
		else if (p == IError.PROP_NODE_FOR_DISPLAY) {
			// Read-only binding over getNodeForDisplay; writes are ignored.
			return new ValuePropertyBinding() {

				public String read() {
					return ErrorResource.this.getNodeForDisplay();
				}

				public void write(String value) {
					// Not Used
				}
			};
		} else if (p == IError.PROP_DISPLAY_NAME) {
			return new ValuePropertyBinding() {

				public String read() {
					return ErrorResource.this.getDisplayName();
				}

				public void write(String value) {
					// Not Used
				}
			};
		} else if (p == IError.PROP_DISPLAY_NAME_TYPE) {
			return new ValuePropertyBinding() {

				public String read() {
					return ErrorResource.this.getDisplayNameTypeString();
				}

				public void write(String value) {
					ErrorResource.this.setDisplayNameTypeString(value);
				}
			};
		}

		return null;
	}

}
