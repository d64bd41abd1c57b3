/*
 * Builds the tab list for the current selection. Parts that fail
 * WebServicePropertiesView.isValidPart get no tabs. A JavaElement selection yields one tab per
 * annotation, in list order, with each tab and its section keyed by the annotation's tab
 * identifier. Any other selection yields a single "Default" tab holding DefaultSection. Example: a
 * JavaElement with two annotations gives two tabs, while one with none gives an empty array and
 * not the Default tab.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.view.sections;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.JavaElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.view.WebServicePropertiesView;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.ITabDescriptor;
import org.eclipse.ui.views.properties.tabbed.ITabDescriptorProvider;

public class DynamicAnnotationTabDescriptorProvider implements ITabDescriptorProvider
{
    public ITabDescriptor[] getTabDescriptors(IWorkbenchPart part, ISelection selection) 
    {
        DynamicTabDescriptor dtDesc;
        
        if(!WebServicePropertiesView.isValidPart(part)) return new ITabDescriptor[0];
        
        if(selection instanceof JavaElement)
        {
            JavaElement javaSelection = (JavaElement)selection;
            List<AnnotationElement> annotations = javaSelection.getAnnotations();
            List<ITabDescriptor> tabDescriptors = new ArrayList<ITabDescriptor>();
            for(AnnotationElement annotation : annotations)
            {
                // Each tab is labelled from the whole selection and placed in the "Annotation"
                // category.
                dtDesc = new DynamicTabDescriptor(annotation.getTabIdentifier(),annotation.getLabel(selection), "Annotation");
                dtDesc.addSectionDescriptor(new DynamicAnnotationSectionDescriptor(annotation.getTabIdentifier(), annotation));
                tabDescriptors.add(dtDesc);
            }
            return tabDescriptors.toArray(new ITabDescriptor[tabDescriptors.size()]);
        }
        else
        {
            // "Default" must match the id of the section descriptor added below so the section
            // lands on this tab.
            dtDesc = new DynamicTabDescriptor("Default", Messages.jws_properties_annotation_not_available,"Default");
            dtDesc.addSectionDescriptor(new DefaultSectionDescriptor("Default"));
            return new ITabDescriptor[]{dtDesc};
        }        
    }
}
