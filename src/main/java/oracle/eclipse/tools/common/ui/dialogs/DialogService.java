package oracle.eclipse.tools.common.ui.dialogs;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Error, information and confirmation dialogs on the active shell. Each call may come from any
 * thread: the dialog is opened synchronously in the UI thread.
 */
public final class DialogService {

	private static final String PLUGIN_ID = "oracle.eclipse.tools.webservices.ui"; //$NON-NLS-1$

	private DialogService() {
	}

	/**
	 * Shows an error dialog with the given message.
	 */
	public static void showErrorDialog(final String message) {
		syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(getShell(), getErrorTitle(), message);
			}
		});
	}

	/**
	 * Shows an error dialog with the given message; the exception's status (and causes) go into
	 * the dialog's details. Without an exception this is the same as showErrorDialog(String).
	 */
	public static void showErrorDialog(final String message, final Throwable exception) {
		if (exception == null) {
			showErrorDialog(message);
			return;
		}
		final IStatus status = createStatus(exception);
		syncExec(new Runnable() {
			public void run() {
				ErrorDialog.openError(getShell(), getErrorTitle(), message, status);
			}
		});
	}

	public static void showInfoDialog(final String title, final String message) {
		syncExec(new Runnable() {
			public void run() {
				MessageDialog.openInformation(getShell(), title, message);
			}
		});
	}

	/**
	 * @return true when the user pressed OK
	 */
	public static boolean showConfirmDialog(final String title, final String message) {
		final AtomicBoolean result = new AtomicBoolean(false);
		syncExec(new Runnable() {
			public void run() {
				result.set(MessageDialog.openConfirm(getShell(), title, message));
			}
		});
		return result.get();
	}

	private static String getErrorTitle() {
		return "Error"; //$NON-NLS-1$
	}

	private static IStatus createStatus(final Throwable exception) {
		if (exception instanceof CoreException) {
			return ((CoreException) exception).getStatus();
		}
		final String text = exception.getLocalizedMessage() != null ? exception.getLocalizedMessage()
				: exception.getClass().getName();
		final Throwable cause = exception.getCause();
		if (cause != null && cause != exception) {
			final MultiStatus multi = new MultiStatus(PLUGIN_ID, IStatus.ERROR, text, exception);
			multi.add(createStatus(cause));
			return multi;
		}
		return new Status(IStatus.ERROR, PLUGIN_ID, text, exception);
	}

	private static Shell getShell() {
		final Display display = Display.getCurrent();
		Shell shell = display != null ? display.getActiveShell() : null;
		if (shell == null && PlatformUI.isWorkbenchRunning()
				&& PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null) {
			shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		}
		return shell;
	}

	private static void syncExec(final Runnable runnable) {
		if (Display.getCurrent() != null) {
			runnable.run();
			return;
		}
		final Display display = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getDisplay()
				: Display.getDefault();
		display.syncExec(runnable);
	}
}
