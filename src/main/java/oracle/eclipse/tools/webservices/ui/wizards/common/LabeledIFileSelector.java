/*
 * Text-field selector for choosing a file, either one that may not exist yet through
 * DestinationDialog or an existing one through a filtered tree of the current project.
 * handleBrowse picks between the two by requireExisting, and both paths write the chosen path into
 * the text widget. The target-to-model strategy then converts that text with
 * RelativePathStringToIFileConverter and checks it with every configured validator. The same
 * validators array also drives the tree filter and the extension hint label, so it shapes both
 * what can be picked and what is accepted. allowParentEarProjects decides whether the new-file
 * path keeps its leading project segment, and the model never writes back to the field.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;
import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IDecoratorManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * LabeledControl subclass for selecting IFile resources
 * 
 * 
 */
public class LabeledIFileSelector extends LabeledTextSelector
{
    private final IFieldValidator[] validators;
    private IPath defaultPath;

    private boolean requireExisting;
    private boolean allowParentEarProjects;

    /**
     * @param label
     * @param dialogTitle
     * @param dialogMsg
     * @param model
     * @param modelKey
     * @param projectRelativeDefault
     * @param requireExisting
     * @param validators
     */
    public LabeledIFileSelector(String label, String dialogTitle,
	    String dialogMsg, CommonWebServiceAntTaskArguments model,
	    String modelKey, IPath projectRelativeDefault,
	    boolean requireExisting, IFieldValidator... validators)
    {
	// Callers that omit the parent-project option get it set to false, so chosen new-file paths
	// are trimmed to project-relative form.
	this(label, dialogTitle, dialogMsg, model, modelKey, false,
		projectRelativeDefault, requireExisting, validators);
    }

    /**
     * @param label
     * @param dialogTitle
     * @param dialogMsg
     * @param model
     * @param modelKey
     * @param allowParentEarProjects
     * @param projectRelativeDefault
     * @param requireExisting
     * @param validators
     */
    public LabeledIFileSelector(String label, String dialogTitle,
	    String dialogMsg, CommonWebServiceAntTaskArguments model,
	    String modelKey, boolean allowParentEarProjects,
	    IPath projectRelativeDefault, boolean requireExisting,
	    IFieldValidator... validators)
    {
	super(label, dialogTitle, dialogMsg, model, modelKey);
	// Null validators become an empty array, because the dialog filter, the extension label and
	// the strategy all iterate it.
	this.validators = validators == null ? new IFieldValidator[0]
		: validators;
	this.defaultPath = projectRelativeDefault;
	this.requireExisting = requireExisting;

	this.allowParentEarProjects = allowParentEarProjects;
    }

    private void handleBrowseNew(Text text, String title, String message)
    {
	final IProject project = getProject();
	// allowParentEarProjects is passed to the dialog and also decides, below, whether the project
	// segment is removed from the result.
	final DestinationDialog dialog = new DestinationDialog(text.getShell(),
		project, title, message, IResource.FILE, true,
		allowParentEarProjects);

	String currentDest = text.getText().trim();
	if (currentDest.length() > 0)
	    dialog.setOriginalFile(project.getFile(currentDest));

	if (dialog.open() == DestinationDialog.OK)
	{
	    final IPath result = dialog.getResult();
	    // With the flag set, the whole workspace path, project name included, is written, and the
	    // converter receives the same flag; without it /Proj/WEB-INF/a.xml becomes WEB-INF/a.xml.
	    if (allowParentEarProjects)
	    {
		text.setText(result.toPortableString()); // relative
	    } else
	    {
		text.setText(result.removeFirstSegments(1).toPortableString()); // relative
	    }
	}
    }

    private void handleBrowseExisting(Text text, String title, String message)
    {
	final ITreeContentProvider contentProvider = new WorkbenchContentProvider();
	final IDecoratorManager decoratorManager = PlatformUI.getWorkbench()
		.getDecoratorManager();
	final ILabelProvider labelProvider = new DecoratingLabelProvider(
		new WorkbenchLabelProvider(),
		decoratorManager.getLabelDecorator());

	final ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(
		text.getShell(), labelProvider, contentProvider)
	{

	    @Override
	    protected Control createDialogArea(Composite parent)
	    {
		StringBuilder sb = new StringBuilder();

		// Gathers the extensions of every FileExtensionValidator into a comma-separated hint; for
		// example, extensions wsdl and xsd give "wsdl, xsd".
		for (IFieldValidator v : validators)
		{
		    if (v instanceof FileExtensionValidator)
		    {
			for (String s : ((FileExtensionValidator) v)
				.getExtensions())
			{
			    sb.append(s).append(", ");
			}
		    }
		}
		// drop the trailing separator
		if (sb.length() >= 2)
		{
		    sb.setLength(sb.length() - 2);
		}

		Composite composite = (Composite) super.createDialogArea(parent);

		Label label = new Label(composite, SWT.NONE);
		label.setText(Messages
			.bind(Messages.list_of_files_location_group_filter, sb));
		return composite;
	    }
	};

	dialog.setAllowMultiple(false);
	// The tree is rooted at the current project, so only its resources can be picked.
	dialog.setInput(getProject());
	dialog.setTitle(title);
	dialog.setMessage(message);

	dialog.addFilter(new ViewerFilter()
	{

	    @Override
	    public boolean select(Viewer viewer, Object parentElement,
		    Object element)
	    {
		// Derived resources and names starting with a dot are hidden, and elements that are not
		// resources are rejected outright.
		if (element instanceof IResource)
		{
		    IResource r = (IResource) element;
		    if (r.isDerived() || r.getName().startsWith("."))
		    {
			return false;
		    }
		} else
		{
		    return false;
		}

		if (element instanceof IFile)
		{
		    // Validators run in order: the first SKIP_FURTHER_VALIDATION status accepts the file
		    // at once, and the first non-OK status hides it. A file that passes all of them, or
		    // meets no validators, is shown.
		    for (IFieldValidator v : validators)
		    {
			IStatus s = v.validate(labelText, (IFile) element);
			if (s == IFieldValidator.SKIP_FURTHER_VALIDATION)
			{
			    return true;
			} else if (!s.isOK())
			{
			    return false;
			}
		    }
		    return true;
		}
		else
		{
		    // Folders and other non-file resources stay visible so the user can expand them toward
		    // files.
		    return true;
		}
	    }
	});

	dialog.open();

	if (dialog.getReturnCode() == Dialog.OK)
	{
	    Object result = dialog.getFirstResult();
	    // The existing-file path is written project-relative whatever allowParentEarProjects says.
	    if (result instanceof IResource)
	    {
		text.setText(((IResource) result).getProjectRelativePath()
			.toPortableString());
	    }
	}
    }

    @Override
    protected void handleBrowse(Text text, String title, String message)
    {
	if (requireExisting)
	{
	    handleBrowseExisting(text, title, message);
	} else
	{
	    handleBrowseNew(text, title, message);
	}

    }


    @Override
    protected String determineDefault()
    {
	return defaultPath != null ? defaultPath.toPortableString() : "";
    }

    public void setDefaultPath(IPath projectRelativeDefault)
    {
	this.defaultPath = projectRelativeDefault;
	resetDefaults();
    }

    @Override
    protected UpdateValueStrategy createModelToTargetStrategy()
    {
	return NeverUpdateStrategy.instance;
    }

    @Override
    protected UpdateValueStrategy createTargetToModelStrategy()
    {
	boolean optional = false;
	// Looks for the optional validator instance by identity and passes the result to the converter
	// as its optional flag.
	for (IFieldValidator v : validators)
	{
	    if (v == IFieldValidator.optional)
	    {
		optional = true;
		break;
	    }
	}

	// Default converters and validators are switched off, so only the ones set here apply;
	// POLICY_UPDATE pushes each change in the field to the model.
	return new UpdateValueStrategy(false, UpdateValueStrategy.POLICY_UPDATE)
		.setConverter(
			new RelativePathStringToIFileConverter(getModel(),
				optional, allowParentEarProjects))
		.setAfterConvertValidator(
			new CombinationValidator(labelText, validators));

    }

}
