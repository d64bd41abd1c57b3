/*
 * Provides a Sapphire form component that shows a read-only, wrapping description of the policy
 * chosen in a policy table. On render it lays out a text box, takes the runtime from the model's
 * resource, then searches the shell's first child for a table and adds a selection listener to it.
 * Each selection takes the name from the row's first column, asks WeblogicPolicyUtil for that
 * policy's description under the model's current query type, and relays out the shell.
 */
package oracle.eclipse.tools.webservices.ui.policy;

import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.policy.model.IWsPolicyConfig;
import oracle.eclipse.tools.webservices.ui.policy.model.WsPolicyConfigModelResource;

import org.eclipse.sapphire.ui.forms.FormComponentPart;
import org.eclipse.sapphire.ui.forms.swt.FormComponentPresentation;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.server.core.IRuntime;

public class PolicyDescriptionCompositeFactory extends FormComponentPart {

    @Override
    public FormComponentPresentation createPresentation( final SwtPresentation parent,final Composite composite) {
        return new FormComponentPresentation( PolicyDescriptionCompositeFactory.this, parent,composite ) {
            Text description = null;
            @Override
            public void render() {
                // The outer layout data sizes the component to about 625 by 120 pixels and spans
                // two grid columns.
                GridData gd = new GridData();
                gd.heightHint = 120;
                gd.widthHint = 625;
                gd.horizontalSpan = 2;
                gd.grabExcessHorizontalSpace = true;             
                composite.setLayoutData(gd);
                description = new Text(composite, SWT.WRAP | SWT.MULTI | SWT.READ_ONLY);
                gd = new GridData();
                gd.horizontalSpan = 2;
                gd.grabExcessHorizontalSpace= true;
                gd.horizontalIndent = 8;
                description.setLayoutData(gd);
                
                final IWsPolicyConfig model = (IWsPolicyConfig) PolicyDescriptionCompositeFactory.this.getModelElement();
                // The casts require the model element to be an IWsPolicyConfig backed by a
                // WsPolicyConfigModelResource; anything else throws ClassCastException here.
                final WsPolicyConfigModelResource policyConfig = (WsPolicyConfigModelResource) model.resource();
                final IRuntime rt = policyConfig.getRuntime();
                // Expects the shell's first child to be a Composite. If no table is found, no
                // listener is added and the description stays empty.
                Control[] children = composite.getShell().getChildren();
                final Table table = findTableControl((Composite)children[0]);
                if (table!= null)
                {
                    table.addSelectionListener( new  SelectionListener()
                    {
                        public void widgetDefaultSelected( SelectionEvent e )
                        {                            
                        }

                        public void widgetSelected( SelectionEvent e )
                        {
                            // getSelectionIndex returns -1 when nothing is selected, so this guard
                            // skips the update in that case.
                            int n = table.getSelectionIndex();
                            if (n >= 0)
                            {
                                String policyName = table.getItem(n).getText(0);                                
                                // The query type is read on each selection rather than once, so a
                                // later change to it shows up in the next description.
                                QueryType type = (QueryType) model.getQueryType().content();
                                String text =  WeblogicPolicyUtil.getPolicyDescription( rt, policyName,type );
                                description.setText(text);
                                // Laying out with both the changed and all flags lets the wrapped
                                // text's new height propagate through every ancestor.
                                description.getShell().layout(true,true);
                            }
                        }
                    });
                }            
            }

            // Depth-first search over the children in order. A table found inside a nested
            // composite is returned only if one of its column headers contains "Policy", while a
            // table met directly as a child is returned without that check. Returns null when
            // neither case occurs.
            private Table findTableControl(Composite parent) {
                for (Control cc : parent.getChildren()) {
                    if(cc instanceof Composite) {
                        Table t = findTableControl((Composite)cc);
                        if(t != null) {
                            if(containsPolicy(t))
                                return t;
                        }
                    }
                    if(cc instanceof Table)
                        return (Table)cc;
                }
                return null;
            }
            
            private boolean containsPolicy(Table t) {
                String policyName = "Policy";
                for(TableColumn col: t.getColumns()) {
                    if((col.getText() != null) && col.getText().contains(policyName))
                        return true;
                }
                return false;
            }
        };
    }
    
}
