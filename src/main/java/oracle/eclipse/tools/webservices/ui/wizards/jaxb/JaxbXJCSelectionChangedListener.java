package oracle.eclipse.tools.webservices.ui.wizards.jaxb;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Callbacks for changes made in the wizard's XSD and file selection trees.
 */
public interface JaxbXJCSelectionChangedListener
{
  
  /**
   * The XSD selection has changed.
   * 
   * @param selection
   */
  public void xsdSelectionChanged(IStructuredSelection selection);

  /**
   * The user has either added or deleted at least one item in some file selection tree.
   * @param filesAndFolders
   */
  public void updateAllArguments(Object[] filesAndFolders);

}
