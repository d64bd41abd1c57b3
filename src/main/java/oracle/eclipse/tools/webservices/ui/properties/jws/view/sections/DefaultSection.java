/*
 * Section for the "Default" tab, shown when no annotation is available. It builds a scrolled form
 * from the page's widget factory, with a table-wrap layout whose body holds one left-aligned label
 * carrying the activation message.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.view.sections;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

@SuppressWarnings("restriction")
public class DefaultSection extends AbstractPropertySection
{
    public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) 
    {
        super.createControls(parent, aTabbedPropertySheetPage);
	    ScrolledForm form = getWidgetFactory().createScrolledForm(parent);        
        Composite body = form.getBody();
        TableWrapLayout layout = new TableWrapLayout();
        body.setLayout(layout);
        CLabel activate = getWidgetFactory().createCLabel(body, Messages.jws_properties_annotation_activate);
        // LEFT alignment keeps the label at the start of the column instead of stretching it
        // across the body.
        TableWrapData td = new TableWrapData(TableWrapData.LEFT);          
        activate.setLayoutData(td);                
    }
}
