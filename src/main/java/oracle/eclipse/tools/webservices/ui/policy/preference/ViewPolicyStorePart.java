/*
 * Adds a "View" button to a form that opens the web service policy selection dialog for the
 * element's runtime. Rendering lays out an empty label and then the button. A click reads the
 * IRuntimePolicyStore element and takes its runtime from the RuntimePolicyStoreModelResource
 * behind it. It then opens the dialog set to the OWSM runtime type and a server query. The element
 * must be backed by that resource class for the cast to hold.
 */
package oracle.eclipse.tools.webservices.ui.policy.preference;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.policy.WebServicePolicySelectionDialog;
import oracle.eclipse.tools.webservices.ui.policy.model.WsPolicyRuntimeType;

import org.eclipse.sapphire.ui.forms.FormComponentPart;
import org.eclipse.sapphire.ui.forms.swt.FormComponentPresentation;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wst.server.core.IRuntime;

public class ViewPolicyStorePart extends FormComponentPart 
{
    public ViewPolicyStorePart()
    {
        super();
    }
    
    @Override
    public FormComponentPresentation createPresentation( SwtPresentation parent, Composite composite ) 
    {
        return new FormComponentPresentation(ViewPolicyStorePart.this, parent, composite) {
            @Override
            public void render() 
            {
                Composite parent = composite();
                // The blank label fills the grid cell ahead of the button.
                Label spacer = new Label( parent, SWT.NONE );
                GridData gd = new GridData();                
                spacer.setLayoutData( gd );
                
                final Button testBtn = new Button( parent, SWT.PUSH );      
                testBtn.setText( "View" );
                gd = new GridData();                
                gd.horizontalIndent = 8;
                gd.horizontalAlignment = SWT.END;                
                testBtn.setLayoutData( gd );
                // Only widgetSelected acts; default selection does nothing.
                testBtn.addSelectionListener( new SelectionListener(){

                    public void widgetDefaultSelected( SelectionEvent e ) 
                    {                        
                    }

                    public void widgetSelected( SelectionEvent e ) 
                    {
                        IRuntimePolicyStore model = (IRuntimePolicyStore)ViewPolicyStorePart.this.getModelElement();                        
                        RuntimePolicyStoreModelResource res = 
                            (RuntimePolicyStoreModelResource)model.resource();
                        
                        IRuntime runtime = res.getRuntime();
                        
                        WebServicePolicySelectionDialog dlg = new WebServicePolicySelectionDialog( 
                                e.display.getActiveShell(), runtime );
                        // The dialog starts with no existing OWSM policies, since this list stays
                        // empty.
                        List<String> wsPolicies = new ArrayList<String>();
                        dlg.setWsPolicyRuntimeType( WsPolicyRuntimeType.OWSM );
                        dlg.setQueryType( QueryType.SERVER );
                        dlg.setExistingOwsmPolicies( wsPolicies );
                        // The dialog's return value and any selection are not read, so the button
                        // only displays the store's policies.
                        dlg.open();                        
                    }});
            }
            
        };        
    }
}
