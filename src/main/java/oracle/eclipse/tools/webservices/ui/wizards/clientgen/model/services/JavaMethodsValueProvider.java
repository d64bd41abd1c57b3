/*
 * Offers the methods of the selected client class as possible values, each written as a readable
 * signature. It also stores in the model's resource a map from each signature back to its JDT
 * method. A content change on the client class property triggers refresh, so the list follows the
 * chosen class. MethodReferenceService resolves a chosen value by rebuilding the same signature
 * string, so the two methodSignature methods must produce the same format.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientProxyModelResource;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IClientProxyModel;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.java.JavaType;

public class JavaMethodsValueProvider extends PossibleValuesService
{
    @Override
    protected void initPossibleValuesService()
    {
        final IClientProxyModel op = (IClientProxyModel) context(IClientProxyModel.class);

        final Property base = op.getClientClass();

        base.attach(new FilteredListener<PropertyContentEvent>()
        {
            @Override
            protected void handleTypedEvent(final PropertyContentEvent event)
            {
                refresh();
            }
        });
    }

    @Override
    protected void compute(final Set<String> values)
    {
        Element model = (Element) context(Element.class);
        // nearest finds the enclosing proxy model, so the service works on a property of that
        // model or of an element nested beneath it. With no enclosing proxy model, nothing is
        // offered.
        IClientProxyModel clientProxyModel = (IClientProxyModel) model.nearest(IClientProxyModel.class);

        if (clientProxyModel != null)
        {
            JavaType type = clientProxyModel.getClientClass().target();

            if (type == null)
            {
                // Returning here skips setMethodMap, so the resource keeps whatever map the
                // previous computation stored.
                return;
            }

            ClientProxyModelResource resource = (ClientProxyModelResource) clientProxyModel.resource();
            Map<String, IMethod> methodMap = new HashMap< String, IMethod >();
            try
            {
                List<IMethod> methods = JavaMethodsValueProvider.getAllITypeMethods((IType) type.artifact());
                for (IMethod method : methods)
                {
                    String key = methodSignature(method);
                    // If two methods produce the same string, the map keeps only the later one,
                    // and the set holds the string once.
                    methodMap.put(key, method);
                    values.add(key);
                }
            }
            catch (JavaModelException e)
            {
                // do nothing...ignore
            }
            resource.setMethodMap(methodMap);
        }
    }

    /**
     * Lists the methods declared by the type itself and skips constructors. Inherited methods are
     * absent because getMethods covers only the type's own declarations.
     */
    public static List<IMethod> getAllITypeMethods(IType type) throws JavaModelException
    {
        List<IMethod> methods = new ArrayList<IMethod>();
        for (IMethod method : type.getMethods())
        {
            if (!method.isConstructor())
            {
                methods.add(method);
            }
        }
        return methods;
    }

    /**
     * Builds the simple-name form with parameter names and no return type. For example, void
     * send(java.lang.String msg, int retries) gives "send(String msg, int retries)".
     */
    public String methodSignature(IMethod method) throws JavaModelException
    {
        return Signature.toString(method.getSignature(), method.getElementName(),
                method.getParameterNames(), false, false);
    }
}
