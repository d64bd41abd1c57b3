/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms.swt;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.PartValidationEvent;
import org.eclipse.sapphire.ui.def.FormDef;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.FrameworkUtil;

/**
 * A preference page showing a form over an element. An error in the form makes the page invalid;
 * OK saves the element's resource; Restore Defaults clears the editable values (their defaults
 * show again).
 */
public class SapphirePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private Element element;
	private FormDef definition;
	private SapphireForm form;

	public SapphirePreferencePage() {
		super();
	}

	/** Until a store is set, the page works on the preferences of the bundle that defines it. */
	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		return new ScopedPreferenceStore( InstanceScope.INSTANCE, FrameworkUtil.getBundle( getClass() ).getSymbolicName() );
	}

	/** The element and the form the page shows; call before the page is shown. */
	protected void init( final Element element, final FormDef definition ) {
		this.element = element;
		this.definition = definition;
	}

	public void init( final IWorkbench workbench ) {
	}

	public Element element() {
		return this.element;
	}

	@Override
	protected Control createContents( final Composite parent ) {
		final ScrolledComposite scroll = new ScrolledComposite( parent, SWT.V_SCROLL | SWT.H_SCROLL );
		scroll.setExpandHorizontal( true );
		scroll.setExpandVertical( true );
		scroll.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
		this.form = new SapphireForm( scroll, this.element, this.definition );
		scroll.setContent( this.form );
		scroll.setMinSize( this.form.computeSize( SWT.DEFAULT, SWT.DEFAULT ) );
		this.form.part().attach( new Listener() {
			@Override
			public void handle( final Event event ) {
				if( event instanceof PartValidationEvent ) {
					updateValidation();
				}
			}
		} );
		updateValidation();
		return scroll;
	}

	private void updateValidation() {
		if( this.form == null || this.form.isDisposed() ) {
			return;
		}
		final Status status = this.form.part().validation();
		if( status.severity() == Status.Severity.ERROR ) {
			setErrorMessage( status.message() );
			setValid( false );
		} else {
			setErrorMessage( null );
			setMessage( status.severity() == Status.Severity.WARNING ? status.message() : null, WARNING );
			setValid( true );
		}
	}

	@Override
	public boolean performOk() {
		if( this.element == null ) {
			return true;
		}
		try {
			this.element.resource().save();
			// the resource may have written through another store over the same preferences: write
			// them out now, not only when the workbench exits
			if( getPreferenceStore() instanceof IPersistentPreferenceStore ) {
				( (IPersistentPreferenceStore) getPreferenceStore() ).save();
			}
			return true;
		} catch( IOException e ) {
			setErrorMessage( "The settings could not be saved: " + e.getMessage() );
			return false;
		} catch( ResourceStoreException e ) {
			org.eclipse.sapphire.Sapphire.service( org.eclipse.sapphire.LoggingService.class ).log( e );
			setErrorMessage( "The settings could not be saved: " + ( e.getMessage() != null ? e.getMessage() : e.toString() ) );
			return false;
		}
	}

	@Override
	protected void performDefaults() {
		if( this.element != null ) {
			clear( this.element );
		}
		super.performDefaults();
	}

	private static void clear( final Element element ) {
		final List<Property> properties = element.properties();
		for( Property p : properties ) {
			if( p instanceof Value && !p.definition().isReadOnly() && !p.definition().hasAnnotation( org.eclipse.sapphire.modeling.annotations.Derived.class ) ) {
				p.clear();
			} else if( p instanceof ElementList ) {
				for( Element child : (ElementList<?>) p ) {
					clear( child );
				}
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
