/*
 * Wraps a label, a single-line text field and a browse button as one row of a three-column grid,
 * and keeps the text synchronized with one bean property of the shared wizard model. Callers run
 * createControl first, then bindToContext, which binds the text to the property named by the model
 * key using the subclass's update strategies and shows the subclass's default value. Every edit to
 * the text, typed or made by handleBrowse, is forwarded to the registered ITextChangeListeners.
 * setEnabled disables the widgets and also detaches the binding so the field stops writing to the
 * model.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.ui.CommonImages;
import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;
import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/// abstract base class for labeled text fields that have a browse button for selecting a value
/// Instances of this class will automatically keep their associated text field in sync with the
/// model value.
public abstract class LabeledTextSelector
	implements IValueChangeListener
{
	protected final String labelText;
	private String toolTip;
	private final String dialogTitle;
	private final String dialogMessage;
	/**
	 * Null until the first bindToContext call, which is the only place it is set; bindToContext
	 * and resetDefaults use it to tell whether binding has happened.
	 */
	private DataBindingContext context;
	private final CommonWebServiceAntTaskArguments arguments;
	private final String modelKey;
	@SuppressWarnings ("unused")
	private final IContentAssistProcessor processor;
	
	private Text text;
	private ISWTObservableValue textObservable;
	private Button browse;
	private Label label;
	/**
	 * Kept so setEnabled can take this binding out of the context and put the same object back.
	 */
	private Binding binding;
	private final List<ITextChangeListener> listeners = new ArrayList<ITextChangeListener>();
	
	protected LabeledTextSelector
	( 
		final String label,
		final String dialogTitle,
		final String dialogMsg,
		final CommonWebServiceAntTaskArguments model, 
		final String modelKey
	)
	{
		// Leaves the tool tip null, so createControl sets no tool tip on the text field.
		this( label, dialogTitle, dialogMsg, model, modelKey, null );
	}
	
	protected LabeledTextSelector
	(
		final String label,
		final String toolTip,
		final String dialogTitle,
		final String dialogMsg,
	 	final CommonWebServiceAntTaskArguments model, 
	 	final String modelKey
	)
	{
		// The delegated constructor has no tool tip parameter, so the tool tip is assigned
		// afterwards.
		this( label, dialogTitle, dialogMsg, model, modelKey, null );
		this.toolTip = toolTip;
	}
	
	/// processor can be null
	protected LabeledTextSelector( final String label, final String dialogTitle, final String dialogMsg,
	 				final CommonWebServiceAntTaskArguments model, final String modelKey, final IContentAssistProcessor processor )
	{
		this.labelText = label;
		this.dialogTitle = dialogTitle;
		this.dialogMessage = dialogMsg;
		this.arguments = model;
		this.modelKey = modelKey;
		this.processor = processor;
	}

	/// the composite is assumed to have 3 columns
	public final void createControl( final Composite parent )
	{
		// The label, text and browse button each take one cell, so the three controls fill exactly
		// one grid row.
		assert parent.getLayout() instanceof GridLayout;
		assert ((GridLayout)parent.getLayout()).numColumns == 3;

		label = new Label( parent, SWT.NONE );
		label.setText( labelText );
		
		text = new Text( parent, SWT.SINGLE | SWT.BORDER );
		GridData gd = new GridData( GridData.FILL_HORIZONTAL );
		gd.horizontalAlignment = GridData.FILL;
		text.setLayoutData( gd );
		if( this.toolTip != null )
			text.setToolTipText( this.toolTip );
		
		browse = new Button( parent, SWT.PUSH );
		browse.setImage( CommonImages.createImage( CommonImages.DESC_BUTTON_BROWSE ) );
		browse.setToolTipText( Messages.wizards_common_browse_tooltip );
		browse.addSelectionListener( new SelectionAdapter()
		{
			public void widgetSelected( SelectionEvent e )
			{
				// The subclass receives the text widget itself and writes the chosen value into
				// it; once bound, the Modify observable carries that edit to the model.
				handleBrowse( text, dialogTitle, dialogMessage);
			}
		});
	}
	
	public final void bindToContext( final DataBindingContext contextParam )
	{
		// Only the first call takes effect; later calls, even with another context, are ignored.
		if( this.context == null )
		{
			this.context = contextParam;
			
			// Fills the text before it is observed, so this first assignment neither fires
			// value-change events nor reaches listeners.
			text.setText(determineDefault());
			textObservable = SWTObservables.observeText( text, SWT.Modify );

			// The bean property named by modelKey on the model object is the model side; the
			// subclass's strategies decide conversion and direction.
			this.binding = context.bindValue( textObservable, BeansObservables.observeValue( arguments, modelKey ),
					createTargetToModelStrategy(), createModelToTargetStrategy() );
			
			// Registered after the binding exists, so from here on each text change reaches the
			// ITextChangeListeners.
			textObservable.addValueChangeListener( this );

			// Writes the default again through the observable and pushes it to the model, so after
			// binding the text and the model both hold determineDefault's value, whatever the
			// binding copied in.
			this.resetDefaults();
		}
	}

	protected IProject getProject()
	{
		return arguments.getProject();
	}
	
	protected CommonWebServiceAntTaskArguments getModel()
	{
		return arguments;
	}
	
	/// called to launch the browse dialog
	protected abstract void handleBrowse( Text target, String dialogTitle, String dialogMsg );

	/// creates the default target-to-model update value strategy for the binding
	protected abstract UpdateValueStrategy createTargetToModelStrategy();
	
	/// creates the default model-to-target update value strategy for the binding
	protected abstract UpdateValueStrategy createModelToTargetStrategy();
	
	/// called to calculate a new value for this text field
	/// This can depend on the value of the model
	protected abstract String determineDefault();
	
	/**
	 * Does nothing before bindToContext, because both textObservable and context are still null
	 * then.
	 */
	public final void resetDefaults()
	{
		if( textObservable != null )
			textObservable.setValue( determineDefault() );
		
		if( context != null )
			context.updateModels();
	}
	
    /** Enables or disables this group of controls.
     *
     * @param enabled <code>true</code> to enable the controls,
     *   and <code>false</code> to disable it
     */
    public void setEnabled(boolean enabled)
    {
        // Needs createControl and bindToContext to have run, since all widgets and the context are
        // dereferenced here.
        label.setEnabled(enabled);
        text.setEnabled(enabled);
        browse.setEnabled(enabled);
        
        if ( enabled )
        {
        	// The contains check keeps repeated enable calls from adding the same binding twice.
        	if ( !context.getBindings().contains( binding ) )
        		context.addBinding( binding );
        }
        else
        {
        	// Without the binding, updateModels no longer copies this disabled field's text into
        	// the model.
        	context.removeBinding( binding );
        }
        
        // Pushes target values for the bindings still in the context, so enabling immediately
        // writes the current text back to the model.
        context.updateModels();
    }
    
    public void addModifyListener( final ITextChangeListener listener )
    {
    	// Duplicates are kept, so a listener added twice is called twice per change; remove drops
    	// one occurrence.
    	this.listeners.add( listener );
    }
    
    public void removeModifyListener( final ITextChangeListener listener )
    {
    	this.listeners.remove( listener );
    }
    
	@Override
	public void handleValueChange( final ValueChangeEvent event )
	{
		// The text observable carries String values, so the cast matches what
		// SWTObservables.observeText produces.
		final String text = (String) event.getObservableValue().getValue();

		for( final ITextChangeListener listener : this.listeners )
		{
			listener.textChanged( text );
		}
	}
    
    public static interface ITextChangeListener
    {
    	public void textChanged( final String text );
    }
}
