/*
 * Returns the same title-bar text for every element and ignores the argument.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.view.sections;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.jface.viewers.LabelProvider;

public class DynamicAnnotationTitleBarLabelProvider extends LabelProvider
{
    public String getText(Object element) 
    {
        return Messages.jws_properties_annotation_title_bar;
    }    
}
