package oracle.eclipse.tools.webservices.ui.tests.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Drives SWT the way a user does, from the UI thread: waits while the event loop runs, acts on a
 * dialog once it opens (also a modal one whose open() blocks the test), finds and presses buttons.
 */
public final class UiDriver {

	private UiDriver() {
	}

	/** Runs the event loop until the condition holds; fails after timeoutMillis. */
	public static void waitUntil(BooleanSupplier condition, long timeoutMillis, String what) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> {
				});
				display.sleep();
			}
		}
	}

	/** Lets pending events run for a moment. */
	public static void flush() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
	}

	private static Throwable failure;

	/** Handlers armed before the last check() stop waiting, so none outlives its test step. */
	private static int generation;

	/**
	 * Calls the handler, from the event loop, with the first window of the type that opens after
	 * this call (windows open now are ignored). Use it before a call that opens a blocking dialog.
	 * When the handler fails, the window is closed and check() throws the failure.
	 */
	public static <T extends Window> void onDialog(Class<T> type, Consumer<T> handler) {
		Display display = Display.getCurrent();
		List<Shell> before = new ArrayList<Shell>(Arrays.asList(display.getShells()));
		int armed = generation;
		Runnable poll = new Runnable() {
			private int rounds;

			public void run() {
				if (armed != generation) {
					return;
				}
				for (Shell s : display.getShells()) {
					if (!before.contains(s) && s.isVisible() && type.isInstance(s.getData())) {
						try {
							handler.accept(type.cast(s.getData()));
						} catch (Throwable t) {
							failure = t;
							if (!s.isDisposed()) {
								((Window) s.getData()).close();
							}
						}
						return;
					}
				}
				if (rounds++ < 3000) {
					display.timerExec(20, this);
				}
			}
		};
		display.timerExec(20, poll);
	}

	/** Throws what a dialog handler failed with. */
	public static void check() {
		generation++;
		Throwable t = failure;
		failure = null;
		if (t instanceof RuntimeException) {
			throw (RuntimeException) t;
		}
		if (t instanceof Error) {
			throw (Error) t;
		}
		if (t != null) {
			throw new AssertionError(t);
		}
	}

	/** The first button below the control whose label (without the mnemonic) is the text. */
	public static Button button(Control root, String label) {
		for (Button b : all(root, Button.class)) {
			if (b.getText().replace("&", "").equals(label)) {
				return b;
			}
		}
		throw new AssertionError("No button " + label);
	}

	/**
	 * Presses the wizard's Finish button; fails (and so closes the wizard) when the wizard stays
	 * open, e.g. because the work it started failed.
	 */
	public static void finish(WizardDialog dialog) {
		Button finish = button(dialog.getShell(), "Finish");
		if (!finish.isEnabled()) {
			throw new AssertionError("Finish is disabled: " + dialog.getCurrentPage().getErrorMessage());
		}
		press(finish);
		if (dialog.getShell() != null && !dialog.getShell().isDisposed()) {
			throw new AssertionError("The wizard did not finish");
		}
	}

	/** Presses a button; a check box is toggled first. */
	public static void press(Button button) {
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** Ticks or unticks a check-list row as a click on its box does. */
	public static void tick(TableItem item, boolean checked) {
		item.setChecked(checked);
		Event event = new Event();
		event.item = item;
		event.detail = SWT.CHECK;
		item.getParent().notifyListeners(SWT.Selection, event);
	}

	/** The entries the platform log gets while the step runs. */
	public static List<IStatus> logged(Runnable step) {
		List<IStatus> logged = new ArrayList<IStatus>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			step.run();
		} finally {
			Platform.removeLogListener(listener);
		}
		return logged;
	}

	/** Types the text into the field: sets it and lets the modify listeners run. */
	public static void type(Text text, String value) {
		text.setText(value);
		text.notifyListeners(SWT.Modify, new Event());
	}

	/**
	 * Expands the tree as a user would until the items with the labels show up, each below the
	 * one before (not necessarily a direct child), then selects the last one (the viewer hears the
	 * selection event).
	 */
	public static TreeItem selectInTree(Tree tree, String... labels) {
		TreeItem[] items = tree.getItems();
		TreeItem item = null;
		for (String label : labels) {
			item = find(tree, items, label);
			if (item == null) {
				throw new AssertionError("No tree item " + label);
			}
			items = expand(tree, item);
		}
		tree.setSelection(item);
		Event e = new Event();
		e.item = item;
		tree.notifyListeners(SWT.Selection, e);
		return item;
	}

	private static TreeItem[] expand(Tree tree, TreeItem item) {
		Event e = new Event();
		e.item = item;
		tree.notifyListeners(SWT.Expand, e);
		item.setExpanded(true);
		return item.getItems();
	}

	private static TreeItem find(Tree tree, TreeItem[] items, String label) {
		for (TreeItem item : items) {
			if (item.getText().equals(label)) {
				return item;
			}
			TreeItem found = find(tree, expand(tree, item), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Every control of the type below root, in tree order. */
	public static <T extends Control> List<T> all(Control root, Class<T> type) {
		List<T> result = new ArrayList<T>();
		collect(root, type, result);
		return result;
	}

	private static <T extends Control> void collect(Control c, Class<T> type, List<T> result) {
		if (type.isInstance(c)) {
			result.add(type.cast(c));
		}
		if (c instanceof Composite) {
			for (Control child : ((Composite) c).getChildren()) {
				collect(child, type, result);
			}
		}
	}
}
