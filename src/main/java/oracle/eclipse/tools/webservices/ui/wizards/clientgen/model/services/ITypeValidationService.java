/*
 * Validates a Java type reference property and reports an error when the resolved type does not
 * come from a source package fragment, for example a class found only in a library. Initialization
 * hooks the property's JavaTypeConstraintService so that a change in its constraints re-runs
 * compute through refresh. compute returns OK when the text is null or does not resolve to a type.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.ReferenceValue;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.java.JavaTypeConstraintService;
import org.eclipse.sapphire.java.JavaTypeName;
import org.eclipse.sapphire.modeling.CapitalizationType;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

public class ITypeValidationService extends ValidationService
{

    @Override
    protected void initValidationService()
    {
        Value<?> property = context( Value.class );

        // The constraint service is optional; without it no listener is attached.
        JavaTypeConstraintService javaTypeConstraintService = property.service(JavaTypeConstraintService.class);

        if (javaTypeConstraintService != null)
        {
            javaTypeConstraintService.attach
            (
                new Listener()
                {
                    @Override
                    public void handle( final Event event )
                    {
                        refresh();
                    }
                }
            );
        }
    }
    
    @Override
    protected Status compute()
    {
        ReferenceValue<JavaTypeName, JavaType> value
        = context(ReferenceValue.of(JavaTypeName.class, JavaType.class)); 
        
        // text(false) reads the property's own text without substituting a default value, so an
        // empty property skips the check.
        String val = value.text(false);
        // The label is taken without capitalization so that it reads naturally inside the message.
        String label = value.definition().getLabel( true, CapitalizationType.NO_CAPS, false );

        if ( val != null )
        {
            JavaType type = value.target();
            if ( type != null )
            {
                try
                {    
                    IType t = (IType) type.artifact();
                    // getKind answers K_SOURCE or K_BINARY. A type that does not sit in a source
                    // folder, such as one from a jar on the classpath, fails with a message built
                    // from the typed value and the property label.
                    if (t.getPackageFragment().getKind() != IPackageFragmentRoot.K_SOURCE)
                    {
                        String msg =  Messages.bind(Messages.type_validation_service_not_in_source, 
                                                                            val, label);
                        return Status.createErrorStatus(msg);                    
                    }
                }
                catch (Exception e)
                {
                    return Status.createErrorStatus(e);
                }
            }
        }

        return Status.createOkStatus();    
    }
}
