package oracle.eclipse.tools.webservices.ui.completion.context;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceJavaVariable;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jdt.core.formatter.DefaultCodeFormatterConstants;
import org.eclipse.jdt.core.formatter.IndentManipulation;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IPositionUpdater;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.templates.TemplateBuffer;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;

/**
 * Formats an evaluated template buffer as Java statements with the project's formatter settings,
 * indented to the line of the document where the template is inserted. The offsets of the
 * buffer's variables are carried through the formatting, so linked editing still finds them.
 */
public class TemplateFormatter {

	private static final String POSITION_CATEGORY = "oracle.eclipse.tools.webservices.ui.templateFormatter"; //$NON-NLS-1$

	private final IJavaProject project;
	private final TemplateBuffer buffer;
	private final IDocument document;
	private final int offset;

	/**
	 * @param project the project whose formatter options apply; null for the workspace options
	 * @param buffer the evaluated template
	 * @param document the document the template is inserted into
	 * @param offset the insertion offset in that document
	 */
	public TemplateFormatter(final IJavaProject project, final TemplateBuffer buffer, final IDocument document, final int offset) {
		this.project = project;
		this.buffer = buffer;
		this.document = document;
		this.offset = offset;
	}

	/**
	 * Formats the buffer in place. Text the code formatter cannot parse as statements is only
	 * re-indented. The first line gets no indentation, since it continues the insertion line.
	 * 
	 * @return false if the variable offsets could not be carried through, in which case the
	 *         buffer is left unchanged
	 */
	public boolean format() throws BadLocationException, BadPositionCategoryException, MalformedTreeException {
		final TemplateVariable[] variables = this.buffer.getVariables();
		final IDocument doc = new Document(this.buffer.getString());
		final IPositionUpdater updater = new VariablePositionUpdater();
		doc.addPositionCategory(POSITION_CATEGORY);
		doc.addPositionUpdater(updater);

		// One position per variable occurrence, kept in variable order, then offset order.
		int count = 0;
		for (final TemplateVariable variable : variables) {
			count += variable.getOffsets().length;
		}
		final Position[] created = new Position[count];
		int k = 0;
		for (final TemplateVariable variable : variables) {
			for (final int varOffset : variable.getOffsets()) {
				created[k] = new Position(varOffset, valueLength(variable));
				doc.addPosition(POSITION_CATEGORY, created[k]);
				k++;
			}
		}

		final Map<String, String> options = getOptions();
		final String delimiter = TextUtilities.getDefaultLineDelimiter(this.document);
		final int indentation = getIndentation(options);

		final String text = doc.get();
		final CodeFormatter formatter = ToolFactory.createCodeFormatter(options);
		final TextEdit edit = formatter.format(CodeFormatter.K_STATEMENTS | CodeFormatter.F_INCLUDE_COMMENTS, text, 0, text.length(), indentation, delimiter);
		if (edit != null) {
			edit.apply(doc, TextEdit.NONE);
		} else {
			indentLines(doc, options, indentation);
		}
		stripFirstLineIndentation(doc);

		// Read the offsets back in the order they were created.
		k = 0;
		for (final TemplateVariable variable : variables) {
			final int[] offsets = new int[variable.getOffsets().length];
			for (int j = 0; j < offsets.length; j++) {
				final Position position = created[k++];
				if (position.getOffset() < 0 || position.getOffset() + position.getLength() > doc.getLength()) {
					doc.removePositionUpdater(updater);
					return false;
				}
				offsets[j] = position.getOffset();
			}
			variable.setOffsets(offsets);
		}
		doc.removePositionUpdater(updater);
		doc.removePositionCategory(POSITION_CATEGORY);

		this.buffer.setContent(doc.get(), variables);
		return true;
	}

	/**
	 * Moves the variable positions with the formatting edits. Unlike DefaultPositionUpdater it
	 * never deletes a position: a position boundary inside replaced text is clamped to the
	 * replacement, so an empty variable value inside reformatted white space keeps a valid offset.
	 */
	private static final class VariablePositionUpdater implements IPositionUpdater {

		public void update(final DocumentEvent event) {
			final int o = event.getOffset();
			final int l = event.getLength();
			final int t = event.getText() == null ? 0 : event.getText().length();
			try {
				for (final Position position : event.getDocument().getPositions(POSITION_CATEGORY)) {
					final int start = position.getOffset();
					final int end = start + position.getLength();
					final int newStart = mapStart(start, o, l, t);
					final int newEnd = position.getLength() == 0 ? newStart : Math.max(newStart, mapEnd(end, o, l, t));
					position.setOffset(newStart);
					position.setLength(newEnd - newStart);
				}
			} catch (BadPositionCategoryException e) {
				// The category is added before the updater, so this cannot happen.
			}
		}

		private static int mapStart(final int x, final int o, final int l, final int t) {
			if (x < o) {
				return x;
			}
			if (x >= o + l) {
				// Text inserted at the start of a value goes in front of it.
				return x + t - l;
			}
			return o + t;
		}

		private static int mapEnd(final int x, final int o, final int l, final int t) {
			if (x <= o) {
				// Text inserted at the end of a value stays behind it.
				return x;
			}
			if (x >= o + l) {
				return x + t - l;
			}
			return o;
		}
	}

	/**
	 * The length of the text a variable occupies in the buffer: the current value for the web
	 * service variables, which the context type writes into the buffer, else the default value.
	 */
	private static int valueLength(final TemplateVariable variable) {
		if (variable instanceof WebServiceJavaVariable) {
			return ((WebServiceJavaVariable) variable).getCurrentValue().length();
		}
		return variable.getLength();
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> getOptions() {
		if (this.project != null) {
			return this.project.getOptions(true);
		}
		return JavaCore.getOptions();
	}

	/**
	 * The indentation, in indent units, of the document line holding the insertion offset; only
	 * the white space in front of the offset counts.
	 */
	private int getIndentation(final Map<String, String> options) {
		try {
			final IRegion line = this.document.getLineInformationOfOffset(this.offset);
			final String lead = this.document.get(line.getOffset(), this.offset - line.getOffset());
			final String indent = IndentManipulation.extractIndentString(lead, getTabWidth(options), getIndentWidth(options));
			return IndentManipulation.measureIndentUnits(indent, getTabWidth(options), getIndentWidth(options));
		} catch (BadLocationException e) {
			return 0;
		}
	}

	private static void indentLines(final IDocument doc, final Map<String, String> options, final int indentation) throws BadLocationException {
		final String unit = "space".equals(options.get(DefaultCodeFormatterConstants.FORMATTER_TAB_CHAR)) //$NON-NLS-1$
				? repeat(' ', getIndentWidth(options))
				: "\t"; //$NON-NLS-1$
		final StringBuilder indent = new StringBuilder();
		for (int i = 0; i < indentation; i++) {
			indent.append(unit);
		}
		// Bottom up, so the offsets of the lines still to do do not move.
		for (int line = doc.getNumberOfLines() - 1; line >= 1; line--) {
			final IRegion region = doc.getLineInformation(line);
			if (region.getLength() > 0) {
				doc.replace(region.getOffset(), 0, indent.toString());
			}
		}
	}

	private static void stripFirstLineIndentation(final IDocument doc) throws BadLocationException {
		final IRegion first = doc.getLineInformation(0);
		int i = 0;
		while (i < first.getLength() && Character.isWhitespace(doc.getChar(first.getOffset() + i))) {
			i++;
		}
		if (i > 0) {
			doc.replace(first.getOffset(), i, ""); //$NON-NLS-1$
		}
	}

	private static String repeat(final char c, final int n) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(c);
		}
		return sb.toString();
	}

	private static int getTabWidth(final Map<String, String> options) {
		final String key = "space".equals(options.get(DefaultCodeFormatterConstants.FORMATTER_TAB_CHAR)) //$NON-NLS-1$
				? DefaultCodeFormatterConstants.FORMATTER_INDENTATION_SIZE
				: DefaultCodeFormatterConstants.FORMATTER_TAB_SIZE;
		return parse(options.get(key), 4);
	}

	private static int getIndentWidth(final Map<String, String> options) {
		final String key = DefaultCodeFormatterConstants.MIXED.equals(options.get(DefaultCodeFormatterConstants.FORMATTER_TAB_CHAR))
				? DefaultCodeFormatterConstants.FORMATTER_INDENTATION_SIZE
				: DefaultCodeFormatterConstants.FORMATTER_TAB_SIZE;
		return parse(options.get(key), 4);
	}

	private static int parse(final String value, final int def) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
