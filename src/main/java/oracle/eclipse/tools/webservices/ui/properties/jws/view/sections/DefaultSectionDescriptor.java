/*
 * Descriptor for the "Default" tab's single section. The id serves as both section id and target
 * tab, and one DefaultSection, created in the constructor, is returned on every call.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.view.sections;

import org.eclipse.ui.views.properties.tabbed.AbstractSectionDescriptor;
import org.eclipse.ui.views.properties.tabbed.ISection;

@SuppressWarnings("restriction")
public class DefaultSectionDescriptor extends AbstractSectionDescriptor
{
    private String id;
    private DefaultSection defaultSection;
    
    public DefaultSectionDescriptor(String id) 
    {
        this.id = id;
        this.defaultSection = new DefaultSection();
    }

    public String getId() 
    {
        return id;
    }

    public ISection getSectionClass() 
    {
        return defaultSection;
    }

    public String getTargetTab() 
    {
        return id;
    }
}
