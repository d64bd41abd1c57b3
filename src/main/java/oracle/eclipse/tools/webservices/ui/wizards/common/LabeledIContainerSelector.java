/*
 * Text-field selector that lets the user pick a folder inside the current project, either by
 * typing a project-relative path or through the folder dialog opened by handleBrowse. Values flow
 * one way only. The target-to-model strategy turns the typed string into an IContainer with
 * RelativePathStringToIContainerConverter and then runs every configured validator through
 * CombinationValidator. The model-to-target strategy never writes back to the field. The initial
 * text comes from defaultPath, and setDefaultPath or setDefault replaces it and calls
 * resetDefaults so the new value is reapplied.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Text;

/**
 * LabeledControl subclass for selecting IContainer resources
 * 
 */
public final class LabeledIContainerSelector extends LabeledTextSelector
{
    private final IFieldValidator[] validators;
    private IPath defaultPath;

    /**
     * Creates a LabeledIContainerSelector that restricts the available
     * selections to the {@link IFieldValidator#directory} value.
     * 
     * @param label
     * @param dialogTitle
     * @param dialogMsg
     * @param model
     * @param modelKey
     */
    public LabeledIContainerSelector(String label, String dialogTitle,
	    String dialogMsg, CommonWebServiceAntTaskArguments model,
	    String modelKey)
    {
	// With no project-relative default, the field starts empty and only the directory validator
	// runs.
	this(label, dialogTitle, dialogMsg, model, modelKey, null,
		IFieldValidator.directory);
    }

    /**
     * @param label
     * @param dialogTitle
     * @param dialogMsg
     * @param model
     * @param modelKey
     * @param projectRelativeDefault
     * @param validator
     */
    public LabeledIContainerSelector(String label, String dialogTitle,
	    String dialogMsg, CommonWebServiceAntTaskArguments model,
	    String modelKey, IPath projectRelativeDefault,
	    IFieldValidator... validator)
    {
	super(label, dialogTitle, dialogMsg, model, modelKey);
	this.defaultPath = projectRelativeDefault;
	// A null varargs array becomes an empty one, so createTargetToModelStrategy can hand it on
	// without a null check.
	this.validators = validator == null ? new IFieldValidator[0]
		: validator;
    }

    @Override
    protected void handleBrowse(Text text, String title, String message)
    {
	final IProject project = getProject();
	final DestinationDialog dialog = new DestinationDialog(text.getShell(),
		project, title, message,
		IResource.FOLDER, true, false);

	String currentDest = text.getText().trim();
	// Preselects the folder already typed, resolved against the project; an empty field opens the
	// dialog with nothing preselected.
	if (currentDest.length() > 0)
	    dialog.setOriginalFile(project.getFolder(currentDest));

	if (dialog.open() == DestinationDialog.OK)
	{
	    final IPath result = dialog.getResult();
	    // The dialog result is a workspace path whose first segment is the project name, so
	    // dropping it gives the project-relative form; for example /Proj/src/gen becomes src/gen.
	    text.setText(result.removeFirstSegments(1).toPortableString()); // relative
	}
    }

    @Override
    protected String determineDefault()
    {
	// When no default path is set, the field defaults to an empty string.
	return defaultPath != null ? defaultPath.toPortableString() : "";
    }

    @Override
    protected UpdateValueStrategy createModelToTargetStrategy()
    {
	return NeverUpdateStrategy.instance;
    }

    @Override
    protected UpdateValueStrategy createTargetToModelStrategy()
    {
	return new UpdateValueStrategy().setConverter(
		new RelativePathStringToIContainerConverter(getModel()))
		.setAfterConvertValidator(
			new CombinationValidator(labelText, validators));
    }


    public void setDefaultPath(IPath projectRelativeDefault)
    {
	this.defaultPath = projectRelativeDefault;
	resetDefaults();
    }

    /**
     * Sets the default value from an IContainer
     * 
     * @param container
     */
    public void setDefault(IContainer container)
    {
	// Stores the container's path relative to its own project; container must not be null.
	setDefaultPath(container.getProjectRelativePath());
    }

}
