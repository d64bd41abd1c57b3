package oracle.eclipse.tools.common.templating.filetemplate;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;

/**
 * Formats generated file contents the way the target project wants them.
 */
public final class FormattingService {

	private FormattingService() {
	}

	/**
	 * Formats the contents of a file about to be written. Every file gets the project's line
	 * delimiter; a Java file (".java") is also formatted with the Java code formatter and the
	 * project's formatter settings. Source the formatter can't parse is left as it is.
	 * 
	 * @param project the project the file belongs to; may be null (workspace settings)
	 * @param location the file's location, for its extension; may be null
	 * @param source the contents
	 */
	public static String formatSource(final IProject project, final IPath location, final String source) {
		if (source == null) {
			return null;
		}
		final String delimiter = getLineDelimiter(project);
		final String text = source.replace("\r\n", "\n").replace('\r', '\n').replace("\n", delimiter); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (location == null || !"java".equalsIgnoreCase(location.getFileExtension())) { //$NON-NLS-1$
			return text;
		}
		Map<String, String> options = JavaCore.getOptions();
		if (project != null && project.isAccessible()) {
			final IJavaProject javaProject = JavaCore.create(project);
			if (javaProject != null && javaProject.exists()) {
				options = javaProject.getOptions(true);
			}
		}
		final CodeFormatter formatter = ToolFactory.createCodeFormatter(options);
		final TextEdit edit = formatter.format(CodeFormatter.K_COMPILATION_UNIT | CodeFormatter.F_INCLUDE_COMMENTS, text,
				0, text.length(), 0, delimiter);
		if (edit == null) {
			return text;
		}
		final Document document = new Document(text);
		try {
			edit.apply(document);
		}
		catch (MalformedTreeException e) {
			return text;
		}
		catch (BadLocationException e) {
			return text;
		}
		return document.get();
	}

	private static String getLineDelimiter(final IProject project) {
		final IScopeContext[] scopes = project != null
				? new IScopeContext[] { new ProjectScope(project), InstanceScope.INSTANCE }
				: new IScopeContext[] { InstanceScope.INSTANCE };
		try {
			return Platform.getPreferencesService().getString(Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR,
					System.lineSeparator(), scopes);
		}
		catch (RuntimeException e) {
			return System.lineSeparator();
		}
	}
}
