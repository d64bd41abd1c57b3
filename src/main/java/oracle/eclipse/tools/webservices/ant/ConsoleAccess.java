package oracle.eclipse.tools.webservices.ant;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * The "Web Services Ant" console of the console view. Kept apart from {@link WlsAntScript} so that
 * a script still runs (without console) where the console plug-in is not there.
 */
final class ConsoleAccess {

	private static final String CONSOLE_NAME = "Web Services Ant";

	private ConsoleAccess() {
	}

	/** A new stream on the console, which is created and added to the view on first use. */
	static Object newStream() {
		final IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
		MessageConsole console = null;
		for (IConsole c : manager.getConsoles()) {
			if (CONSOLE_NAME.equals(c.getName()) && c instanceof MessageConsole) {
				console = (MessageConsole) c;
			}
		}
		if (console == null) {
			console = new MessageConsole(CONSOLE_NAME, null);
			manager.addConsoles(new IConsole[] { console });
		}
		return console.newMessageStream();
	}

	static void println(final Object stream, final String line) {
		((MessageConsoleStream) stream).println(line);
	}
}
