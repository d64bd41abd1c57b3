/*
 * Binds one AnnotationSection to one tab. The same id serves as section id and target tab, and the
 * section is created once in the constructor and reused.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.view.sections;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement;

import org.eclipse.ui.views.properties.tabbed.AbstractSectionDescriptor;
import org.eclipse.ui.views.properties.tabbed.ISection;

@SuppressWarnings("restriction")
public class DynamicAnnotationSectionDescriptor extends AbstractSectionDescriptor
{
    private String id;
    private AnnotationSection annotationSection;

    public DynamicAnnotationSectionDescriptor(String id, AnnotationElement element) 
    {
        this.id = id;
        this.annotationSection = new AnnotationSection(element);
    }

    public String getId() 
    {
        return id;
    }

    public ISection getSectionClass() 
    {
        return annotationSection;
    }

    public String getTargetTab() 
    {
        return id;
    }
    
    /**
     * Limits the section to inputs typed by AnnotationElement's canonical class name. A new list
     * is built on each call.
     */
    public List<String> getInputTypes()
    {
        List<String> list = new ArrayList<String>();
        list.add(AnnotationElement.class.getCanonicalName());
        return list;
    }
}
