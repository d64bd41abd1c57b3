/*
 * Renders one annotation as a Sapphire form inside a tabbed property page. The AnnotationElement
 * is fixed when the section is built. setInput asks the element to update from its input, and
 * createControls builds the form from the annotation model. The section listens to the element
 * only while it is shown and refreshes on every property change. getSelectionProject and
 * getSelectionResource expose the project and resource of the element's Java element.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.view.sections;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.eclipse.tools.webservices.ui.annotations.jws.AnnotationFactory;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IJwsAnnotation;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.sapphire.ui.def.DefinitionLoader;
import org.eclipse.sapphire.ui.forms.swt.GridLayoutUtil;
import org.eclipse.sapphire.ui.forms.swt.SapphireForm;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

@SuppressWarnings("restriction")
public class AnnotationSection extends AbstractPropertySection implements PropertyChangeListener
{
    private final AnnotationElement annotationElement;
    
    public AnnotationSection(final AnnotationElement annotationElement)
    {
        super();
        this.annotationElement = annotationElement;
    }
        
    /**
     * Super runs first so the section's part and selection are set before the element updates its
     * input.
     */
    public void setInput(IWorkbenchPart part, ISelection selection) 
    {
        super.setInput(part, selection);
        annotationElement.setInput();
    }
    
    public void createControls(Composite parent, final TabbedPropertySheetPage aTabbedPropertySheetPage) 
    {
        super.createControls(parent, aTabbedPropertySheetPage);
        parent.setLayout(GridLayoutUtil.glayout(1, 5, 10));
        
        final IJwsAnnotation model = AnnotationFactory.getAnnotation(annotationElement);
        final String id = model.getId();
        // The form definition is chosen by model id: an annotation whose id is X needs a form
        // named "webservices.annotations.X" in the definition loaded for this class.
        final SapphireForm sapphireControl = new SapphireForm(parent, model, DefinitionLoader.sdef(this.getClass()).form("webservices.annotations." + id));
        sapphireControl.addControlListener(new ControlListener()
		{
			public void controlMoved(ControlEvent e)
			{					
			}
			
			// Resizing the page's scrolled composite keeps its scroll area in step with the form's
			// size.
			public void controlResized(ControlEvent e)
			{
				aTabbedPropertySheetPage.resizeScrolledComposite();
			}				
		});
        sapphireControl.setLayoutData(GridLayoutUtil.gdfill());
        PlatformUI.getWorkbench().getHelpSystem().setHelp(sapphireControl, "oracle.eclipse.tools.webservices.ui.AnnotationsView");
        // Lays out the parent and all its descendants so the new form is sized at once.
        parent.layout(true, true);
    }
    
    /**
     * Paired with aboutToBeShown so the element has this listener only while the section is
     * visible and cannot deliver refreshes to a hidden section.
     */
    public void aboutToBeHidden() 
    {
        super.aboutToBeHidden();
        if(annotationElement != null)
        {
            annotationElement.removePropertyChangeListener(this);
        }
    }

    public void aboutToBeShown() 
    {
        super.aboutToBeShown();
        if(annotationElement != null)
        {
            annotationElement.addPropertyChangeListener(this);
        }
    }
    
    /**
     * Every property change triggers a full refresh, whatever the property is.
     */
    public void propertyChange(PropertyChangeEvent evt) 
    {
    	refresh();
    }

    /**
     * Null when the element's Java element has no Java project.
     */
    public IProject getSelectionProject()
    {
        IJavaProject project = annotationElement.getJavaElement().getJavaProject();
        if(project != null) return project.getProject();
        return null;
    }
    
    public IResource getSelectionResource()
    {
        return annotationElement.getJavaElement().getResource();
    }
}
