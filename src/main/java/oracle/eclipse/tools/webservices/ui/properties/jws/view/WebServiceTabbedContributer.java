/*
 * Supplies the contributor id under which the annotation property pages look up their tabs, kept
 * separate from the default page's id.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.view;

import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

public class WebServiceTabbedContributer implements ITabbedPropertySheetPageContributor
{
    public String getContributorId() 
    {
        return "oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement";
    }
}
