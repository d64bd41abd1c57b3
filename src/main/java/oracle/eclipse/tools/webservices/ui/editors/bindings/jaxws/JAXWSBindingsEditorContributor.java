package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.editors.text.TextEditorActionContributor;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

/**
 * Action bar contributor of the JAX-WS bindings editor: while the Source page is shown, its text
 * editor's actions (Undo, Redo, Cut, Copy, Paste, ...) serve the workbench's Edit menu and keys.
 */
public class JAXWSBindingsEditorContributor extends MultiPageEditorActionBarContributor {

  private final TextEditorActionContributor text = new TextEditorActionContributor();

  @Override
  public void init(IActionBars bars, IWorkbenchPage page) {
    super.init(bars, page);
    text.init(bars, page);
  }

  @Override
  public void setActivePage(IEditorPart activeEditor) {
    text.setActiveEditor(activeEditor);
    getActionBars().updateActionBars();
  }
}
