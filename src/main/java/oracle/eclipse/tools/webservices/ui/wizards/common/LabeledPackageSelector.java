/*
 * Text-field selector for a Java package name that offers a list dialog of the packages found in a
 * source root. The root comes from a companion LabeledSrcRootSelector when one is given. Otherwise
 * a private one is built on the same model with an empty key, and browsing then lists packages
 * from its default source root. Typed names flow only from field to model and are checked by the
 * packageName validator. setDefaultPackage replaces an invalid default with an empty string before
 * resetDefaults reapplies it.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.wizards.NewWizardMessages;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public final class LabeledPackageSelector extends LabeledTextSelector
{
    private final LabeledSrcRootSelector srcRoot;
    private String defaultPackage;

    /**
     * @param label
     * @param dialogTitle
     * @param dialogMsg
     * @param model
     * @param modelKey
     */
    public LabeledPackageSelector(String label, String dialogTitle,
	    String dialogMsg, CommonWebServiceAntTaskArguments model,
	    String modelKey)
    {
	// Passes an empty tooltip, no companion source-root selector and an empty default package.
	this(label, "", dialogTitle, dialogMsg, model, modelKey, null, "");
    }

    /**
     * @param label
     * @param dialogTitle
     * @param toolTip
     * @param dialogMsg
     * @param model
     * @param modelKey
     */
    public LabeledPackageSelector(String label, String dialogTitle,
	    String toolTip, String dialogMsg, CommonWebServiceAntTaskArguments model,
	    String modelKey)
    {
	this(label, toolTip, dialogTitle, dialogMsg, model, modelKey, null, "");
    }

    /**
     * @param label
     * @param dialogTitle
     * @param dialogMsg
     * @param model
     * @param modelKey
     * @param srcRoot
     */
    public LabeledPackageSelector(String label, String dialogTitle,
	    String dialogMsg, CommonWebServiceAntTaskArguments model,
	    String modelKey, LabeledSrcRootSelector srcRoot)
    {
	this(label, "", dialogTitle, dialogMsg, model, modelKey, srcRoot, "");
    }

    /**
     * @param label
     * @param toolTip
     * @param dialogTitle
     * @param dialogMsg
     * @param model
     * @param modelKey
     * @param srcRoot
     * @param defaultPackage
     */
    public LabeledPackageSelector(String label, String toolTip,
	    String dialogTitle, String dialogMsg, CommonWebServiceAntTaskArguments model,
	    String modelKey, LabeledSrcRootSelector srcRoot, String defaultPackage)
    {
	super(label, toolTip, dialogTitle, dialogMsg, model, modelKey);
	// The fallback selector gets empty labels and an empty model key; here it is used only through
	// getPackageFragmentRoot.
	this.srcRoot = srcRoot != null ? srcRoot : new LabeledSrcRootSelector(
		"", "", "", model, "");
	this.defaultPackage = defaultPackage;
    }

    @Override
    protected void handleBrowse(Text text, String title, String message)
    {
	final IPackageFragmentRoot froot = srcRoot.getPackageFragmentRoot();
	IJavaElement[] packages = null;
	try
	{
	    // The root can be null when no usable source folder was found, or may not exist; in both
	    // cases the dialog gets an empty array and shows its empty-list message.
	    if (froot != null && froot.exists())
	    {
		packages = froot.getChildren();
	    }
	} catch (JavaModelException e)
	{
	    // A Java model failure is logged and treated like an empty root, so the dialog still
	    // opens.
	    LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
	}
	if (packages == null)
	{
	    packages = new IJavaElement[0];
	}

	ElementListSelectionDialog dialog = new ElementListSelectionDialog(
		text.getShell(),
		new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT));
	// Matching honours case, as Java package names are case-sensitive.
	dialog.setIgnoreCase(false);
	dialog.setTitle(NewWizardMessages.NewTypeWizardPage_ChoosePackageDialog_title);
	dialog.setMessage(NewWizardMessages.NewTypeWizardPage_ChoosePackageDialog_description);
	dialog.setEmptyListMessage(NewWizardMessages.NewTypeWizardPage_ChoosePackageDialog_empty);
	dialog.setElements(packages);
	dialog.setHelpAvailable(false);

	IPackageFragment pack = getPackageFragment();
	if (pack != null)
	    dialog.setInitialSelections(new Object[] { pack });

	if (dialog.open() == ElementListSelectionDialog.OK)
	{
	    // Writes the dotted element name of the chosen package into the field.
	    text.setText(((IPackageFragment) dialog.getFirstResult())
		    .getElementName());
	}
    }

    private IPackageFragment getPackageFragment()
    {
	return null;
    }

    public void setDefaultPackage(String pkg)
    {
	// A default that fails the packageName validator is replaced by an empty string, so
	// resetDefaults never shows an invalid name.
	if (!IFieldValidator.packageName.validate(labelText, pkg).isOK())
	{
	    pkg = "";
	}

	defaultPackage = pkg;
	resetDefaults();
    }


    @Override
    protected String determineDefault()
    {
	return defaultPackage;
    }

    @Override
    protected UpdateValueStrategy createModelToTargetStrategy()
    {
	return NeverUpdateStrategy.instance;
    }

    @Override
    protected UpdateValueStrategy createTargetToModelStrategy()
    {
	// No converter is set, so the value stays a string; only packageName validation runs after
	// conversion.
	return new UpdateValueStrategy()
		.setAfterConvertValidator(new CombinationValidator(labelText,
			IFieldValidator.packageName));
    }
}
