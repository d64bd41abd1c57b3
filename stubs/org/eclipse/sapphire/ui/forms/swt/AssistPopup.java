/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms.swt;

import org.eclipse.sapphire.LoggingService;
import org.eclipse.sapphire.Sapphire;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContext;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContribution;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContributor;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistSection;
import org.eclipse.sapphire.ui.forms.PropertyEditorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * The assist popup of a property editor: the property's problem, then what the contributors add,
 * by section. Clicking a link closes the popup and runs the link's action.
 */
final class AssistPopup {

	private AssistPopup() {
	}

	static void open( final PropertyEditorPart part, final Control anchor ) {
		final Shell parentShell = anchor.getShell();
		final PropertyEditorAssistContext context = new PropertyEditorAssistContext( part, parentShell );
		final Status status = part.property().validation();
		if( status.severity() != Status.Severity.OK ) {
			context.getSection( "problems" ).addContribution( PropertyEditorAssistContribution.factory().text( status.message() ).create() );
		}
		for( PropertyEditorAssistContributor contributor : part.getAssistContributors() ) {
			try {
				contributor.contribute( context );
			} catch( RuntimeException e ) {
				Sapphire.service( LoggingService.class ).log( e );
			}
		}
		final Shell shell = new Shell( parentShell, SWT.ON_TOP | SWT.TOOL | SWT.RESIZE | SWT.CLOSE | SWT.TITLE );
		shell.setText( part.getLabel( org.eclipse.sapphire.modeling.CapitalizationType.TITLE_STYLE, false ) );
		shell.setLayout( new GridLayout( 1, false ) );
		if( context.isEmpty() ) {
			new Label( shell, SWT.NONE ).setText( "No assistance available." );
		}
		for( PropertyEditorAssistSection section : context.getSections() ) {
			if( section.empty() ) {
				continue;
			}
			final Label title = new Label( shell, SWT.NONE );
			title.setText( section.label() );
			title.setFont( org.eclipse.jface.resource.JFaceResources.getBannerFont() );
			for( final PropertyEditorAssistContribution contribution : section.contributions() ) {
				final FormText text = new FormText( shell, SWT.NONE );
				final GridData gd = new GridData( SWT.FILL, SWT.TOP, true, false );
				gd.widthHint = 350;
				text.setLayoutData( gd );
				if( contribution.isMarkup() ) {
					text.setText( "<form>" + contribution.text() + "</form>", true, false );
				} else {
					text.setText( contribution.text(), false, false );
				}
				text.addHyperlinkListener( new HyperlinkAdapter() {
					@Override
					public void linkActivated( final HyperlinkEvent e ) {
						final Runnable action = contribution.link( String.valueOf( e.getHref() ) );
						shell.close();
						if( action != null ) {
							action.run();
						}
					}
				} );
			}
		}
		shell.pack();
		final Point at = anchor.toDisplay( 0, anchor.getSize().y );
		final Rectangle area = anchor.getMonitor().getClientArea();
		final Point size = shell.getSize();
		shell.setLocation( Math.max( area.x, Math.min( at.x, area.x + area.width - size.x ) ), Math.max( area.y, Math.min( at.y, area.y + area.height - size.y ) ) );
		shell.addListener( SWT.Deactivate, e -> shell.getDisplay().asyncExec( () -> {
			if( !shell.isDisposed() ) {
				shell.close();
			}
		} ) );
		shell.open();
	}

}
