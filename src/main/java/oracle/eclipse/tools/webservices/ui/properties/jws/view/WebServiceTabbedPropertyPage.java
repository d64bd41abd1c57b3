/*
 * A tabbed property page that replaces a text selection in a valid Java editor with the
 * annotation-aware selection built by WebServicePropertyContentProvider. The provider is created
 * once per page, lives as long as the page, and is reloaded only when it reports that the text
 * selection has changed. The converted selection then goes to the standard tabbed page, which
 * builds the tabs, and afterwards the tab the provider names for the caret position is selected.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.view;

import oracle.eclipse.tools.webservices.ui.properties.jws.context.WebServicePropertyContentProvider;

import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

@SuppressWarnings("restriction")
public class WebServiceTabbedPropertyPage extends TabbedPropertySheetPage
{
    /**
     * State for the current editor selection; it is disposed and reloaded on each change and
     * disposed again with the page.
     */
    private WebServicePropertyContentProvider webServicePropertyData;

    public WebServiceTabbedPropertyPage(ITabbedPropertySheetPageContributor tabbedPropertySheetPageContributor) 
    {
        super(tabbedPropertySheetPageContributor);
        webServicePropertyData = new WebServicePropertyContentProvider();
    }
    
    /**
     * The TextSelection casts rely on a valid text editor delivering text selections. The tab
     * identifier is looked up even when the selection is unchanged. If the provider holds nothing,
     * the raw TextSelection passes through; it is not a JavaElement, so
     * DynamicAnnotationTabDescriptorProvider gives it only the Default tab.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection) 
    {
        IWorkbenchPage page = part.getSite().getPage();
        IEditorPart editor = page.getActiveEditor();
        String tabIdentifier = null;
        if(part instanceof ITextEditor && editor != null && WebServicePropertiesView.isValidPart(part))
        {
        	if(webServicePropertyData.hasSelectionChanged((TextSelection)selection))
        	{
	            webServicePropertyData.dispose();
	            webServicePropertyData.selectionChanged((ITextEditor)part, (TextSelection)selection);
        	}
            tabIdentifier = webServicePropertyData.getSelectionTabIdentifier((TextSelection)selection);
            if(!webServicePropertyData.isEmpty())
            {
                selection = webServicePropertyData.getSelection();
                webServicePropertyData.startListening();
            }
        }
        super.selectionChanged(part, selection);
        // Tabs for the new selection exist only after super.selectionChanged, so the tab must be
        // selected after that call.
        if(tabIdentifier != null) setSelectedTab(tabIdentifier);
    }
    
    public void dispose() 
    {
        super.dispose();
        if(webServicePropertyData != null)  webServicePropertyData.dispose();
    }  
}
