/*
 * Resolves a method property's text back to the JDT method of the selected client class by
 * comparing the text with the signature string of each declared method. When the client class
 * property changes, broadcast tells listeners that the resolved reference may have changed. The
 * string format must match the one JavaMethodsValueProvider offers, or a chosen value will not
 * resolve.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services;

import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IClientProxyModel;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.services.ReferenceService;

public class MethodReferenceService extends ReferenceService<IMethod>
{

    @Override
    protected void initReferenceService()
    {
        IClientProxyModel op = (IClientProxyModel) context(IClientProxyModel.class);
        Property base = op.getClientClass();

        base.attach(new FilteredListener<PropertyContentEvent>()
        {
            @Override
            protected void handleTypedEvent(final PropertyContentEvent event)
            {
                broadcast();
            }
        });

    }

    @Override
    protected IMethod compute()
    {
        // The whole property text is compared, so it must be exactly the form that methodSignature
        // builds, parameter names included.
        String reference = ((Value) context(Value.class)).text();

        IClientProxyModel op = (IClientProxyModel) context(IClientProxyModel.class);
        JavaType type = op.getClientClass().target();

        if (type != null && reference != null)
        {
            try
            {
                IType jtype = (IType) type.artifact();
                // The first matching method is returned, and constructors are also compared here.
                for (IMethod method : jtype.getMethods())
                {
                    if (reference.equals(methodSignature(method)))
                    {
                        return method;
                    }
                }
            }
            catch (JavaModelException e)
            {
            }
        }
        return null;
    }

    public String methodSignature(IMethod method) throws JavaModelException
    {
        return Signature.toString(method.getSignature(), method.getElementName(),
                method.getParameterNames(), false, false);
    }
}
