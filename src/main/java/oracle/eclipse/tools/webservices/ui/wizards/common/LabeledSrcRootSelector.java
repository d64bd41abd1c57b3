/*
 * Text-field selector for a Java source folder in the current project, browsed through a tree of
 * the project's Java elements. handleBrowse remembers the chosen IPackageFragmentRoot in
 * currentRoot and writes its project-relative path into the field. getPackageFragmentRoot returns
 * that choice or, before any choice, fills it from defaultRoot; LabeledPackageSelector relies on
 * this to list packages. defaultRoot also supplies the field's initial text. Typed text flows only
 * to the model, converted by RelativePathStringToPackageFragmentRootConverter and checked by the
 * srcDirectory validator.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.wizards.TypedElementSelectionValidator;
import org.eclipse.jdt.internal.ui.wizards.TypedViewerFilter;
import org.eclipse.jdt.ui.JavaElementComparator;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jdt.ui.StandardJavaElementContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

public final class LabeledSrcRootSelector extends LabeledTextSelector
{
    /**
     * Holds the root last picked in the dialog or computed by defaultRoot; typing in the field
     * does not change it.
     */
    private IPackageFragmentRoot currentRoot;

    /**
     * @param label
     * @param dialogTitle
     * @param dialogMsg
     * @param model
     * @param modelKey
     */
    public LabeledSrcRootSelector(String label, String dialogTitle,
	    String dialogMsg, CommonWebServiceAntTaskArguments model,
	    String modelKey)
    {
	super(label, dialogTitle, dialogMsg, model, modelKey);
    }

    @SuppressWarnings(
    { "unchecked",
    "rawtypes" })
    @Override
    protected void handleBrowse(Text text, String title, String message)
    {
	final IProject project = getProject();
	// The selection validator accepts these two types; the tree filter below adds IJavaModel so
	// the tree's top level can be shown.
	Class[] acceptedClasses = new Class[] { IPackageFragmentRoot.class,
		IJavaProject.class };

	TypedElementSelectionValidator validator = new TypedElementSelectionValidator(
		acceptedClasses, false)
	{
	    @Override
	    public boolean isSelectedValid(Object element)
	    {
		try
		{
		    // A Java project is a valid pick only when its own project folder is a package
		    // fragment root, that is, the project is its own source folder.
		    if (element instanceof IJavaProject)
		    {
			final IJavaProject jproject = (IJavaProject) element;
			IPath path = jproject.getProject().getFullPath();
			if (jproject.findPackageFragmentRoot(path) != null)
			{
			    return true;
			} else
			{
			    return false;
			}
		    }

		    // Element types other than the two accepted ones pass here, while package fragment
		    // roots pass only when they hold source rather than binaries.
		    if (!(element instanceof IPackageFragmentRoot))
		    {
			return true;
		    }

		    if (((IPackageFragmentRoot) element).getKind() == IPackageFragmentRoot.K_SOURCE)
		    {
			return true;
		    }
		    return false;
		} catch (JavaModelException e)
		{
		    // A Java model error is logged and the selection is rejected.
		    LoggingService.logException(WebServicesUIPlugin.getDefault(),
			    e);
		}
		return false;

	    }
	};

	acceptedClasses = new Class[] { IJavaModel.class,
		IPackageFragmentRoot.class, IJavaProject.class };
	ViewerFilter filter = new TypedViewerFilter(acceptedClasses)
	{
	    @Override
	    public boolean select(Viewer viewer, Object parent, Object element)
	    {
		// Shows only source roots that are not derived and whose name does not start with a dot;
		// other elements fall back to TypedViewerFilter's class check.
		if (element instanceof IPackageFragmentRoot)
		{
		    try
		    {
			IPackageFragmentRoot root = (IPackageFragmentRoot) element;
			if (root.getKind() == IPackageFragmentRoot.K_SOURCE
				&& !root.getResource().isDerived()
				&& !root.getElementName().startsWith("."))
			{
			    return true;
			}
		    } catch (JavaModelException e)
		    {
			LoggingService.logException(
				WebServicesUIPlugin.getDefault(), e);
		    }

		    return false;
		}
		return super.select(viewer, parent, element);
	    }

	};

	StandardJavaElementContentProvider provider = new StandardJavaElementContentProvider();
	ILabelProvider labelProvider = new JavaElementLabelProvider(
		JavaElementLabelProvider.SHOW_DEFAULT);
	ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(
		text.getShell(), labelProvider, provider);

	dialog.setValidator(validator);
	dialog.setComparator(new JavaElementComparator());
	dialog.setTitle(title);
	dialog.setMessage(message);
	dialog.addFilter(filter);
	// The tree's input is the Java element of the current project.
	dialog.setInput(JavaCore.create(project));
	dialog.setHelpAvailable(false);

	if (dialog.open() == ElementTreeSelectionDialog.OK)
	{
	    final Object element = dialog.getFirstResult();

	    // Picking the project maps to the root at the project folder, which is the case the
	    // validator accepts.
	    if (element instanceof IJavaProject)
	    {
		IJavaProject jproject = (IJavaProject) element;
		currentRoot = jproject.getPackageFragmentRoot(jproject
			.getProject());
	    } else if (element instanceof IPackageFragmentRoot)
	    {
		currentRoot = (IPackageFragmentRoot) element;
	    }

	    // If the result is neither type, currentRoot keeps its earlier value, which may still be
	    // null, and the field is left unchanged only when it is null.
	    if (currentRoot != null)
	    {
		text.setText(currentRoot.getResource().getProjectRelativePath()
			.toPortableString());
	    }
	}
    }

    public IPackageFragmentRoot getPackageFragmentRoot()
    {
	// Computes the default on first use; a null result is not cached, so later calls try again.
	if (currentRoot == null)
	{
	    currentRoot = defaultRoot();
	}

	return currentRoot;
    }

    private IPackageFragmentRoot defaultRoot()
    {
	IJavaProject jproj = JavaCore.create(getProject());
	if (jproj == null)
	{
	    return null;
	}

	try
	{
	    // Returns the first root that is an internal, consistent source folder on a writable
	    // resource that is neither derived nor linked. For example, with roots lib.jar, a derived
	    // generated folder, and src, the first two are skipped and src is returned.
	    for (IPackageFragmentRoot root : jproj.getPackageFragmentRoots())
	    {
		if (root.isExternal() || !root.isConsistent()
			|| root.getKind() != IPackageFragmentRoot.K_SOURCE)
		{
		    continue;
		}

		IResource rsrc = root.getResource();
		// Missing resource attributes count as unusable, so that root is skipped rather than
		// risking a null dereference on isReadOnly.
		if (rsrc.isDerived() || rsrc.isLinked()
			|| rsrc.getResourceAttributes() == null
			|| rsrc.getResourceAttributes().isReadOnly())
		{
		    continue;
		}

		return root;
	    }
	} catch (JavaModelException e)
	{
	    // A Java model error is logged, ends the scan and yields null.
	    LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
	}

	return null;
    }

    @Override
    protected String determineDefault()
    {
	// Recomputes the root instead of reading currentRoot, so the default text ignores any earlier
	// dialog pick.
	IPackageFragmentRoot root = defaultRoot();
	return root != null ? root.getResource().getProjectRelativePath()
		.toPortableString() : "";
    }

    @Override
    protected UpdateValueStrategy createModelToTargetStrategy()
    {
	return NeverUpdateStrategy.instance;
    }

    @Override
    protected UpdateValueStrategy createTargetToModelStrategy()
    {
	// Converts the typed path into a package fragment root through the model, then checks it with
	// only the srcDirectory validator.
	return new UpdateValueStrategy().setConverter(
		new RelativePathStringToPackageFragmentRootConverter(
			getModel())).setAfterConvertValidator(
		new CombinationValidator(labelText,
			IFieldValidator.srcDirectory));
    }

}
