/*
 * Shows web service annotation tabs for Java source editors whose project has an annotated web
 * service or web service client feature. For each workbench part other than a property sheet,
 * doCreatePage builds a WebServiceTabbedPropertyPage. If the part is a text editor whose selection
 * provider supports post-selection, the view also hooks itself to that provider and records it in
 * selectionProviderList. Post-selection events then arrive at
 * selectionChanged(SelectionChangedEvent), which passes them to the inherited selection handling
 * for the active part. getPageRec hides every part that fails isValidPart. Providers are unhooked
 * when their part's page is destroyed, and any that are left are unhooked when the view is
 * disposed.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.view;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.JAXVersion;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

@SuppressWarnings("restriction")
public class WebServicePropertiesView extends PropertySheet implements ISelectionChangedListener 
{    
	/**
	 * Providers this view is listening to; an entry is added only by register and removed by
	 * doDestroyPage, and dispose unhooks whatever is still listed.
	 */
	private List<ISelectionProvider> selectionProviderList = new ArrayList<ISelectionProvider>();
    
    /**
     * Returning null for a PropertySheet keeps this view from making pages for property views.
     * initPage runs before createControl so the page has its site before it builds widgets, and
     * register hooks the editor's post-selection events.
     */
    protected PageRec doCreatePage(IWorkbenchPart part) 
    {
        if (part instanceof PropertySheet) return null;        
        IPropertySheetPage page = new WebServiceTabbedPropertyPage(new WebServiceTabbedContributer());
        initPage((IPageBookViewPage) page);
        register(part);
        page.createControl(getPageBook());
        return new PageRec(part, (IPage) page);
    }    
        
    /**
     * Fallback page for parts that have no page of their own; its contributor id ends in
     * ".Default", so it looks up tabs separately from the annotation page.
     */
    protected IPage createDefaultPage(PageBook book) 
    {
        IPageBookViewPage page = new TabbedPropertySheetPage(new ITabbedPropertySheetPageContributor() 
        {
			public String getContributorId() {
				
                return "oracle.eclipse.tools.webservices.ui.properties.jws.elements.Default";
            }
        });
        initPage(page);
        page.createControl(book);
        return (IPage) page;
    }
    
    /**
     * A part that fails isValidPart is reported as having no page record, even if a page was
     * created for it earlier.
     */
    @Override
    protected PageRec getPageRec(IWorkbenchPart part) 
    {
        if(!isValidPart(part)) return null;        
        return super.getPageRec(part);
    }
    
    /**
     * The cast cannot fail, because register only adds providers that are IPostSelectionProvider.
     */
    @Override
    public void dispose() 
    {
        super.dispose();
        if (selectionProviderList != null) {
            for (ISelectionProvider selectionProvider : selectionProviderList) {
                ((IPostSelectionProvider) selectionProvider).removePostSelectionChangedListener(this);
            }
        }
    }
    
    /**
     * The listener is removed only when the provider is found in the list, so a provider that was
     * never hooked is left alone. Super then destroys the page itself.
     */
    @Override
    protected void doDestroyPage(IWorkbenchPart part, PageRec rec) 
    {
        if (part instanceof ITextEditor) {
            ISelectionProvider selectionProvider = ((ITextEditor) part).getSelectionProvider();
            if (selectionProvider instanceof IPostSelectionProvider && selectionProviderList.remove(selectionProvider)) {
                ((IPostSelectionProvider) selectionProvider).removePostSelectionChangedListener(this);
            }
        }
        super.doDestroyPage(part, rec);
    }
    
    /**
     * Only text editors are hooked, and only through post-selection, which JFace fires once a
     * selection has settled and not on each intermediate change.
     */
    private void register(IWorkbenchPart part) 
    {        
        if (part instanceof ITextEditor) {
            ISelectionProvider selectionProvider = ((ITextEditor) part).getSelectionProvider();
            if (selectionProvider instanceof IPostSelectionProvider) 
            {
                ((IPostSelectionProvider) selectionProvider).addPostSelectionChangedListener(this);
                selectionProviderList.add(selectionProvider);
            }
        }
    }
    
    /**
     * Null selections are ignored. The active part is passed instead of the event source, and
     * nothing happens while this view is the active part, so the view does not react to its own
     * selection.
     */
    public void selectionChanged(SelectionChangedEvent event) 
    {
        if (event.getSelection() != null && !isPropertyView(getActivePart())) 
        {
        	selectionChanged(getActivePart(), event.getSelection());
        }
    }
    
    /**
     * False whenever the part, its site or the site id is null; otherwise true only for the JDT
     * compilation unit editor id.
     */
    private static boolean isCompilationUnitEditorId(IWorkbenchPart part) 
    {
        if (part != null && part.getSite() != null && part.getSite().getId() != null) 
        {
            return part.getSite().getId().equals(JavaUI.ID_CU_EDITOR);
        }
        return false;
    }
    
    /**
     * Two parts match by site id, so another instance of this same view also counts as a property
     * view.
     */
    private boolean isPropertyView(IWorkbenchPart part) {
        if (getSite() != null && getSite().getId() != null && part != null && part.getSite() != null) {
            return getSite().getId().equals(part.getSite().getId());
        }
        return false;
    }
    
    /**
     * Null when there is no active workbench window or no active page in it.
     */
    private IWorkbenchPart getActivePart() {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window == null) {
            return null;
        }
        IWorkbenchPage page = window.getActivePage();
        if (page != null) {
            return page.getActivePart();
        }
        return null;
    }
    
    /**
     * Validity depends on the page's active editor and not on the part's own input. The editor
     * input must resolve to an ICompilationUnit, and its project must have either JAX feature.
     * Example: a Java editor in a project with neither feature gives false. The page and the tab
     * provider also call this method.
     */
    public static boolean isValidPart(IWorkbenchPart part)
    {
        if(isCompilationUnitEditorId(part))
        {
            IWorkbenchPage page = part.getSite().getPage();
            IEditorPart editor = page.getActiveEditor();
            if (editor != null) {
                IJavaElement javaElement = JavaUI.getEditorInputJavaElement(editor.getEditorInput());
                if (javaElement instanceof ICompilationUnit) {
	                ICompilationUnit icompilationUnit = (ICompilationUnit) JavaUI.getEditorInputJavaElement(editor.getEditorInput());
	                IProject project = icompilationUnit.getJavaProject().getProject();
	                if(JAXVersion.hasAnnotatedWebServiceFeature(project) || JAXVersion.hasWebServiceClientFeature(project)) 
	                {
		            	return true;
	                }
                }
            }
        }
        return false;
    }
}
