/*
 * Builds a wizard page where the user picks a WSDL file from a workspace tree, and shows the
 * chosen path in a read-only text field. The tree is filled by the supplied content provider, with
 * the workspace as its input. Each selection change writes the resource's full path to the field
 * and records its project. It then asks the supplied listener whether the choice completes the
 * page. A WSDL already held by the Ant arguments is preselected while the controls are built.
 * refreshState reruns the same check on the current selection. The completion flag is kept in a
 * field, so isPageComplete returns the last value set here rather than the superclass's state.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ant.WsdlBasedAntTaskArguments;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.wizards.IAntWrapperPage;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.WebServiceProjectWsdlLocatorContentProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.DrillDownComposite;

/**
 * The WsdlLocationPage class provides the ui to select the WSDL location through
 * creating a wizard page.
 */
public class WsdlLocationPage extends WizardPage implements IAntWrapperPage {

    /**
     * Passed to the superclass as this page's name.
     */
    public static final String PAGE_NAME = "WsdlLocationPage";

    /**
     * Its boolean result decides page completion each time a selection is evaluated.
     */
    protected IFileSelectionChangedListener wsdlSelectionChangedListener;

    protected Composite locationComposite;

    private Text wsdlFileName;

    private TreeViewer treeViewer;

    private WebServiceProjectWsdlLocatorContentProvider wsdlLocatorContentProvider;

    /**
     * Mirrors every value passed to setPageComplete and is what the isPageComplete override
     * returns.
     */
    private boolean isPageComplete = false;

    private String helpContextId;

    /**
     * Keeps its previous value when the new selection is not a resource.
     */
    private IProject selectionProject;

    protected final String descriptionText;

    /**
     * Source of the initial WSDL file read by updateArguments.
     */
    private final WsdlBasedAntTaskArguments arguments;

    /**
     * This class provides the UI for selecting the WSDL location.
     * 
     * @param args
     *            -- WsdlBasedAntTaskArguments to initialize wsdl
     * @param locatorContentProvider
     *            -- WSDL locator content provider
     * @param wsdlSelectionChangedListener
     *            -- listener for sync up with UI
     * @param helpContextId
     *            -- helpContextId for the page.
     */
    public WsdlLocationPage(final WsdlBasedAntTaskArguments args, final WebServiceProjectWsdlLocatorContentProvider locatorContentProvider,
            final IFileSelectionChangedListener wsdlSelectionChangedListener, final String helpContextId) {
        // Uses the default page description from Messages.
        this(args, locatorContentProvider, wsdlSelectionChangedListener, Messages.wsdl_location_page_description, helpContextId);
    }

    public WsdlLocationPage(final WsdlBasedAntTaskArguments args, final WebServiceProjectWsdlLocatorContentProvider locatorContentProvider,
            final IFileSelectionChangedListener wsdlSelectionChangedListener, final String descriptionText, final String helpContextId) {
        super(PAGE_NAME, Messages.wsdl_location_page_title, null);
        this.wsdlLocatorContentProvider = locatorContentProvider;
        this.wsdlSelectionChangedListener = wsdlSelectionChangedListener;
        this.arguments = args;
        this.descriptionText = descriptionText;
        this.helpContextId = helpContextId;
    }

    @Override
    public void createControl(final Composite parent) {
        // Wraps the location composite in a single-column grid and makes that wrapper the page's
        // control.
        Composite main = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        main.setLayout(layout);
        createLocalLocationComposite(main);
        setControl(main);
    }

    @Override
    public void setPageComplete(final boolean complete) {
        // The field is updated first so the isPageComplete override agrees with the value the
        // superclass receives.
        isPageComplete = complete;
        super.setPageComplete(complete);
    }

    /**
     * This method will create the UI based on SWT composites
     */
    protected void createLocalLocationComposite(final Composite main) {
        setDescription(this.descriptionText);

        // local location composite
        locationComposite = new Composite(main, SWT.NONE);
        GridLayout gl = new GridLayout(1, false);
        gl.horizontalSpacing = 5;
        gl.marginTop = 10;
        gl.marginBottom = 10;
        locationComposite.setLayout(gl);
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.FILL;
        // Setting both the minimum and the hint to 250 keeps the tree area at least that tall.
        gd.minimumHeight = 250;
        gd.heightHint = 250;
        locationComposite.setLayoutData(gd);

        // wsdl file name
        Label label = new Label(locationComposite, SWT.NONE);
        label.setText(Messages.wsdl_location_page_wsdl_file_label_text);
        wsdlFileName = new Text(locationComposite, SWT.BORDER | SWT.SINGLE);
        // Not editable, so the tree selection is the only way the path changes.
        wsdlFileName.setEditable(false);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.grabExcessHorizontalSpace = true;
        gd.widthHint = 80;
        gd.minimumWidth = 50;
        gd.horizontalAlignment = SWT.FILL;
        wsdlFileName.setLayoutData(gd);

        // drill down collection
        DrillDownComposite drillDown = new DrillDownComposite(locationComposite,
                SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        drillDown.setLayoutData(gd);
        treeViewer = new TreeViewer(drillDown, SWT.NONE);
        // Links the drill-down navigation to this viewer so it can move into and back out of tree
        // nodes.
        drillDown.setChildTree(treeViewer);
        treeViewer.setContentProvider(wsdlLocatorContentProvider);
        treeViewer.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
        treeViewer.setSorter(new ViewerSorter());
        // Runs before the listeners below are attached, so preselecting the argument's WSDL here
        // does not call the selection listener. It only marks the page complete when the arguments
        // hold a file.
        updateArguments();

        treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(final SelectionChangedEvent event) {
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                // Passing true lets reselecting a resource with the same path end without calling
                // the listener again.
                WsdlLocationPage.this.selectionChanged(selection, true);
            }
        });

        this.treeViewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(final DoubleClickEvent event) {
                ISelection selection = event.getSelection();
                if (selection instanceof IStructuredSelection) {
                    Object item = ((IStructuredSelection) selection).getFirstElement();

                    // Double-click toggles the clicked node by exactly one level instead of
                    // expanding or collapsing its whole subtree.
                    if (WsdlLocationPage.this.treeViewer.getExpandedState(item)) {
                        // will collapse just this level
                        WsdlLocationPage.this.treeViewer.collapseToLevel(item, 1);
                    } else {
                        // expand only one level at a time
                        WsdlLocationPage.this.treeViewer.expandToLevel(item, 1);
                    }
                }
            }
        });

        treeViewer.setInput(ResourcesPlugin.getWorkspace());

        Tree tree = treeViewer.getTree();
        // Gives the tree focus and highlights the first top-level element, but only when the
        // content provider returns any.
        if (tree.getItemCount() > 0) {
            tree.setFocus();
            tree.select(tree.getItem(0));
        }
    }

    /**
     * Method called when the selection changes; updates the WSDL file name and
     * notifies the selection listener.
     * 
     * @param iss
     *            -- IStructuredSelection
     * @param doOldCheck
     *            -- do oldCheck or not
     */
    private void selectionChanged(final IStructuredSelection iss, final boolean doOldCheck) {
        // Only the first selected element is considered.
        Object selElement = iss.getFirstElement();
        IFile wsdlFile = null;
        IStructuredSelection selection = null;

        // An empty or non-resource selection skips the path update and leaves wsdlFile and
        // selection null. The listener is therefore told that no file is chosen.
        if (selElement instanceof IResource) {
            IPath path = ((IResource) selElement).getFullPath();
            String oldWsdl = wsdlFileName.getText();
            String newWsdl = path.toPortableString();
            // When doOldCheck is true and the path equals the field text, the method returns early
            // without consulting the listener. refreshState passes false to force the check.
            if (!doOldCheck || !oldWsdl.equals(newWsdl)) {
                wsdlFileName.setText(newWsdl);

                // For a folder or project, the field and project are still updated, but the
                // listener receives null for both the selection and the file.
                if (selElement instanceof IFile) {
                    wsdlFile = (IFile) selElement;
                    selection = iss;
                }

                selectionProject = ((IResource) selElement).getProject();
            } else {
                // no change in selection
                return;
            }
        }

        // Whatever the listener returns becomes the completion state, replacing any earlier true
        // set by updateArguments.
        isPageComplete = wsdlSelectionChangedListener.fileSelectionChanged(selection,
                wsdlFile);
        setPageComplete(isPageComplete);
    }

    /**
     * Re-evaluates the current tree selection even when it has not changed.
     */
    protected void refreshState() {
        // refresh state to enable/disable OK
        selectionChanged((IStructuredSelection) treeViewer.getSelection(), false);
    }

    /**
     * Null until some resource has been selected.
     */
    protected IProject getSelectedProject() {
        return selectionProject;
    }

    @Override
    public boolean isPageComplete() {
        return isPageComplete;
    }

    @Override
    public void updateArguments() {
        // Copies the argument's WSDL into the UI; a null file leaves the selection and completion
        // state untouched.
        IFile wsdl = arguments.getWsdlIFile();
        if (wsdl != null) {
            // Passing true reveals the item, expanding its ancestors so the file is visible.
            treeViewer.setSelection(new StructuredSelection(wsdl), true);
            // Marks the page complete without consulting the selection listener.
            setPageComplete(true);
        }
    }

    public void performHelp() {
        // With no help context id, the request is ignored.
        if (this.helpContextId != null) {
            final IWorkbench wb = PlatformUI.getWorkbench();
            wb.getHelpSystem().displayHelp(this.helpContextId);
        }
    }
}
