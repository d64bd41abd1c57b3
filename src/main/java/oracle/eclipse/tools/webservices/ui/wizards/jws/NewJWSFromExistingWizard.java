/*
 * Turns an existing Java class chosen in the workbench into a JWS web service. init takes the
 * first selected element as an IFile and resolves its compilation unit. It fills the shared
 * template bean with the package, the class and a sibling "PortType" SEI name, wraps the unit and
 * bean in a JWSWriterContext, and hands that context and a signature-to-IMethod map to the model's
 * resource. getPages adds a policy page after the Sapphire pages, and performFinish has that page
 * push its choices into the bean first. performPostFinish checks the files out, ends the writer
 * context's edit, refreshes, and optionally writes the SEI from a template.
 */
package oracle.eclipse.tools.webservices.ui.wizards.jws;

import com.bea.wlw.template.exceptions.GenerationFailedException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.common.templating.filetemplate.FormattingService;
import oracle.eclipse.tools.common.templating.template.core.TemplateService;
import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.fileio.FolderUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.PolicyWizardPage;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.IJWSExistingMethods;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.IJWSFromExistingModel;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.JWSFromExistingModelResource;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.JWSWriterContext;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.sapphire.modeling.ProgressMonitor;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.def.DefinitionLoader;
import org.eclipse.sapphire.ui.forms.swt.SapphireWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Web Service (JWS from existing choice) Wizard for creating a new JWS from 
 * existing java class file.
 *
 */
public class NewJWSFromExistingWizard
    
    extends SapphireWizard<IJWSFromExistingModel> 
    
    implements IWorkbenchWizard {
    
    /**
     * Set in init; read by getFile and handed to the policy page when it is first built.
     */
    private IStructuredSelection selection;

    /**
     * One bean shared by the policy page, the writer context and the SEI template. init fills it
     * and the policy page updates it at finish.
     */
    private WebServiceTemplateBean arguments = new WebServiceTemplateBean();
    
    /**
     * Built lazily in getPages. performFinish calls it directly, so the pages must have been built
     * before finish.
     */
    private PolicyWizardPage policyPage;
    
    /**
     * Stays null when init returns early because the selection is not a Java compilation unit.
     */
    private JWSWriterContext jwsWriterContext;

    /**
     * The selected source file; null if the first selected element does not adapt to IFile.
     */
    private IFile baseFile;
    /**
     * A handle to the file beside baseFile with "PortType" before the extension. It may not exist
     * yet; its existence decides between create and overwrite later.
     */
    private IFile seiFile;

    public NewJWSFromExistingWizard() {
        
        // The model must be built in a static helper because no instance members can be used
        // before super() returns.
        super(createModel(),
                DefinitionLoader.sdef( NewJWSFromExistingWizard.class ).wizard() );
    }
        
    @Override
    public IWizardPage[] getPages() {

        final IWizardPage[] pages = super.getPages();
        // One extra slot, so the policy page always comes after every Sapphire-defined page.
        final IWizardPage[] pages2 = new IWizardPage[ pages.length + 1 ];
        System.arraycopy( pages, 0, pages2, 0, pages.length );

        // Reusing the one instance keeps its state across repeated getPages calls, and it is the
        // instance performFinish updates.
        if( policyPage == null )
        {
            policyPage = new PolicyWizardPage( "PolicyPage", this.selection, this.arguments);
            policyPage.setWizard( this );
        }
        
        pages2[ pages.length ] = policyPage;

        return pages2;
    }

    public void init(IWorkbench workbench, IStructuredSelection selection) {
    
        this.selection = selection;
        
        // Any early return leaves the resource with no context and an empty method map, so the
        // method list stays empty.
        this.baseFile = getFile();
        if ( baseFile==null ) return;
        
        ICompilationUnit icu = getIcu( baseFile);
        if ( icu==null ) return;

        arguments.setPackageName( getPackageName(baseFile.getParent()));
        // For example /P/src/com/acme/Foo.java gives "Foo".
        arguments.setClassName( baseFile.getFullPath().removeFileExtension().lastSegment());

        this.seiFile = getSeiFile( baseFile );
        // For Foo.java the SEI file is FooPortType.java, so the SEI class name is "FooPortType".
        arguments.setSeiClassName( seiFile.getFullPath().removeFileExtension().lastSegment());

        this.jwsWriterContext = new JWSWriterContext( icu, arguments );
        
        IJWSFromExistingModel element = (IJWSFromExistingModel) element();
        JWSFromExistingModelResource resource = (JWSFromExistingModelResource) element.resource();
        // The context is stored on the root resource, where model code reached through the element
        // can fetch it with getContext.
        resource.setContext( this.jwsWriterContext );
        
        // Keyed by the rendered signature. If two methods render the same text, the list still
        // gets two rows but the map keeps only the later method.
        Map<String, IMethod> mapSig = new HashMap<String, IMethod>();

        try {
            
            List<IMethod> methods = jwsWriterContext.getPublicITypeMethods();
            for( IMethod method : methods )
            {
                IJWSExistingMethods jwsMethod = element.getMethods().insert();
                String methodSignature = methodSignature( method );
                jwsMethod.setMethodName( methodSignature );
                mapSig.put( methodSignature, method );
            }
            // The map is installed only after every row is inserted, and installing it refreshes
            // the Methods list.
            resource.setMethodMap( mapSig );
        }
        catch( JavaModelException e )
        {
            // A failure part-way keeps the rows already inserted, but the map is never set, so it
            // stays empty.
            LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
        }
    }
    
    @Override
    protected Status performFinish(final ProgressMonitor monitor) {
        
        // This must run before the base finish so the policy choices are already in the shared
        // bean.
        this.policyPage.updateArguments();
        return super.performFinish(monitor);
    }
    
    /**
     * Runs after the model is executed. It asks to overwrite the SEI if needed, checks out the
     * files with validateEdit, and stops at the first refusal. It then ends the writer context's
     * edit, refreshes the source file and, if SEI generation is on, generates the SEI.
     */
    protected void performPostFinish() {
        
        // The SEI is only added to validateEdit when it will be generated and already exists; a new
        // file has nothing to check out.
        if(seiFile.exists() && Boolean.TRUE.equals(((IJWSFromExistingModel) this.element()).isAddSeiEnabled().content())) {
            // The confirm text names the one file that will be overwritten, as a portable
            // workspace path.
            StringBuilder message = new StringBuilder( Messages.generated_files_validator_overwrite_msg );
            message.append( "\n  " ).append( seiFile.getFullPath().toPortableString() );
            // Cancelling returns before anything is written, so the source class is left untouched
            // as well.
            boolean cancelled = !DialogService.showConfirmDialog( Messages.generated_files_validator_overwrite, message.toString() );
            if ( cancelled ) return;
            
            // Both files are checked out in one call. A non-OK status abandons the whole
            // post-finish.
            final IStatus status = EclipseFileUtil.validateEdit(new IFile[] { baseFile,seiFile });
            if (! status.isOK()) return;
        } else {
            final IStatus status = EclipseFileUtil.validateEdit(new IFile[] { baseFile });
            if (! status.isOK()) return;
        }

        // This runs only after validateEdit has passed for every file that will change.
        this.jwsWriterContext.internalEndEdit();

        // The source resource is refreshed at depth zero so the workspace matches what was just
        // written. A failure is only logged and SEI generation still goes ahead.
        IFile fileHandle = (IFile) this.jwsWriterContext.getCompilationUnit().getResource();
        try {
            fileHandle.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
        } catch (CoreException e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
        }

        IJWSFromExistingModel jwsModel = (IJWSFromExistingModel) this.element();
        
        Boolean addSei = (Boolean) jwsModel.isAddSeiEnabled().content();
        // A null content is treated like false.
        if (addSei != null && addSei) {
            try {
                // The exists flag chooses setContents over create, and force is true. Any failure,
                // including a template one, is logged and not shown to the user.
                this.generateTemplateFile(seiFile, this.arguments, "oracle.eclipse.tools.webservices.filetemplate.newSEIWebServiceExist",
                        true,seiFile.exists());
                seiFile.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
            } catch (Exception e) {
                LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
            }
        }
    }

    /**
     * The signature is rendered without package names and without a return type. For example, a
     * method add with signature "(II)I" and parameters a and b gives "add(int a, int b)". This
     * text becomes both the row name and the map key.
     */
    public String methodSignature(IMethod method) throws JavaModelException {
        return Signature.toString(method.getSignature(), method.getElementName(),
                method.getParameterNames(), false, false);
    }
    
    public IStructuredSelection getSelection() {
        return selection;
    }
    
    /**
     * Only the first selected element is used. It returns null when the selection is null, the
     * element is not IAdaptable, or it does not adapt to IFile.
     */
    private IFile getFile() {
   
        IStructuredSelection selection = this.getSelection();

        if ( selection != null) {            
            Object obj = selection.getFirstElement();
            if(obj instanceof IAdaptable) {
                IAdaptable adaptable = (IAdaptable)obj;
                IFile file = (IFile)adaptable.getAdapter(IFile.class);
                return file;
            }
        }
         return null;
    }
    
    /**
     * JavaCore.create gives some other element kind, or null, for non-Java files. Only a
     * compilation unit is accepted.
     */
    private ICompilationUnit getIcu(IFile file) {
        IJavaElement elem = JavaCore.create(file);        
        if ( elem instanceof ICompilationUnit ) {
            return (ICompilationUnit) elem;
        }
        return null;
    }    
       
    /**
     * The root resource has no parent. Every child element's resource is created beneath it by the
     * bindings.
     */
    private static final IJWSFromExistingModel createModel() {
        return IJWSFromExistingModel.TYPE.instantiate(new JWSFromExistingModelResource(IJWSFromExistingModel.TYPE));
    }    
    
    /**
     * A source root means the default package, so it returns "". A package fragment gives its
     * dotted name, and any other container gives null.
     */
    private static String getPackageName(IContainer container) {

        IJavaElement elem = JavaCore.create(container);
        if ( elem instanceof IPackageFragmentRoot ) {
            return ""; //$NON-NLS-1$
        }
        else if ( elem instanceof IPackageFragment ) {
            return ((IPackageFragment)elem).getElementName();
        }
        
        return null;   
    }
    
    /**
     * Steps: expand the template, format it with the project's settings, encode it as UTF-8, and
     * make sure the parent folders exist. Then create the file, or replace its contents and keep
     * local history, depending on exists.
     */
    private void generateTemplateFile(final IFile file, final WebServiceTemplateBean bean,
            final String templateID, boolean force, boolean exists) throws GenerationFailedException,
            UnsupportedEncodingException, CoreException {
        String fileContents = TemplateService.generate(templateID, bean);
        fileContents = FormattingService.formatSource(file.getProject(), file.getLocation(), fileContents);
        final IProgressMonitor progressMonitor = null;
        final InputStream stream = new ByteArrayInputStream(fileContents.getBytes( StandardCharsets.UTF_8 ));
        FolderUtil.ensureFolder( file, false, progressMonitor );
        if(!exists)
            file.create(stream, force, progressMonitor);
        else
            file.setContents(stream, force, true, progressMonitor);            
    }
    
    /**
     * The result is only a workspace handle in the same folder as base; it is not created here.
     */
    private IFile getSeiFile( final IFile base ) {

        IPath containerFilePath = base.getParent().getFullPath();
        if (containerFilePath == null) {
            return null;
        }
        IPath filePath = containerFilePath.append(this.getSeiFileName(base));
        IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(filePath);

        return file;
    }
    
    /**
     * "PortType" goes in before the first dot. "Foo.java" gives "FooPortType.java", "Foo.bar.java"
     * gives "FooPortType.bar.java", and a name with no dot, "Foo", gives "FooPortType.java".
     */
    private String getSeiFileName( final IFile base ) {

        String result = base.getName();

        if ( result.indexOf('.') < 0 ) {
            result += "PortType"; //$NON-NLS-1$
            result += ".java"; //$NON-NLS-1$
        } else {    
            StringBuilder bufferResult = new StringBuilder(result);
            result = bufferResult.insert( result.indexOf('.'), "PortType" ).toString(); //$NON-NLS-1$
        }

        return result;
    }
}
