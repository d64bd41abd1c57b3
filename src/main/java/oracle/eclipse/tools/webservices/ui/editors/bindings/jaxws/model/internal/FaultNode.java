/*
 * Gathers the faults of one JWSOperation under a single editor node. A list mapper over
 * JWSOperation.PROP_FAULTS feeds PROP_FAULTS, and its factory wraps each JWSFault in a Fault owned
 * by that list, so getFaults returns those wrappers.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.webservices.model.jws.JWSFault;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.ListPropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFault;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFaultNode;

public class FaultNode extends AbstractBindingsModel implements IFaultNode
{

    private ListPropertyMapper<JWSFault, IFault> faults;
    
    public FaultNode(ModelStore store, IModelElement parentElement, final JWSOperation operation)
    {
        super(store, IFaultNode.TYPE, parentElement);
        // The operation is used only to build this mapper and is not stored, and no mapper is
        // registered with the base class here.
        this.faults = new ListPropertyMapper<JWSFault, IFault>(JWSOperation.PROP_FAULTS, operation, PROP_FAULTS, this, new ListPropertyMapper.IListElementFactory<JWSFault, IFault>()
                {
                    public IFault createNewElement(ModelElementType type, JWSFault fromElement, ModelElementList<IFault> parent)
                    {
                        // Each Fault built here shares this node's model store and takes the fault
                        // list as its parent.
                        return new Fault(getModelStore(), parent, fromElement);
                    }
                });
    }

    public ModelElementList<IFault> getFaults()
    {
        return this.faults.getList();
    }
    
}
