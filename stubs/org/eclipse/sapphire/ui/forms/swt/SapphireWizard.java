/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms.swt;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.ExecutableElement;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.LoggingService;
import org.eclipse.sapphire.Sapphire;
import org.eclipse.sapphire.modeling.ProgressMonitor;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.PartValidationEvent;
import org.eclipse.sapphire.ui.def.WizardDef;
import org.eclipse.sapphire.ui.def.WizardPageDef;
import org.eclipse.sapphire.ui.forms.FormPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard running the pages of a wizard definition over an element. A page is complete while its
 * form has no error. Finish runs performFinish(ProgressMonitor) (by default the element's execute()
 * for an ExecutableElement), then performPostFinish() when it did not fail.
 * <p>
 * Page order follows getPages(), so a subclass may add pages by overriding it.
 */
public class SapphireWizard<M extends Element> extends Wizard {

	private final M element;
	private final WizardDef definition;

	public SapphireWizard( final M element, final WizardDef definition ) {
		this.element = element;
		this.definition = definition;
		setNeedsProgressMonitor( true );
		if( definition.getLabel() != null ) {
			setWindowTitle( definition.getLabel() );
		}
		if( definition.getImage() != null ) {
			final URL url = definition.definition().resource( definition.getImage() );
			if( url != null ) {
				setDefaultPageImageDescriptor( ImageDescriptor.createFromURL( url ) );
			}
		}
	}

	public M element() {
		return this.element;
	}

	public WizardDef definition() {
		return this.definition;
	}

	@Override
	public void addPages() {
		for( WizardPageDef pageDef : this.definition.getPages() ) {
			addPage( new FormWizardPage( pageDef ) );
		}
	}

	@Override
	public IWizardPage[] getPages() {
		return super.getPages();
	}

	@Override
	public int getPageCount() {
		return getPages().length;
	}

	@Override
	public boolean needsPreviousAndNextButtons() {
		return super.needsPreviousAndNextButtons() || getPageCount() > 1;
	}

	@Override
	public IWizardPage getStartingPage() {
		final IWizardPage[] pages = getPages();
		return pages.length == 0 ? null : pages[ 0 ];
	}

	@Override
	public IWizardPage getNextPage( final IWizardPage page ) {
		final List<IWizardPage> pages = Arrays.asList( getPages() );
		final int index = pages.indexOf( page );
		return index < 0 || index == pages.size() - 1 ? null : pages.get( index + 1 );
	}

	@Override
	public IWizardPage getPreviousPage( final IWizardPage page ) {
		final List<IWizardPage> pages = Arrays.asList( getPages() );
		final int index = pages.indexOf( page );
		return index <= 0 ? null : pages.get( index - 1 );
	}

	@Override
	public IWizardPage getPage( final String name ) {
		for( IWizardPage page : getPages() ) {
			if( name.equals( page.getName() ) ) {
				return page;
			}
		}
		return null;
	}

	@Override
	public boolean canFinish() {
		for( IWizardPage page : getPages() ) {
			if( !page.isPageComplete() ) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void createPageControls( final Composite pageContainer ) {
		for( IWizardPage page : getPages() ) {
			if( page.getControl() == null ) {
				page.createControl( pageContainer );
			}
		}
	}

	@Override
	public boolean performFinish() {
		final Status[] result = new Status[ 1 ];
		try {
			getContainer().run( false, false, ( IProgressMonitor monitor ) -> {
				result[ 0 ] = performFinish( new MonitorBridge( monitor ) );
			} );
		} catch( InvocationTargetException e ) {
			result[ 0 ] = Status.createErrorStatus( e.getCause() != null ? e.getCause() : e );
		} catch( InterruptedException e ) {
			return false;
		}
		final Status status = result[ 0 ] == null ? Status.createOkStatus() : result[ 0 ];
		if( status.severity() == Status.Severity.ERROR ) {
			if( status.exception() != null ) {
				Sapphire.service( LoggingService.class ).log( status.exception() );
			}
			MessageDialog.openError( getShell(), getWindowTitle() == null ? "Error" : getWindowTitle(), status.message() );
			return false;
		}
		performPostFinish();
		return true;
	}

	/** Does the wizard's work: the element's execute() for an ExecutableElement, else nothing. */
	protected Status performFinish( final ProgressMonitor monitor ) {
		if( this.element instanceof ExecutableElement ) {
			return ( (ExecutableElement) this.element ).execute( monitor );
		}
		return Status.createOkStatus();
	}

	/** Runs after a successful finish, in the UI thread (e.g. opens what was made). */
	protected void performPostFinish() {
	}

	@Override
	public void dispose() {
		for( IWizardPage page : getPages() ) {
			if( !Arrays.asList( super.getPages() ).contains( page ) ) {
				page.dispose();
			}
		}
		super.dispose();
	}

	/** Hands the model's progress calls on to an Eclipse progress monitor. */
	private static final class MonitorBridge extends ProgressMonitor {
		private final IProgressMonitor monitor;

		MonitorBridge( final IProgressMonitor monitor ) {
			this.monitor = monitor;
		}

		@Override
		public void beginTask( final String name, final int totalWork ) {
			super.beginTask( name, totalWork );
			this.monitor.beginTask( name == null ? "" : name, totalWork );
		}

		@Override
		public void worked( final int work ) {
			super.worked( work );
			this.monitor.worked( work );
		}

		@Override
		public void subTask( final String name ) {
			this.monitor.subTask( name == null ? "" : name );
		}

		@Override
		public void done() {
			super.done();
			this.monitor.done();
		}

		@Override
		public boolean isCanceled() {
			return this.monitor.isCanceled() || super.isCanceled();
		}
	}

	/** A page showing one &lt;page&gt; of the definition. */
	private final class FormWizardPage extends WizardPage {

		private final WizardPageDef pageDef;
		private FormPart part;

		FormWizardPage( final WizardPageDef pageDef ) {
			super( pageDef.getId() != null ? pageDef.getId() : "page" + SapphireWizard.this.definition.getPages().indexOf( pageDef ) );
			this.pageDef = pageDef;
			setTitle( pageDef.getLabel() );
			setDescription( pageDef.getDescription() );
		}

		@Override
		public void createControl( final Composite parent ) {
			final ScrolledComposite scroll = new ScrolledComposite( parent, SWT.V_SCROLL | SWT.H_SCROLL );
			scroll.setExpandHorizontal( true );
			scroll.setExpandVertical( true );
			final Composite content = new Composite( scroll, SWT.NONE );
			content.setLayout( new GridLayout( 2, false ) );
			this.part = new FormPart();
			this.part.setHost( SapphireWizard.this );
			this.part.init( null, SapphireWizard.this.element, this.pageDef );
			final FormComponentPresentation presentation = this.part.createPresentation( new SwtPresentation( this.part, null, parent.getShell() ), content );
			presentation.render();
			scroll.setContent( content );
			scroll.setMinSize( content.computeSize( SWT.DEFAULT, SWT.DEFAULT ) );
			scroll.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
			content.addDisposeListener( e -> {
				presentation.dispose();
				this.part.dispose();
			} );
			this.part.attach( new Listener() {
				@Override
				public void handle( final Event event ) {
					if( event instanceof PartValidationEvent ) {
						updateStatus();
					}
				}
			} );
			setControl( scroll );
			updateStatus();
		}

		private void updateStatus() {
			final Status status = this.part.validation();
			if( status.severity() == Status.Severity.ERROR ) {
				setMessage( status.message(), ERROR );
				setPageComplete( false );
			} else {
				setMessage( status.severity() == Status.Severity.WARNING ? status.message() : null, WARNING );
				setPageComplete( true );
			}
		}

		@Override
		public boolean isPageComplete() {
			if( this.part == null ) {
				// not shown yet: judged by the element's validation
				return SapphireWizard.this.element.validation().severity() != Status.Severity.ERROR;
			}
			return super.isPageComplete();
		}

	}

}
