/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms.swt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;

import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueSerialization;
import org.eclipse.sapphire.modeling.CapitalizationType;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.annotations.LongString;
import org.eclipse.sapphire.ui.SapphireAction;
import org.eclipse.sapphire.ui.SapphireActionHandler;
import org.eclipse.sapphire.ui.forms.ActionButtons;
import org.eclipse.sapphire.ui.forms.JumpActionHandler;
import org.eclipse.sapphire.ui.forms.PropertyEditorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

/**
 * A row editing a value property: the label, then a text field (multi-line for @LongString), a
 * check box (Boolean), radio buttons (style="radio"), or a combo (enum or possible values), followed
 * by the action buttons and the assist button; the validation message goes under the field.
 */
public class ValuePropertyEditorPresentation extends FormComponentPresentation {

	private Control field;
	private final List<Button> radios = new ArrayList<Button>();
	private final List<String> comboValues = new ArrayList<String>();
	private Label message;
	private final ActionButtons buttons = new ActionButtons();
	private boolean updating;
	private Button browseButton;

	public ValuePropertyEditorPresentation( final PropertyEditorPart part, final SwtPresentation parent, final Composite composite ) {
		super( part, parent, composite );
	}

	@Override
	public PropertyEditorPart part() {
		return (PropertyEditorPart) super.part();
	}

	private Value<?> value() {
		return (Value<?>) part().property();
	}

	private String style() {
		final String style = part().definition().attribute( "style" );
		if( style != null ) {
			return style;
		}
		final Class<?> type = value().definition().getTypeClass();
		if( type == Boolean.class ) {
			return "check";
		}
		if( part().isReadOnly() ) {
			return "read-only";
		}
		if( type.isEnum() || value().service( PossibleValuesService.class ) != null ) {
			return "combo";
		}
		return value().definition().hasAnnotation( LongString.class ) ? "long" : "text";
	}

	/**
	 * This stub draws check boxes, radio buttons, combos and text fields all in this one class,
	 * chosen by style(); Sapphire itself renders these through separate presentation classes such
	 * as CheckBoxPropertyEditorPresentation.
	 */
	@Override
	public void render() {
		final Composite grid = composite();
		final String style = style();
		final String label = part().getLabel( CapitalizationType.FIRST_WORD_ONLY, true );
		final boolean check = "check".equals( style );
		final boolean showLabel = part().definition().flag( "show-label", true );

		if( check ) {
			new Label( grid, SWT.NONE ).setLayoutData( new GridData() );
		} else if( showLabel ) {
			final JumpActionHandler jump = part().getHandler( JumpActionHandler.class );
			if( jump != null ) {
				final Link link = new Link( grid, SWT.NONE );
				link.setText( "<a>" + label.replace( "&", "" ) + "</a>:" );
				link.addSelectionListener( new SelectionAdapter() {
					@Override
					public void widgetSelected( final SelectionEvent e ) {
						if( jump.isEnabled() ) {
							ActionButtons.run( jump, ValuePropertyEditorPresentation.this );
						}
					}
				} );
				link.setLayoutData( new GridData( SWT.BEGINNING, "long".equals( style ) ? SWT.TOP : SWT.CENTER, false, false ) );
			} else {
				final Label l = new Label( grid, SWT.NONE );
				l.setText( label + ":" );
				l.setLayoutData( new GridData( SWT.BEGINNING, "long".equals( style ) ? SWT.TOP : SWT.CENTER, false, false ) );
			}
		}

		final Composite row = new Composite( grid, SWT.NONE );
		final GridData rowData = new GridData( SWT.FILL, SWT.CENTER, true, false );
		rowData.horizontalSpan = showLabel || check ? 1 : 2;
		row.setLayoutData( rowData );

		if( check ) {
			final Button button = new Button( row, SWT.CHECK );
			button.setText( label );
			button.addSelectionListener( new SelectionAdapter() {
				@Override
				public void widgetSelected( final SelectionEvent e ) {
					write( Boolean.toString( button.getSelection() ) );
				}
			} );
			this.field = button;
		} else if( "radio".equals( style ) ) {
			final Composite group = new Composite( row, SWT.NONE );
			group.setLayout( new GridLayout( 1, false ) );
			for( final String[] option : options() ) {
				final Button radio = new Button( group, SWT.RADIO );
				radio.setText( option[ 1 ] );
				radio.setData( option[ 0 ] );
				radio.addSelectionListener( new SelectionAdapter() {
					@Override
					public void widgetSelected( final SelectionEvent e ) {
						if( radio.getSelection() ) {
							write( option[ 0 ] );
						}
					}
				} );
				this.radios.add( radio );
			}
			this.field = group;
		} else if( "combo".equals( style ) ) {
			final boolean strict = value().definition().getTypeClass().isEnum();
			final Combo combo = new Combo( row, strict ? SWT.DROP_DOWN | SWT.READ_ONLY : SWT.DROP_DOWN | SWT.BORDER );
			fillCombo( combo );
			combo.addModifyListener( e -> {
				final int index = combo.getSelectionIndex();
				if( strict ) {
					if( index >= 0 ) {
						write( this.comboValues.get( index ) );
					}
				} else {
					write( combo.getText() );
				}
			} );
			this.field = combo;
		} else {
			final boolean multi = "long".equals( style );
			final boolean readOnly = "read-only".equals( style );
			final Text text = new Text( row, SWT.BORDER | ( multi ? SWT.MULTI | SWT.WRAP | SWT.V_SCROLL : SWT.SINGLE ) | ( readOnly ? SWT.READ_ONLY : 0 )
					| ( "password".equals( style ) ? SWT.PASSWORD : 0 ) );
			if( part().definition().attribute( "hint" ) != null ) {
				text.setMessage( part().definition().attribute( "hint" ) );
			}
			if( !readOnly ) {
				text.addModifyListener( e -> write( text.getText() ) );
			}
			this.field = text;
		}
		final GridData fieldData = new GridData( SWT.FILL, SWT.CENTER, true, false );
		if( this.field instanceof Text && ( this.field.getStyle() & SWT.MULTI ) != 0 ) {
			fieldData.heightHint = 60;
			fieldData.widthHint = 200;
		}
		if( this.field instanceof Text || this.field instanceof Combo ) {
			fieldData.widthHint = Math.max( fieldData.widthHint, 150 );
		}
		this.field.setLayoutData( fieldData );

		final List<SapphireAction> shown = new ArrayList<SapphireAction>();
		for( SapphireAction a : part().getActions() ) {
			boolean jumpOnly = true;
			for( SapphireActionHandler h : a.getHandlers() ) {
				jumpOnly &= h instanceof JumpActionHandler;
			}
			if( !jumpOnly ) {
				shown.add( a );
			}
		}
		int columns = 1 + this.buttons.create( row, shown, this );
		final String browse = part().definition().attribute( "browse" );
		if( ( "folder".equals( browse ) || "file".equals( browse ) ) && !part().isReadOnly() ) {
			final Button button = new Button( row, SWT.PUSH );
			button.setText( "Browse..." );
			button.addSelectionListener( new SelectionAdapter() {
				@Override
				public void widgetSelected( final SelectionEvent e ) {
					final String current = value().text();
					String chosen;
					if( "folder".equals( browse ) ) {
						final org.eclipse.swt.widgets.DirectoryDialog dialog = new org.eclipse.swt.widgets.DirectoryDialog( shell() );
						if( current != null ) {
							dialog.setFilterPath( current );
						}
						chosen = dialog.open();
					} else {
						final org.eclipse.swt.widgets.FileDialog dialog = new org.eclipse.swt.widgets.FileDialog( shell() );
						if( current != null ) {
							dialog.setFileName( current );
						}
						chosen = dialog.open();
					}
					if( chosen != null ) {
						write( chosen );
						refresh();
					}
				}
			} );
			this.browseButton = button;
			columns++;
		}
		// In this stub, assistance opens from a separate "?" push button added to the row;
		// Sapphire itself offers it through a small decorator icon beside the field.
		if( !part().getAssistContributors().isEmpty() ) {
			final Button assist = new Button( row, SWT.PUSH );
			assist.setText( "?" );
			assist.setToolTipText( "Assistance" );
			assist.addSelectionListener( new SelectionAdapter() {
				@Override
				public void widgetSelected( final SelectionEvent e ) {
					AssistPopup.open( part(), assist );
				}
			} );
			columns++;
		}
		final GridLayout rowLayout = new GridLayout( columns, false );
		rowLayout.marginWidth = 0;
		rowLayout.marginHeight = 0;
		row.setLayout( rowLayout );
		addFrameworkMenu();

		final Label spacer = new Label( grid, SWT.NONE );
		spacer.setLayoutData( hidden( new GridData() ) );
		spacer.setVisible( false );
		this.message = new Label( grid, SWT.WRAP );
		final GridData messageData = hidden( new GridData( SWT.FILL, SWT.CENTER, true, false ) );
		messageData.widthHint = 350;
		this.message.setLayoutData( messageData );
		this.message.setVisible( false );
		refresh();
	}

	private static GridData hidden( final GridData gd ) {
		gd.exclude = true;
		return gd;
	}

	/** The context menu of the field with the framework's actions (restore default value). */
	private void addFrameworkMenu() {
		final Control target = this.field instanceof Composite && !this.radios.isEmpty() ? this.radios.get( 0 ) : this.field;
		final Menu menu = new Menu( target );
		boolean any = false;
		for( SapphireAction a : part().getFrameworkActions() ) {
			for( final SapphireActionHandler h : a.getActiveHandlers() ) {
				final MenuItem item = new MenuItem( menu, SWT.PUSH );
				item.setText( ActionButtons.label( h ) );
				item.addListener( SWT.Selection, e -> ActionButtons.run( h, this ) );
				menu.addListener( SWT.Show, e -> item.setEnabled( h.isEnabled() ) );
				any = true;
			}
		}
		if( any && !( target instanceof Text ) ) {
			target.setMenu( menu );
		} else if( any ) {
			// a text field keeps its native menu: the entries go to a menu on its row instead
			target.getParent().setMenu( menu );
		} else {
			menu.dispose();
		}
	}

	/** Enum constants or possible values: { text to write, label }. */
	private List<String[]> options() {
		final List<String[]> result = new ArrayList<String[]>();
		final Class<?> type = value().definition().getTypeClass();
		if( type.isEnum() ) {
			for( Object constant : type.getEnumConstants() ) {
				result.add( new String[] { ValueSerialization.encode( constant ), ValueSerialization.label( (Enum<?>) constant ) } );
			}
		} else {
			final PossibleValuesService service = value().service( PossibleValuesService.class );
			final SortedSet<String> values = service == null ? Collections.<String>emptySortedSet() : service.values();
			for( String v : values ) {
				result.add( new String[] { v, v } );
			}
		}
		return result;
	}

	private void fillCombo( final Combo combo ) {
		final List<String[]> options = options();
		final List<String> values = new ArrayList<String>();
		final List<String> labels = new ArrayList<String>();
		for( String[] o : options ) {
			values.add( o[ 0 ] );
			labels.add( o[ 1 ].replaceAll( "&(?!&)", "" ) );
		}
		if( !values.equals( this.comboValues ) ) {
			this.comboValues.clear();
			this.comboValues.addAll( values );
			final boolean was = this.updating;
			this.updating = true;
			try {
				final String text = combo.getText();
				combo.setItems( labels.toArray( new String[ 0 ] ) );
				if( ( combo.getStyle() & SWT.READ_ONLY ) == 0 ) {
					combo.setText( text );
				}
			} finally {
				this.updating = was;
			}
		}
	}

	private void write( final String text ) {
		if( this.updating || value().disposed() ) {
			return;
		}
		final String t = text == null || text.length() == 0 ? null : text;
		if( Objects.equals( t, value().text( false ) ) ) {
			return;
		}
		this.updating = true;
		try {
			value().write( t );
		} finally {
			this.updating = false;
		}
		if( this.field instanceof Text || this.field instanceof Combo && ( this.field.getStyle() & SWT.READ_ONLY ) == 0 ) {
			refreshMessage();
		} else {
			// check boxes, radios and read-only combos show what the model holds now
			refresh();
		}
	}

	@Override
	public void refresh() {
		if( this.field == null || this.field.isDisposed() || value().disposed() ) {
			return;
		}
		if( !this.updating ) {
			this.updating = true;
			try {
				final String text = value().text();
				if( this.field instanceof Text ) {
					final Text t = (Text) this.field;
					if( !t.getText().equals( text == null ? "" : text ) ) {
						t.setText( text == null ? "" : text );
					}
				} else if( this.field instanceof Button ) {
					( (Button) this.field ).setSelection( "true".equalsIgnoreCase( text ) );
				} else if( this.field instanceof Combo ) {
					final Combo combo = (Combo) this.field;
					fillCombo( combo );
					int index = -1;
					for( int i = 0; i < this.comboValues.size(); i++ ) {
						if( this.comboValues.get( i ).equalsIgnoreCase( String.valueOf( text ) ) ) {
							index = i;
						}
					}
					if( index >= 0 ) {
						if( combo.getSelectionIndex() != index ) {
							combo.select( index );
						}
					} else if( ( combo.getStyle() & SWT.READ_ONLY ) == 0 ) {
						if( !combo.getText().equals( text == null ? "" : text ) ) {
							combo.setText( text == null ? "" : text );
						}
					} else {
						combo.deselectAll();
					}
				} else {
					for( Button radio : this.radios ) {
						radio.setSelection( String.valueOf( radio.getData() ).equalsIgnoreCase( String.valueOf( text ) ) );
					}
				}
			} finally {
				this.updating = false;
			}
		}
		final boolean enabled = value().enabled() && !part().isReadOnly();
		if( this.field instanceof Text && part().isReadOnly() ) {
			this.field.setEnabled( true );
		} else {
			this.field.setEnabled( enabled );
			for( Button radio : this.radios ) {
				radio.setEnabled( enabled );
			}
		}
		if( this.browseButton != null && !this.browseButton.isDisposed() ) {
			this.browseButton.setEnabled( enabled );
		}
		this.buttons.refresh();
		refreshMessage();
	}

	private void refreshMessage() {
		if( this.message == null || this.message.isDisposed() ) {
			return;
		}
		final Status status = part().validation();
		final boolean show = status.severity() != Status.Severity.OK;
		final String text = show ? ( status.severity() == Status.Severity.ERROR ? "Error: " : status.severity() == Status.Severity.WARNING ? "Warning: " : "" ) + status.message() : "";
		final GridData gd = (GridData) this.message.getLayoutData();
		if( !text.equals( this.message.getText() ) || gd.exclude == show ) {
			this.message.setText( text );
			this.message.setForeground( this.message.getDisplay().getSystemColor( status.severity() == Status.Severity.ERROR ? SWT.COLOR_RED : SWT.COLOR_DARK_YELLOW ) );
			gd.exclude = !show;
			this.message.setVisible( show );
			final Control spacer = this.message.getParent().getChildren()[ indexOf( this.message ) - 1 ];
			( (GridData) spacer.getLayoutData() ).exclude = !show;
			spacer.setVisible( show );
			this.message.requestLayout();
		}
	}

	private static int indexOf( final Control control ) {
		final Control[] siblings = control.getParent().getChildren();
		for( int i = 0; i < siblings.length; i++ ) {
			if( siblings[ i ] == control ) {
				return i;
			}
		}
		return -1;
	}

}
