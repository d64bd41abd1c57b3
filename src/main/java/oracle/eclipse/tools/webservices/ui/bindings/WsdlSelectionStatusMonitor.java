/*
 * Mirrors the status of a WsdlSelectionComposite onto an IStatusUpdate sink. The constructor
 * pushes the current status once. start registers one shared listener for "STATUS" changes that
 * re-reads and pushes the status, and stop removes that same listener instance.
 */
package oracle.eclipse.tools.webservices.ui.bindings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.runtime.IStatus;

public class WsdlSelectionStatusMonitor
{
  public interface IStatusUpdate
  {
    void setMessage(String message, int status);

    void setErrorMessage(String message);

    void setComplete(boolean isComplete);
  }

  private WsdlSelectionComposite wsdlComposite;

  private PropertyChangeListener statusListener;

  private IStatusUpdate statusUpdate;

  public WsdlSelectionStatusMonitor(WsdlSelectionComposite wsdlComposite,
      IStatusUpdate statusUpdate)
  {
    this.wsdlComposite = wsdlComposite;
    this.statusUpdate = statusUpdate;

    statusListener = new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        updateStatus();
      }
    };

    // Pushes the status once at construction, so the sink is correct before start is called or any
    // change event arrives.
    updateStatus();
  }

  public void start()
  {
    this.wsdlComposite.addListener("STATUS",
        statusListener);
  }

  public void stop()
  {
    this.wsdlComposite.removeListener(
        "STATUS", statusListener);
  }

  private void updateStatus()
  {
    IStatus status = wsdlComposite.getStatus();

    int severity = status.getSeverity();
    String message = status.getMessage();

    updateMessage(severity, message);
    updateComplete(severity);
  }

  private void updateMessage(int severity, String message)
  {
    // Empty messages become null so the sink shows no text.
    if ("".equals(message))
      message = null;

    // Clears an earlier error as soon as severity is not ERROR; for CANCEL or any unlisted
    // severity this is the only message call made.
    if (severity != IStatus.ERROR)
      statusUpdate.setErrorMessage(null);

    switch (severity)
    {
    case IStatus.OK:
      statusUpdate.setMessage(null, IStatus.OK);
      break;
    case IStatus.INFO:
      statusUpdate.setMessage(message, IStatus.INFO);
      break;
    case IStatus.WARNING:
      statusUpdate.setMessage(message, IStatus.WARNING);
      break;
    case IStatus.ERROR:
      statusUpdate.setErrorMessage(message);
      break;
    }
  }

  private void updateComplete(int severity)
  {
    // Only ERROR blocks completion; OK, INFO, WARNING and CANCEL all report complete.
    statusUpdate.setComplete(!(severity == IStatus.ERROR));
  }
}
