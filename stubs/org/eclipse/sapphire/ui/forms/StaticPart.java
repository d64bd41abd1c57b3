/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms;

import org.eclipse.sapphire.ui.forms.swt.FormComponentPresentation;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** A &lt;label text=".."/&gt; (wrapped text across the form) or a &lt;separator/&gt; line. */
public class StaticPart extends FormComponentPart {

	@Override
	public FormComponentPresentation createPresentation( final SwtPresentation parent, final Composite composite ) {
		return new FormComponentPresentation( this, parent, composite ) {
			@Override
			public void render() {
				final boolean separator = "separator".equals( definition().tag() );
				final Label label = new Label( composite(), separator ? SWT.SEPARATOR | SWT.HORIZONTAL : SWT.WRAP );
				if( !separator ) {
					label.setText( definition().attribute( "text", "" ) );
				}
				final GridData gd = new GridData( SWT.FILL, SWT.CENTER, true, false );
				gd.horizontalSpan = 2;
				gd.widthHint = separator ? SWT.DEFAULT : 400;
				label.setLayoutData( gd );
			}
		};
	}

}
