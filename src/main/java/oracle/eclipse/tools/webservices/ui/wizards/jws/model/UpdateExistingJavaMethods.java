/*
 * Edits the source of an existing Java class so it becomes a JAX-WS web service, following the
 * choices held in the wizard model. execute reads the model and adds class-level annotations for
 * binding type, MTOM, WebService and policies. It then takes one of two paths: it fills the
 * template bean with method signatures and import names for an endpoint interface, or it marks
 * each switched-off method as excluded in the class itself. buildPolicyAnnotation turns the bean's
 * policy set into WebLogic or OWSM annotations. The remaining helpers turn JDT method data into
 * signature text and into fully qualified type names to import, leaving out primitives, java.lang
 * and the class's own package.
 */
package oracle.eclipse.tools.webservices.ui.wizards.jws.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.eclipse.tools.common.util.ast.EditFailedException;
import oracle.eclipse.tools.common.util.ast.ReaderUtil;
import oracle.eclipse.tools.common.util.ast.WriterContext;
import oracle.eclipse.tools.common.util.ast.WriterUtil;
import oracle.eclipse.tools.common.util.jdt.ClassUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.internal.corext.refactoring.structure.ASTNodeSearchUtil;
import org.eclipse.sapphire.modeling.ProgressMonitor;
import org.eclipse.sapphire.modeling.Status;

public class UpdateExistingJavaMethods
{
    /**
     * Returns an error status only for EditFailedException. A JavaModelException on a single
     * method is logged and that method is skipped. initializeEditContext is called before the
     * writer context is fetched, and every edit below goes through that context.
     */
    public static Status execute(final IJWSFromExistingModel op, ProgressMonitor m)
    {
        // A null monitor is replaced so the progress calls below need no null checks.
        if(m == null)
            m = new ProgressMonitor();
        
        // done() in the finally block closes this task on both success and edit failure.
        m.beginTask(Messages.generate_jws_from_java_execute_task_name, 3);
        
        try
        {
            JWSFromExistingModelResource model = (JWSFromExistingModelResource) op.resource();
            JWSWriterContext jwsCtx = model.getContext();
            jwsCtx.initializeEditContext();
            WriterContext ctx = jwsCtx.getWriterContext();
            WebServiceTemplateBean args = jwsCtx.getArguments();
            // attr is shared by several annotations, so it is replaced with a fresh map after each
            // annotation it feeds.
            Map attr = new HashMap();
            
            // Only SOAP 1.2 adds @BindingType. Any other binding, or no selection, leaves the
            // class without a binding annotation.
            SoapBinding soapBinding = ( SoapBinding ) op.getSoapBinding().content();
            if( soapBinding != null )
            {
                if( SoapBinding.SOAP_BINDING_1_2.equals( soapBinding ) )
                {
                    attr.put( "value", "javax.xml.ws.soap.SOAPBinding.SOAP12HTTP_BINDING" );
                    WriterUtil.appendAnnotation( 
                        ReaderUtil.getPrimaryType( ctx.getCompilationUnit() ), 
                        "javax.xml.ws.BindingType", 
                        attr, ctx );
                    // A fresh map keeps the binding-type value out of the @WebService attributes
                    // collected next.
                    attr = new HashMap();
                }
            }
            
            Boolean mtomEnabled = (Boolean) op.isMTOMEnabled().content();
            // MTOM is added as a marker annotation only when the flag is explicitly true; null
            // counts as off.
            if(mtomEnabled != null && mtomEnabled.booleanValue())
            {
                WriterUtil.addMarkerAnnotation(
                        ReaderUtil.getPrimaryType(ctx.getCompilationUnit()),
                        "javax.xml.ws.soap.MTOM",
                        ctx);
            }
            
            // serviceName and portName go in only when the model has text for them; otherwise
            // @WebService carries no such attribute.
            String str = op.getWebServiceName().text();
            if (str != null)
                attr.put("serviceName", str);
            str = op.getPortName().text();
            if (str != null)
                attr.put("portName", str);
            
            final Boolean addSei = (Boolean) op.isAddSeiEnabled().content();
            // endpointInterface joins the bean's package and SEI class name, e.g. package pkg.demo
            // and class HelloSei give pkg.demo.HelloSei. String.valueOf turns a null package into
            // the text null.
            if (addSei != null && addSei.booleanValue())
                attr.put(
                    "endpointInterface", 
                    new StringBuilder(String.valueOf(args.getPackageName())).append(".")
                        .append(args.getSeiClassName()).toString());
          
            // @WebService is written after the binding and MTOM annotations, carrying whichever of
            // serviceName, portName and endpointInterface were collected.
            WriterUtil.addAnnotation(
                ReaderUtil.getPrimaryType(ctx.getCompilationUnit()),
                "javax.jws.WebService",
                attr,
                ctx);
            
            buildPolicyAnnotation( jwsCtx );
            
            final SoapMessageFormat soapMessage = (SoapMessageFormat) op.getSoapMessageFormat().content();
            
            // Keys are the method names shown in the wizard; both loops below look up the JDT
            // method by getMethodName text.
            final Map<String, IMethod> mapSig = model.getMethodMap();
            
            // SEI path: nothing is written into the class per method. Signatures and import names
            // go into the template bean through setMethods and setSeiImports instead.
            if (addSei != null && addSei.booleanValue())
            {
                final List<String> seiImports = new ArrayList<String>();
                // The bean gets true for bare and false for wrapped. With no selection it keeps
                // its current setting.
                if (soapMessage != null )
                {
                    args.setSoapMessageFormat(
                            SoapMessageFormat.DOCUMENT_LITERAL_BARE.equals(soapMessage));
                }
                
                Iterator<IJWSExistingMethods> methodIterater =  (Iterator<IJWSExistingMethods>) op.getMethods().iterator();
                List<String> methodSignatures = new ArrayList<String>();
                while(methodIterater.hasNext())
                {
                    IJWSExistingMethods jwsMethods = methodIterater.next();
                    // Only switched-on methods are collected; a null enable property skips the
                    // method.
                    if(jwsMethods.isEnable() != null && jwsMethods.isEnable().content() == true)
                    {
                        IMethod method = (IMethod) mapSig.get(jwsMethods.getMethodName().text());
                        try
                        {
                            // If reading one method fails, the failure is logged and that method
                            // is left out, so the rest are still collected.
                            methodSignatures.add(UpdateExistingJavaMethods.methodSignature(method));
                            methodImports(method, seiImports, ctx);
                        }
                        catch (JavaModelException e)
                        {
                            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
                        }
                    }
                }
                // Both lists are set even when no method was enabled, leaving them empty.
                args.setMethods(methodSignatures);
                args.setSeiImports(seiImports);
            }
            else
            {
                // set the soap binding annotation if necessary
                if (soapMessage != null && SoapMessageFormat.DOCUMENT_LITERAL_BARE.equals(soapMessage))
                {
                    // Without an SEI, bare style goes straight on the class as
                    // @SOAPBinding(parameterStyle = BARE); wrapped adds nothing.
                    attr = new HashMap();
                    attr.put("parameterStyle", "BARE");
                    WriterUtil.addAnnotation(
                        ReaderUtil.getPrimaryType(ctx.getCompilationUnit()),
                        "javax.jws.soap.SOAPBinding",
                        attr,
                        ctx);
                }
                
                Iterator<IJWSExistingMethods> methodIterater =  (Iterator<IJWSExistingMethods>) op.getMethods().iterator();
                while(methodIterater.hasNext())
                {
                    IJWSExistingMethods jwsMethods = methodIterater.next();
                    // Here the test is inverted: only switched-off methods are touched. Each gets
                    // @WebMethod(exclude = true), which under JAX-WS keeps it out of the service,
                    // while enabled public methods stay exposed by default.
                    if(jwsMethods.isEnable() != null && jwsMethods.isEnable().content() == false)
                    {
                        IMethod method = (IMethod) mapSig.get(jwsMethods.getMethodName().text());
                        try
                        {
                            // The method's AST node is looked up in the same compilation unit the
                            // writer context edits, so the annotation lands in that source.
                            MethodDeclaration declar = ASTNodeSearchUtil.getMethodDeclarationNode(method, ctx.getCompilationUnit());
                            attr = new HashMap();
                            attr.put("exclude", "true");
                            WriterUtil.addAnnotation(declar,"javax.jws.WebMethod", attr, ctx);
                        }
                        catch (JavaModelException e)
                        {
                            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
                        }
                    }
                }
            }
            // A single progress unit is reported once all edits are done.
            m.worked(1);
        }
        catch (EditFailedException e)
        {
            // An edit failure anywhere above stops the remaining edits and is returned as an error
            // status carrying its message.
            return Status.createErrorStatus(e.getLocalizedMessage());
        }
        finally
        {
            m.done();
        }
        
        return Status.createOkStatus();
    }
    
    /**
     * Writes policy annotations on the primary type from the bean's policy set. Several policies
     * become a container annotation with one array entry per URI; a single policy becomes one
     * standalone annotation. Nothing is written when the set is null, or when the runtime type
     * matches no branch.
     */
    public static void buildPolicyAnnotation(final JWSWriterContext jwsCtx) throws EditFailedException
    {
        WriterContext ctx = jwsCtx.getWriterContext();
        WebServiceTemplateBean args = jwsCtx.getArguments();
        Set<String> policies = args.getPolicies();
        
        if (policies == null)
        {
            return;
        }
        
        Map attrs = new HashMap();
        
        if (args.hasMultiplePolicies())
        {
            if (WebServiceTemplateBean.PolicyRuntimeType.OWSM.equals(args.getPolicyType()))
            {
                // The container is created without attributes and returned, so each policy can be
                // appended to its value array. The element annotation type is imported once,
                // before the loop.
                NormalAnnotation parent = WriterUtil.addAnnotation(
                        ReaderUtil.getPrimaryType(ctx.getCompilationUnit()),
                        "weblogic.wsee.jws.jaxws.owsm.SecurityPolicies",
                        null,
                        ctx);
                
                WriterUtil.ensureImport( ReaderUtil.getPrimaryType( ctx.getCompilationUnit() ), "weblogic.wsee.jws.jaxws.owsm.SecurityPolicy", ctx );
                
                // Each URI becomes one SecurityPolicy(uri=...) entry, so two policies give a
                // two-element value array. A fresh map per entry keeps each uri separate.
                for (String policy : policies)
                {
                    attrs = new HashMap();
                    attrs.put("uri", policy);
                    WriterUtil.addAnnotationArrayMember(
                            parent,
                            "value",
                            "weblogic.wsee.jws.jaxws.owsm.SecurityPolicy",
                            attrs,
                            ctx);
                }

                return;
            }
            else if (WebServiceTemplateBean.PolicyRuntimeType.WLS.equals(args.getPolicyType()))
            {
                // Same pattern for the WebLogic runtime, with Policies as the container and Policy
                // as the element.
                NormalAnnotation parent = WriterUtil.addAnnotation(
                        ReaderUtil.getPrimaryType(ctx.getCompilationUnit()),
                        "weblogic.jws.Policies",
                        null,
                        ctx);
                
                WriterUtil.ensureImport( ReaderUtil.getPrimaryType( ctx.getCompilationUnit() ), "weblogic.jws.Policy", ctx );
                
                for (String policy : policies)
                {
                    attrs = new HashMap();
                    attrs.put("uri", policy);
                    WriterUtil.addAnnotationArrayMember(
                            parent,
                            "value",
                            "weblogic.jws.Policy",
                            attrs,
                            ctx);
                }     
                
                return;
            }            
        }
        else
        {
            // Single-policy path: nothing is written for the NONE runtime, or unless exactly one
            // policy is present.
            if (WebServiceTemplateBean.PolicyRuntimeType.NONE.equals(args.getPolicyType()) ||
                policies.size() != 1)
            {
                return;
            }
            
            if (WebServiceTemplateBean.PolicyRuntimeType.OWSM.equals(args.getPolicyType()))
            {
                Iterator<String> itr = policies.iterator();
                
                // The set was just checked to hold exactly one element, so this loop runs once. It
                // adds one SecurityPolicy with that uri directly on the class, with no container.
                for (String policy : policies)
                {
                        attrs = new HashMap();
                        attrs.put("uri", policy);
                        WriterUtil.addAnnotation(
                                ReaderUtil.getPrimaryType(ctx.getCompilationUnit()),
                                "weblogic.wsee.jws.jaxws.owsm.SecurityPolicy",
                                attrs,
                                ctx);
                }
            }
            else if (WebServiceTemplateBean.PolicyRuntimeType.WLS.equals(args.getPolicyType()))
            {
                // WebLogic equivalent: one Policy(uri=...) annotation on the class.
                for (String policy : policies)
                {
                        attrs = new HashMap();
                        attrs.put("uri", policy);
                        WriterUtil.addAnnotation(
                                ReaderUtil.getPrimaryType(ctx.getCompilationUnit()),
                                "weblogic.jws.Policy",
                                attrs,
                                ctx);
                }
            }
        }          
    }
    
    /**
     * Renders the method as text with its return type, name and named parameters, asking Signature
     * for qualified type names. These strings are what the SEI path hands to the template bean.
     * Throws when JDT cannot read the signature or parameter names.
     */
    public static String methodSignature(final IMethod method) throws JavaModelException
    {
        return Signature.toString(
                method.getSignature(),
                method.getElementName(),
                method.getParameterNames(),
                true,
                true);
    }
    
    /**
     * Collects import candidates for every parameter type and then the return type, each resolved
     * against the method's declaring type. The list is not de-duplicated, so a type used twice is
     * added twice.
     */
    public static void methodImports(
                        final IMethod method, 
                        final List<String> imports,
                        final WriterContext ctx ) throws JavaModelException
    {
        for (String pType : method.getParameterTypes())
        {
            imports(method.getDeclaringType(), imports, pType, ctx);
        }
        
        String returnType = method.getReturnType();
        if (returnType != null)
            imports(method.getDeclaringType(), imports, returnType, ctx);
    }
    
    
    /**
     * Converts one type signature into import names and recurses into its type arguments. For a
     * parameter typed List of Customer, the list type and then Customer are each resolved and
     * added, unless checkPackage rejects them. A primitive adds nothing and is not searched
     * further.
     */
    private static void imports(
        final IType dType, 
        final List<String> list, 
        final String type, 
        final WriterContext ctx)
    {
        String importType = Signature.toString(type);
        
        if (!ClassUtil.isPrimitiveType(importType))
        {
            String typeName = ClassUtil.resolveType(importType, dType);
            String resolvedTypeName = ClassUtil.stripTypeParameters(typeName);
            // Signature.getQualifier returns the text before the last dot, so an unresolved simple
            // name yields an empty qualifier, which checkPackage lets through.
            if( checkPackage( Signature.getQualifier( resolvedTypeName ), ctx.getCompilationUnit() ) )
            {
            	list.add( resolvedTypeName );
            }

            // Type arguments are read from the original signature rather than the resolved name,
            // and each is resolved on its own in the recursive call.
            String[] typeArguments = Signature.getTypeArguments(type);
            
            if (typeArguments.length > 0)
            {
                for (int i = 0; i < typeArguments.length; i++)
                {
                    String curr = typeArguments[i];
                    imports(dType, list, curr, ctx);
                }
                return;
            }
        }
    }
    
    /**
     * Returns false for java.lang and for the compilation unit's own package, since those types
     * need no import. A null package, or a unit with no package declaration, lets any name outside
     * java.lang through. Only exact equality counts: with the unit in a.b, a.b.Order is rejected
     * but a.b.model.Order passes.
     */
    private static boolean checkPackage( final String pkg, final CompilationUnit cu )
    {
        if( pkg != null )
        {
            if( pkg.equals( "java.lang" ) )
            {
                return false;
            }
            
            final PackageDeclaration currentPkg = cu.getPackage();
            
            if( currentPkg != null )
            {
                if( currentPkg.getName().getFullyQualifiedName().equals( pkg ) )
                {
                    return false;
                }
            }
        }
        
        return true;
    }
}
