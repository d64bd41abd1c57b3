/*
 * Groups the invalid entries of a model group's bindings set under one editor node. The list
 * mapper reads IBindingsSet.PROP_INVALIDS from the bindings set fetched at construction. Its
 * factory wraps each IInvalid in an Error owned by the error list, so getErrors returns those
 * wrappers.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.jws.ListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.internal.ModelGroupImpl;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IError;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IErrorNode;

public class ErrorNode extends AbstractBindingsModel implements IErrorNode
{

    private ListPropertyMapper<IInvalid, IError> errors;
    
    public ErrorNode(ModelStore store, IModelElement parentElement, ModelGroupImpl modelGroup)
    {
        super(store, IErrorNode.TYPE, parentElement);
        // The bindings set is fetched from modelGroup only here, and the group itself is not kept
        // as a field; no mapper is registered with the base class in this constructor.
        this.errors = new ListPropertyMapper<IInvalid, IError>(IBindingsSet.PROP_INVALIDS, modelGroup.getBindingsSet(), PROP_ERRORS, this, new ListPropertyMapper.IListElementFactory<IInvalid, IError>()
                        {
                            public IError createNewElement(ModelElementType type, IInvalid fromElement, ModelElementList<IError> parent)
                            {
                                // Each Error registers its own node mapper, so every entry in this
                                // list exposes its node text and display text.
                                return new Error(getModelStore(), parent, fromElement);
                            }
                        });
    }
    
    public ModelElementList<IError> getErrors()
    {
        return this.errors.getList();
    }

}
