package oracle.eclipse.tools.webservices.ui.completion.proposal;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IEditingSupport;
import org.eclipse.jface.text.IEditingSupportRegistry;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension2;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * A proposal that replaces the text of a linked position, such as a template variable, with one
 * of its choices. Once applied, the processor that generated it is told, so the variable can take
 * the chosen value and its dependent variables can follow.
 */
public class PositionCompletionProposal implements ICompletionProposal, ICompletionProposalExtension2 {

	private final String replacementString;
	private final Position replacementPosition;
	private final int cursorPosition;
	private final ProposalAppliedListenerProcessor processor;
	private final Image image;
	private final String displayString;
	private final IContextInformation contextInformation;
	private final String additionalProposalInfo;

	/**
	 * @param replacementString the text written into the position
	 * @param replacementPosition the position whose text is replaced; it tracks document changes
	 * @param cursorPosition caret offset after applying, relative to the position's offset
	 * @param processor told when this proposal is applied; may be null
	 * @param image the image shown, may be null
	 * @param displayString the text shown; null shows the replacement string
	 * @param contextInformation may be null
	 * @param additionalProposalInfo the text of the information pop-up, may be null
	 */
	public PositionCompletionProposal(final String replacementString, final Position replacementPosition, final int cursorPosition,
			final ProposalAppliedListenerProcessor processor, final Image image, final String displayString,
			final IContextInformation contextInformation, final String additionalProposalInfo) {
		this.replacementString = replacementString;
		this.replacementPosition = replacementPosition;
		this.cursorPosition = cursorPosition;
		this.processor = processor;
		this.image = image;
		this.displayString = displayString;
		this.contextInformation = contextInformation;
		this.additionalProposalInfo = additionalProposalInfo;
	}

	public void apply(final IDocument document) {
		try {
			document.replace(this.replacementPosition.getOffset(), this.replacementPosition.getLength(), this.replacementString);
		} catch (BadLocationException e) {
			// The position no longer fits the document; nothing is replaced and nobody is told.
			return;
		}
		if (this.processor != null) {
			this.processor.proposalApplied(this);
		}
	}

	/**
	 * Applied from linked mode. The variables told of the choice may change the document outside
	 * the linked positions (imports, fields); those changes are marked as coming from this
	 * proposal, so linked mode stays on for the positions still to be filled.
	 */
	public void apply(final ITextViewer viewer, final char trigger, final int stateMask, final int offset) {
		final IEditingSupportRegistry registry = viewer instanceof IEditingSupportRegistry ? (IEditingSupportRegistry) viewer : null;
		final IEditingSupport support = new IEditingSupport() {
			public boolean isOriginator(final DocumentEvent event, final IRegion subjectRegion) {
				return true;
			}

			public boolean ownsFocusShell() {
				return false;
			}
		};
		if (registry != null) {
			registry.register(support);
		}
		try {
			apply(viewer.getDocument());
		} finally {
			if (registry != null) {
				registry.unregister(support);
			}
		}
	}

	public Point getSelection(final IDocument document) {
		return new Point(this.replacementPosition.getOffset() + this.cursorPosition, 0);
	}

	public String getAdditionalProposalInfo() {
		return this.additionalProposalInfo;
	}

	/**
	 * The display string is also what the variable takes as its value once applied, so it
	 * defaults to the replacement string.
	 */
	public String getDisplayString() {
		if (this.displayString != null) {
			return this.displayString;
		}
		return this.replacementString;
	}

	public Image getImage() {
		return this.image;
	}

	public IContextInformation getContextInformation() {
		return this.contextInformation;
	}

	public void selected(final ITextViewer viewer, final boolean smartToggle) {
	}

	public void unselected(final ITextViewer viewer) {
	}

	/**
	 * Valid while the text typed into the position so far is a prefix of the replacement.
	 */
	public boolean validate(final IDocument document, final int offset, final DocumentEvent event) {
		try {
			final int start = this.replacementPosition.getOffset();
			if (offset < start) {
				return false;
			}
			final int length = offset - start;
			final String content = document.get(start, length);
			return this.replacementString.startsWith(content);
		} catch (BadLocationException e) {
			return false;
		}
	}
}
