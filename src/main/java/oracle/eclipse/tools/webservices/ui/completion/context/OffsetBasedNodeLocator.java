package oracle.eclipse.tools.webservices.ui.completion.context;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;

/**
 * Finds the innermost AST node whose source range covers a given range. A node covers the range
 * when it starts at or before the range's offset and ends at or after the range's end, so a
 * zero-length range at a node's last character boundary is still covered by that node.
 * Only covering nodes are descended into; the last covering node visited is the innermost one.
 */
public class OffsetBasedNodeLocator extends ASTVisitor {

	private final int start;

	private final int end;

	private ASTNode containingNode;

	/**
	 * @param offset start of the range in the source
	 * @param length length of the range; 0 for a caret position
	 */
	public OffsetBasedNodeLocator(final int offset, final int length) {
		super(false);
		this.start = offset;
		this.end = offset + Math.max(length, 0);
	}

	@Override
	public boolean preVisit2(final ASTNode node) {
		final int nodeStart = node.getStartPosition();
		final int nodeEnd = nodeStart + node.getLength();
		// Recovered or synthetic nodes may have no position; they cannot cover anything.
		if (nodeStart < 0 || nodeStart > this.start || this.end > nodeEnd) {
			return false;
		}
		this.containingNode = node;
		return true;
	}

	/**
	 * @return the innermost node covering the range, or null if the visited tree does not cover it
	 */
	public ASTNode getContainingNode() {
		return this.containingNode;
	}
}
