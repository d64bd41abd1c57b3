/*
 * Shows one invalid entry of the bindings set as an editor error. The node text is read through a
 * mapper from the IInvalid, a shortened copy is built for display, and removal deletes the
 * IInvalid itself.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IError;

public class Error extends AbstractBindingsModel implements IError
{
    private ValuePropertyMapper<StringValue> node;
    private IInvalid invalid;

    public Error(ModelStore store, IModelElement parentElement, IInvalid invalid)
    {
        super(store, IError.TYPE, parentElement);
        this.invalid = invalid;
        this.node = new ValuePropertyMapper<StringValue>(IInvalid.PROP_NODE, invalid, PROP_NODE, this);
        registerMapper(this.node);
    }
    
    public StringValue getNode()
    {
        return this.node.getValue();
    }
    
    public StringValue getNodeForDisplay()
    {
        StringValue nodeValue = getNode();
        String errorValue = nodeValue.getString();
        // Text over 80 characters keeps only its first 76 and goes into the truncated-error
        // message, so 100 characters become a 76-character prefix while exactly 80 stay whole.
        // getString() must return non-null here.
        if(errorValue.length() > 80)
        {
            errorValue = Messages.bind(Messages.jaxws_custom_bindings_file_editor_truncated_error_label, errorValue.substring(0,76));
        }
        return new StringValue(this, PROP_NODE_FOR_DISPLAY, errorValue);
    }
    
    public void remove()
    {
        this.invalid.remove();
    }

}
