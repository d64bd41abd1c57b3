/*
 * Shows a list of workspace files beside add and remove buttons and mirrors it into a List<IFile>
 * property of the wizard model found by reflection. The constructor turns the model key into
 * getter and setter names; updateModel calls the setter, and updateList rebuilds the rows from the
 * getter. The add button opens a workspace tree dialog that hides files the validators reject and
 * refuses selections they fail. Rows are strings made by the IFile converter, and getFiles turns
 * them back into IFile objects relative to the model's project. Both button handlers disable the
 * remove button afterwards, then notify the optional content listener.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import oracle.eclipse.tools.common.ui.CommonImages;
import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;
import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/** 
 * <p>Handles input for a list of file resources relative to their containing projects.
 * A list view displays the files, and buttons are provided to add files to the
 * list and remove files from the list.</p>
 * 
 * <p>This widget does not support binding with the model. The {@link #updateModel(java.util.List)} and
 * {@link #updateList()} methods must be manually called to update the model and
 * refresh the list, respectively.</p>
 */
public class ListOfFilesLocationGroup
{
	private Button removeFile;
	private Button addFile;
	private List fileList;
	/**
	 * Empty-message statuses returned by the dialog's selection validator; only their severity
	 * matters.
	 */
	private IStatus ERROR_STATUS = new Status(IStatus.ERROR, "oracle.eclipse.tools.webservices.ui", "");
	private IStatus OK_STATUS = new Status(IStatus.OK, "oracle.eclipse.tools.webservices.ui", "");

	/**
	 * Turns each IFile into the string shown as a list row; rows are compared as strings, so this
	 * form also decides what counts as a duplicate.
	 */
	private final IFileToRelativePathStringConverter converter;
	private final CommonWebServiceAntTaskArguments arguments;
	private final String labelText;
	private final String dialogTitle;
	private final String dialogMessage;
	private final IFieldValidator[] validators;
	/**
	 * Reflective accessors on the model: with modelKey "wsdlFiles" these are setWsdlFiles(List)
	 * and getWsdlFiles().
	 */
	private final Method setBinding;
	private final Method getBinding;
	private final IContentChangeListener listener;
	
	public ListOfFilesLocationGroup( final CommonWebServiceAntTaskArguments args, final String modelKey,
			final String labelTxt, final String dTitle, final String dMsg, final IFieldValidator... validatorsParam )
	{
		this( args, modelKey, labelTxt, dTitle, dMsg, null, validatorsParam );
	}
	
	public ListOfFilesLocationGroup( final CommonWebServiceAntTaskArguments args, final String modelKey,
			final String labelTxt, final String dTitle, final String dMsg, final IContentChangeListener contentListener,
			final IFieldValidator... validatorsParam )
	{
		this.arguments = args;
		this.converter = new IFileToRelativePathStringConverter(this.arguments, true);
		// A null validator array becomes empty, so the loops over validators in the dialog need no
		// null check and accept every file.
		this.validators = validatorsParam != null ? validatorsParam : new IFieldValidator[0];
		this.dialogTitle = dTitle;
		this.dialogMessage = dMsg;
		this.labelText = labelTxt;
		// Capitalizes only the first letter: "wsdlFiles" becomes "WsdlFiles"; an empty key fails
		// in substring before any lookup.
		String binding = new StringBuilder().append(modelKey.substring(0,1).toUpperCase()).append(modelKey.substring(1)).toString();
		this.setBinding = this.getMethodBinding("set" + binding, java.util.List.class);
		this.getBinding = this.getMethodBinding("get" + binding);
		// updateList casts the getter's result to List, so the getter must declare that exact
		// return type.
		assert this.getBinding.getReturnType() == java.util.List.class;
		this.listener = contentListener;
	}
	
	/**
	 * Class.getMethod finds only public methods, inherited ones included; a missing accessor fails
	 * construction with an unchecked exception instead of later use.
	 */
	private Method getMethodBinding(String methodName, Class... args)
	{
		try
		{
			return this.arguments.getClass().getMethod(methodName, args);
		}
		catch( SecurityException ex )
		{
			throw new RuntimeException(ex);
		}
		catch( NoSuchMethodException ex )
		{
			throw new RuntimeException(ex);
		}
	}

	/// the composite is assumed to have 3 columns
	public final void createControl( final Composite parent )
	{
		assert parent.getLayout() instanceof GridLayout;
		assert ((GridLayout)parent.getLayout()).numColumns == 3;
		
		final Label label = new Label(parent, SWT.NONE);
		label.setText(this.labelText);
		GridData gd = new GridData(SWT.BEGINNING, SWT.NONE, false, false);
		label.setLayoutData(gd);

		// Single selection means handleRemoveFile removes at most one row per click.
		this.fileList = new List(parent, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The list grabs the remaining space in both directions but keeps at least 30 pixels of
		// height when the page is small.
		gd.minimumHeight = 30;
		this.fileList.setLayoutData(gd);
		this.fileList.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The remove button is usable only while a row is selected.
				ListOfFilesLocationGroup.this.removeFile.setEnabled(ListOfFilesLocationGroup.this.fileList.getSelectionCount() > 0);
			}
		});

		// One cell holding a one-column composite, so the add and remove buttons stack vertically
		// in the third grid column.
		final Composite bindingAddRemove = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 0;
		bindingAddRemove.setLayout(layout);
		bindingAddRemove.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));

		this.addFile = new Button(bindingAddRemove, SWT.PUSH);
		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		this.addFile.setLayoutData(gd);
		this.addFile.setImage(CommonImages.createImage(CommonImages.DESC_BUTTON_ADD));
		this.addFile.setToolTipText(Messages.wizards_common_add_tooltip);

		this.removeFile = new Button(bindingAddRemove, SWT.PUSH);
		this.removeFile.setImage(CommonImages.createImage(CommonImages.DESC_BUTTON_DELETE));
		// Starts disabled because the new list has no selection.
		this.removeFile.setEnabled(false);
		this.removeFile.setToolTipText(Messages.wizards_common_remove_tooltip);

		this.addFile.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				ListOfFilesLocationGroup.this.handleAddFile();
			}
		});

		this.removeFile.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				ListOfFilesLocationGroup.this.handleRemoveFile();
			}
		});
	}
	
	public void addFiles( IFile... files )
	{
		// A null array or null elements are skipped. Entries are project-relative portable paths,
		// or full workspace paths for a file outside the project.
		if( files == null )
			return;
		for( IFile file : files )
		{
			if( file != null )
				this.addToFileList(this.converter.convert(file).toString());
		}
	}
	
	/**
	 * Turns each row back into a file of the current project, e.g. "src/a.wsdl" becomes
	 * project.getFile("src/a.wsdl"), or, for a full path such as "/other/src/a.wsdl", into that
	 * workspace file.
	 * Needs createControl to have run.
	 */
	public java.util.List<IFile> getFiles()
	{
		// A null project sends every path, relative ones included, to the workspace root.
		final IProject project = this.arguments.getProject();
		final java.util.List<IFile> files = new ArrayList<IFile>(this.fileList.getItemCount());
		for( String file : this.fileList.getItems() )
		{
			final IPath path = new Path(file);
			files.add(project != null && !path.isAbsolute() ? project.getFile(path)
					: ResourcesPlugin.getWorkspace().getRoot().getFile(path));
		}
		
		return files;
	}
	
	private void handleRemoveFile()
	{
		// The rows are removed first so the getFiles call that follows reads only what remains.
		this.fileList.remove(this.fileList.getSelectionIndices());
		this.updateModel(this.getFiles());
		// The removed row was the selection, so nothing is selected and the button is switched off
		// again.
		this.removeFile.setEnabled(false);
		this.fileList.deselectAll();
		if( this.listener != null )
		{
			this.listener.contentChanged();
		}
	}
	
	/**
	 * Clears the rows and sets the model to an empty list; unlike the button handlers it does not
	 * call the content listener.
	 */
	public void removeAllFiles()
	{
		this.fileList.removeAll();
		this.updateModel(Collections.<IFile>emptyList());
	}

	protected void handleAddFile()
	{
		final ITreeContentProvider contentProvider = new WorkbenchContentProvider();
		final ILabelProvider labelProvider = new DecoratingLabelProvider(new WorkbenchLabelProvider(),
				PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
		
		// The group's validators go to the dialog as well as into the filter and selection check
		// below.
		final ElementTreeSelectionDialog dialog = new FileSelectionTree(this.addFile.getShell(), labelProvider, contentProvider, this.validators);
		
		// Hides everything that is not an IResource, derived resources and names starting with
		// ".", such as ".settings". Folders and projects stay visible so the tree can be browsed;
		// only files face the validators.
		dialog.addFilter(new ViewerFilter()
		{
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element)
			{
				if (element instanceof IResource)
				{
					final IResource r = (IResource) element;
					if ((r.isDerived()) || (r.getName().startsWith(".")))
						return false;
					if (r.getType() == IResource.FILE)
					{
						// Validators run in array order: the first SKIP_FURTHER_VALIDATION shows
						// the file at once, the first non-OK status hides it, and a file passing
						// all of them is shown.
						for (IFieldValidator v : ListOfFilesLocationGroup.this.validators)
						{
							IStatus s = v.validate(ListOfFilesLocationGroup.this.labelText, r);
							if (s == IFieldValidator.SKIP_FURTHER_VALIDATION)
							{
								return true;
							}
							else if (!s.isOK())
							{
								return false;
							}
						}
					}
				}
				else
				{
					return false;
				}
				return true;
			}
		});
		// Decides which selections the dialog accepts: an empty selection or any non-file element
		// is refused, and every selected file must pass the validator chain.
		dialog.setValidator(new ISelectionStatusValidator()
		{
			@Override
			public IStatus validate(Object[] selection)
			{
				if (selection.length == 0)
					return ERROR_STATUS;
				for (int i = 0; i < selection.length; i++)
				{
					if (!(selection[i] instanceof IFile))
						return ERROR_STATUS;
					for (IFieldValidator v : ListOfFilesLocationGroup.this.validators)
					{
						IStatus s = v.validate(ListOfFilesLocationGroup.this.labelText, (IFile) selection[i]);
						// Compared by identity with the shared constant; it ends only this file's
						// checks, and the loop moves on to the next selected file.
						if (s == IFieldValidator.SKIP_FURTHER_VALIDATION)
						{
							break;
						}
						else if (!s.isOK())
							return ERROR_STATUS;
					}
				}
				return OK_STATUS;
			}
		});
		// The tree is rooted at the model's project when there is one, otherwise at the whole
		// workspace, and the project starts selected.
		final IResource initElement = this.arguments.getProject();
		dialog.setInput(initElement != null ? initElement : ResourcesPlugin.getWorkspace());
		dialog.setInitialSelection(initElement);
		dialog.setTitle(this.dialogTitle);
		dialog.setMessage(this.dialogMessage);
		
		final int resultCode = dialog.open();
		
		// Cancelling leaves the list and the model unchanged.
		if (resultCode != Window.OK)
			return;

		final Object[] result = dialog.getResult();
		assert result != null : "Null result when dialog was not cancelled";
		
		// Rows are added first, then the model is set from all rows, so earlier entries are kept
		// alongside the new ones.
		this.parseResult(result);
		this.updateModel(getFiles());
		this.removeFile.setEnabled(false);
		this.fileList.deselectAll();
		if( this.listener != null )
		{
			this.listener.contentChanged();
		}
	}

	private void parseResult(final Object[] result)
	{
		for (Object o : result)
		{
			if (o instanceof IFile)
			{
				final IFile ifile = (IFile) o;
				// Files without an extension, for example "Makefile", are skipped even when the
				// dialog accepted them.
				final String ext = ifile.getFileExtension();
				if (ext != null)
				{
					this.addToFileList(this.converter.convert(ifile).toString());
				}
			}
		}
	}

	private void addToFileList(final String item)
	{
		if (this.fileList == null || item == null)
			return;
		// Exact string match, so adding the same file twice leaves one row.
		if (this.fileList.indexOf(item) == -1)
			this.fileList.add(item);
	}
	
	protected void updateModel( final java.util.List<IFile> files )
	{
		try
		{
			// Each reflection failure, or an exception thrown by the setter itself, is rethrown
			// unchecked.
			this.setBinding.invoke(this.arguments, files);
		}
		catch( IllegalArgumentException ex )
		{
			throw new RuntimeException(ex);
		}
		catch( IllegalAccessException ex )
		{
			throw new RuntimeException(ex);
		}
		catch( InvocationTargetException ex )
		{
			throw new RuntimeException(ex);
		}
	}
	
	public void updateList()
	{
		try
		{
			// Needs createControl to have run, because the rows are replaced at the end.
			Object result = this.getBinding.invoke(this.arguments);
			@SuppressWarnings("rawtypes")
			final java.util.List list = (java.util.List) result;
			final String[] items = new String[list.size()];
			int i = 0;
			for( Object o : list )
			{
				// Any element that is not an IFile stops the refresh before any row changes.
				if( !(o instanceof IFile) )
					throw new RuntimeException(Messages.list_of_files_location_group_no_model_key);
				items[i++] = this.converter.convert(o).toString();
			}
			// Replaces all rows at once; the model's list order becomes the row order.
			this.fileList.setItems(items);
		}
		catch( IllegalArgumentException ex )
		{
			throw new RuntimeException(ex);
		}
		catch( IllegalAccessException ex )
		{
			throw new RuntimeException(ex);
		}
		catch( InvocationTargetException ex )
		{
			throw new RuntimeException(ex);
		}
	}
	
	public interface IContentChangeListener
	{
		public void contentChanged();
	}
}
