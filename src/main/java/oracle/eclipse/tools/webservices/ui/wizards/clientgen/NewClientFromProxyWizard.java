/*
 * Runs a Sapphire wizard over an IClientProxyModel backed by a ClientJavaInfo and adds a policy
 * page after the Sapphire pages. The info object and a WebServiceTemplateBean are shared state:
 * the bean is given to the policy page and, in init, to info. When the port name changes, a
 * listener finds that port's WSDL and passes it to the policy page. On finish, the policy page
 * writes its choices into the bean. Post-finish then runs the Java refactoring inside a workspace
 * runnable. If validation reports no errors and the policy runtime is OWSM, it writes an XML
 * client descriptor holding the service QName, the port, the policy references and the operations.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.model.WsdlParseFaildedException;
import oracle.eclipse.tools.webservices.policy.PolicyType;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;
import oracle.eclipse.tools.webservices.ui.policy.model.WsdlInfo;
import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaInfo;
import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaProcessor;
import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaRefactoring;
import oracle.eclipse.tools.webservices.ui.wizards.PolicyWizardPage;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientJavaInfo;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientProxyModelResource;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientServiceWSDLInfo;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientWriterContext;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IClientProxyModel;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IOperation;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IOperations;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IOracleWebserviceClientsFile;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IPolicyReference;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IPolicyReferences;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IPortInfo;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IServiceQname;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IWebServiceClient;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IWsdlPort;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.OracleWebserviceClientsFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.modeling.ProgressMonitor;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.xml.XmlResource;
import org.eclipse.sapphire.ui.def.DefinitionLoader;
import org.eclipse.sapphire.ui.forms.swt.SapphireWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

public class NewClientFromProxyWizard extends SapphireWizard<IClientProxyModel> implements IWorkbenchWizard {


    /**
     * Set by init; used when the policy page is first created and also recorded on info.
     */
    private IStructuredSelection selection;
    private PolicyWizardPage policyPage ;
    /**
     * The policy page writes its selections into this bean, and generateOracleWebserviceClients
     * reads it back through info.getArguments().
     */
    private WebServiceTemplateBean arguments;
    /**
     * Performed in performPostFinish, before any descriptor is written.
     */
    private RefactorJavaRefactoring refactoring;
    private ClientJavaInfo info;
    /**
     * Kept so dispose can detach the same instance it attached.
     */
    private Listener clientProxyListener;

/**
 * Passing a null refactoring makes the other constructor build a default one over a fresh
 * ClientJavaInfo.
 */
public NewClientFromProxyWizard() {
        this(null, new ClientJavaInfo());
    }
    /**
     * Creates the wizard; a default refactoring is built when none is given.
     *
     * @param refactoring
     * @param info
     */
    public NewClientFromProxyWizard(RefactorJavaRefactoring refactoring,
            ClientJavaInfo info) {
        // createModel must be static because it runs as a super argument, before this instance
        // exists.
        super(createModel(info), DefinitionLoader.sdef(
                NewClientFromProxyWizard.class).wizard());
        if (refactoring == null) {
            // The default processor is built over the same info the model uses.
            RefactoringProcessor processor =
                    new RefactorJavaProcessor(info);
            this.refactoring = new RefactorJavaRefactoring(processor);
        } else {
            this.refactoring = refactoring;
        }
        arguments = new WebServiceTemplateBean();
        this.info = info;
    }

    /**
     * Returns a new array on each call, made of the Sapphire pages with the policy page appended.
     * For example, two Sapphire pages give an array of three, with the policy page at index 2.
     */
    public IWizardPage[] getPages() {
        IWizardPage[] pages = super.getPages();
        IWizardPage[] extended = new IWizardPage[pages.length + 1];
        System.arraycopy(pages, 0, extended, 0, pages.length);

       // The page is created only once and reused afterwards. It is given whatever selection init
       // has stored by the time of the first call, and performFinish relies on it existing.
       if (policyPage == null) {
            policyPage = new PolicyWizardPage("PolicyPage", selection, arguments);
            policyPage.setWizard(this);
            policyPage.setQueryType(QueryType.CLIENT);
        }
        extended[pages.length] = policyPage;
        return extended;
    }

    /**
     * The selection is recorded on info before the model element is initialized and refreshed, and
     * the shared bean is bound to info before the port listener is attached.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
        info.setSelection(selection);
        IClientProxyModel element = (IClientProxyModel)element();
        element.initialize();
        element.refresh();
        info.setArguments(arguments);
        // Fires on each change to the port name. It maps the port to the IMember held in the
        // resource's port map and gives that port's WSDL definition to the policy page.
        clientProxyListener = new FilteredListener<PropertyContentEvent>() {
            @Override
            protected void handleTypedEvent(PropertyContentEvent event) {
                String portName = (String)((IClientProxyModel)event.property().element()).getPortName().content();
                // Does nothing when no port is chosen or info has no context yet.
                if (portName != null && info.getContext() != null) {
                    ClientProxyModelResource resource = (ClientProxyModelResource)((IClientProxyModel)event.property().element()).resource();
                    IMember member = (IMember)resource.getPortMemberMap().get(portName);
                    if (member != null) {
                        ClientServiceWSDLInfo serviceWsdlInfo = new ClientServiceWSDLInfo(member, info.getJavaProject());
                        try {
                            // Any I/O, parse or URI failure is only logged, and the policy page
                            // keeps the WSDL info it had before.
                            WsdlInfo wsdlInfo = serviceWsdlInfo.findWsdlDefinition(portName, null);
                            policyPage.setWsdlInfo(wsdlInfo);
                        } catch (IOException e) {
                            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
                        } catch (WsdlParseFaildedException e) {
                            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
                        } catch (URISyntaxException e) {
                            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
                        }
                    }
                }
            }
        };
        element.getPortName().attach(clientProxyListener);
    }

    /**
     * The policy page must copy its selections into the bean before the Sapphire finish runs,
     * because the descriptor step reads them later.
     */
    protected org.eclipse.sapphire.modeling.Status performFinish(
            ProgressMonitor monitor) {
        policyPage.updateArguments();
        return super.performFinish(monitor);
    }

    @SuppressWarnings("restriction")
    protected void performPostFinish() {

        // Stops before refactoring when the workbench refuses edit access to the source file.
        if(!EclipseFileUtil.validateEdit(new IFile[] {
            (IFile)info.getSourceFile() }).isOK()) {
            return;
        }
        // apply changes to policy and java file
        final PerformRefactoringOperation refactorOp =
                new PerformRefactoringOperation(refactoring,
                        CheckConditionsOperation.ALL_CONDITIONS);

        // Running the refactoring inside a workspace runnable locked on the root batches its
        // resource changes, and AVOID_UPDATE delays change notifications until it ends.
        IWorkspaceRunnable runnable = new IWorkspaceRunnable() {
            public void run(IProgressMonitor pm) throws CoreException {
                refactorOp.run(pm);
            }
        };
        IRunnableWithProgress ir = new IRunnableWithProgress() {
            public void run(IProgressMonitor pm) {
                try {
                    ResourcesPlugin.getWorkspace()
                            .run(runnable,
                                    ResourcesPlugin.getWorkspace()
                                            .getRoot(),
                                    IWorkspace.AVOID_UPDATE, pm);
                } catch (CoreException ce) {
                    LoggingService.logException("oracle.eclipse.tools.webservices.ui",
                            ce);
                }
            }
        };
        try {
            // The first false runs the work in the calling UI thread instead of forking it, and
            // the second false means the user cannot cancel it.
            PlatformUI.getWorkbench().getProgressService().run(false, false, ir);
        } catch (InvocationTargetException ite) {
            LoggingService.logException("oracle.eclipse.tools.webservices.ui", ite);
        } catch (InterruptedException ie) {
            LoggingService.logException("oracle.eclipse.tools.webservices.ui", ie);
        }
        // Errors found by condition checking stop the method before any client descriptor is
        // written.
        RefactoringStatus refactoringStatus = refactorOp.getValidationStatus();

        if (refactoringStatus != null && refactoringStatus.hasError()) {
            return;
        }
        try {
            generateOracleWebserviceClients();
        } catch (JavaModelException e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        } catch (ResourceStoreException e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }
    }

    /**
     * Detaches the port listener before the superclass disposes the wizard.
     */
    public void dispose() {
        ((IClientProxyModel)element()).getPortName().detach(clientProxyListener);
        super.dispose();
    }

    /**
     * Builds the signature of a method from its name, parameter names and
     * return type.
     *
     * @param method
     *            jdt method
     * @return method signature
     * @throws JavaModelException
     */
    public String methodSignature(IMethod method) throws JavaModelException {
        // The two false flags keep type names unqualified and leave out the return type, so the
        // result is the method name with its typed, named parameter list.
        return Signature.toString(method.getSignature(),
                method.getElementName(), method.getParameterNames(), false,
                false);
    }

    public IStructuredSelection getSelection() {
        return selection;
    }

    protected ICompilationUnit getIcu(IFile file) {
        // Returns null when the file does not map to a compilation unit.
        IJavaElement elem = JavaCore.create(file);
         if (elem instanceof ICompilationUnit){

                    return (ICompilationUnit) elem;

        }
         return null;
    }
    private static final IClientProxyModel createModel(ClientJavaInfo info) {

        // The resource reads and writes through info, so the model and the refactoring see the
        // same data.
        ClientProxyModelResource resource = new ClientProxyModelResource(IClientProxyModel.TYPE, info, null);
        return IClientProxyModel.TYPE.instantiate(resource);
    }

    @SuppressWarnings("unchecked")
    protected org.eclipse.sapphire.modeling.Status generateOracleWebserviceClients() throws JavaModelException, ResourceStoreException {
        ClientWriterContext clientCtx = ((ClientWriterContext)info.getContext());
        WebServiceTemplateBean bean = info.getArguments();
        WebServiceTemplateBean.PolicyRuntimeType type = bean.getPolicyType();

        // only for the OWSM policy runtime type
        if (WebServiceTemplateBean.PolicyRuntimeType.OWSM.equals(type)) {
            // The member the user chose for the port-name property. The service name and namespace
            // come from its @WebServiceClient annotation.
            IMember webServiceClient = clientCtx.getSelectionMember(IClientProxyModel.PROP_PORT_NAME.name());
          
            IType wsClientType=WebServiceJavaContext.findAnnotatedType("javax.xml.ws.WebServiceClient", webServiceClient);
            String name=(String)WebServiceJavaContext.findAnnotatedAttributeValue("javax.xml.ws.WebServiceClient",
                    "name", wsClientType);
            String targetNamespace = (String) WebServiceJavaContext.findAnnotatedAttributeValue("javax.xml.ws.WebServiceClient", "targetNamespace",wsClientType);
            List<IMethod> methods =WebServiceJavaContext.findAnnotatedMethods("javax.xml.ws.WebEndpoint", webServiceClient);
            IMethod endpointMethod=null;
            // Takes the first non-constructor @WebEndpoint method; endpointMethod stays null if
            // there is none.
            for(IMethod method:methods){
                if(!method.isConstructor()){//collect the first one.
                    endpointMethod=method;
                    break;
                }
            }
            String endpointName = (String) WebServiceJavaContext.findAnnotatedAttributeValue("javax.xml.ws.WebEndpoint", "name",endpointMethod);
            WebServiceJavaContext jContext=info.createTemplateContext();
            // Takes the type returned by the endpoint method, picks the first IType the search
            // finds for it, and uses that type's @WebMethod methods as the operations.
            String returnType = getQualifiedReturnType(endpointMethod);
            List<IMember> members= jContext.javaTypeClassInterfaceApplicationSearchScope(returnType);
            IMember serviceMember=null;
            for(IMember member:members){
                if(member instanceof IType){//collect service
                    serviceMember=member;
                    break;
                }
            }
            List<IMethod> operationMethods=WebServiceJavaContext.findAnnotatedMethods("javax.jws.WebMethod", serviceMember);

            WebServiceProject wsProject = new WebServiceProject(clientCtx.getCompilationUnit().getJavaProject());
            // Named after the service, so a service called OrderService is written to
            // OrderService.xml in the folder returned by getInputWebInfLibFolder.
            IFile file = wsProject.getInputWebInfLibFolder().getFile(name + ".xml");

            IOracleWebserviceClientsFile owcFile = OracleWebserviceClientsFactory.createOracleWebserviceClientFile(file);

            XmlResource resource = (XmlResource) owcFile.adapt(XmlResource.class);

            // Passing true creates the root element when the file is new or empty, so the child
            // getters below have a document to write into.
            resource.getXmlElement(true);

            IWebServiceClient wsClient = owcFile.getWebserviceClient();

            IServiceQname serviceQname = wsClient.getServiceQname();
            serviceQname.setLocalPart(name);
            // The port below uses the same target namespace as the service QName.
            serviceQname.setNamespaceUri(targetNamespace);

            IPortInfo portInfo = wsClient.getPortInfo();
            IWsdlPort wsdlPort = portInfo.getWsdlPort();

            wsdlPort.setLocalPart(endpointName);
            wsdlPort.setNamespaceUri(targetNamespace);

            // The four policy sets are added in the same way, one category each. A reference is
            // added only if no entry with the same category and URI already exists, so finishing
            // twice does not duplicate entries.
            IPolicyReferences pRef = portInfo.getPolicyReferences();
            Set<String> policies = bean.getPolicies();
            for (String policy : policies) {
                if (policyNotInList(pRef, PolicyType.SECURITY.name(), policy)) {
                    IPolicyReference ref = pRef.getPolicyReferences().insert();
                    ref.setCategory(PolicyType.SECURITY.name());
                    ref.setUri(policy);
                }
            }
            policies = bean.getAddressingPolicy();
            for (String policy : policies) {
                if (policyNotInList(pRef, PolicyType.ADDRESSING.name(), policy)) {
                    IPolicyReference ref = pRef.getPolicyReferences().insert();
                    ref.setCategory(PolicyType.ADDRESSING.name());
                    ref.setUri(policy);
                }
            }
            policies = bean.getReliabilityPolicy();
            for (String policy : policies) {
                if (policyNotInList(pRef, PolicyType.RELIABILITY.name(), policy)) {
                    IPolicyReference ref = pRef.getPolicyReferences().insert();
                    ref.setCategory(PolicyType.RELIABILITY.name());
                    ref.setUri(policy);
                }
            }
            policies = bean.getMtomPolicy();
            for (String policy : policies) {
                if (policyNotInList(pRef, PolicyType.MTOM.name(), policy)) {
                    IPolicyReference ref = pRef.getPolicyReferences().insert();
                    ref.setCategory(PolicyType.MTOM.name());
                    ref.setUri(policy);
                }
            }
            // Operations are matched by method name, so overloaded methods produce one entry.
            IOperations operations = portInfo.getOperations();
            for(IMethod op:operationMethods){
                if(operationNotInList(operations, op.getElementName())){
                    IOperation ref = operations.getOperations().insert();
                    ref.setName(op.getElementName());
                }
            }
         // Saves the descriptor before releasing the model.
         owcFile.resource().save();
         owcFile.dispose();
     }
        return Status.createOkStatus();
    }
    /**
     * Turns the return type signature into readable form; for example "Ljava.lang.String;" becomes
     * "java.lang.String" and "QString;" becomes "String". Returns null for a null method or after
     * logging a failure.
     */
    public String getQualifiedReturnType(IMethod method){
        if(method !=null){
            try {
                return Signature.toString(method.getReturnType());
            } catch (IllegalArgumentException e) {
                LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
            } catch (JavaModelException e) {
                LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
            }
        }

        return null;
    }
     /**
      * Returns false on the first entry whose category and URI both match, and true otherwise,
      * including when the list is empty. Entries with a null category or URI property are skipped.
      */
     public boolean policyNotInList(
            IPolicyReferences policyReferences, String category, String uri) {
        List<IPolicyReference>refs = policyReferences.getPolicyReferences();
        for (IPolicyReference ref:refs) {
            if (null == ref.getCategory() || null == ref.getUri())
                continue;
            if (category.equals(ref.getCategory().content()))
                if (uri.equals(ref.getUri().content()))
                    return false;
        }
        return true;
    }
     /**
      * Returns false as soon as an existing operation has the same name, and true for an empty
      * list or no match. Entries with a null name property are skipped.
      */
     public boolean operationNotInList(
             IOperations operations, String name) {
         List<IOperation>refs = operations.getOperations();
         for (IOperation op:refs) {
             if (null == op.getName() )
                 continue;
             if (name.equals(op.getName().content()))
                     return false;
         }
         return true;
     }
    /**
     * Returns the same info object the model resource and the default refactoring processor were
     * built over.
     */
    public RefactorJavaInfo<ClientWriterContext> getInfo() {
        return this.info;
    }
}
