package oracle.eclipse.tools.common.util.ast;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaModelStatusConstants;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;

/**
 * Starts and ends an edit session on a compilation unit.
 */
public final class EditUtil {

	private EditUtil() {
	}

	/**
	 * Parses the unit's current source (the buffer of its working copy when an editor has it open)
	 * with bindings and opens a session whose changes are recorded, not yet applied.
	 */
	public static WriterContext startEdit(final ICompilationUnit unit) throws CoreException {
		if (unit == null || !unit.exists()) {
			throw new JavaModelException(new IllegalArgumentException("The compilation unit does not exist: " //$NON-NLS-1$
					+ (unit != null ? unit.getPath() : null)), IJavaModelStatusConstants.ELEMENT_DOES_NOT_EXIST);
		}
		final ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource(unit);
		parser.setResolveBindings(true);
		final CompilationUnit root = (CompilationUnit) parser.createAST(null);
		return new WriterContext(unit, root);
	}

	/**
	 * Applies the recorded changes to the unit and commits them: a unit that is not open in an
	 * editor is saved to its file; a working copy (open in an editor) is saved when it had no
	 * unsaved changes before, and left dirty otherwise, as the user's own edits are not saved
	 * behind the user's back. Nothing happens when no change was recorded, nor for a session that
	 * was ended already.
	 */
	public static void endEdit(final WriterContext context) throws CoreException, BadLocationException {
		if (context.ended) {
			return;
		}
		final ICompilationUnit unit = context.getICompilationUnit();
		final TextEdit edit = context.getASTRewrite().rewriteAST();
		context.ended = true;
		if (edit == null || (edit instanceof MultiTextEdit && !edit.hasChildren())) {
			return;
		}
		final boolean workingCopy = unit.isWorkingCopy();
		final boolean hadUnsavedChanges = workingCopy && unit.hasUnsavedChanges();
		try {
			unit.applyTextEdit(edit, null);
		}
		catch (MalformedTreeException e) {
			throw new BadLocationException(e.getMessage());
		}
		if (!workingCopy) {
			unit.save(null, false);
		}
		else {
			unit.reconcile(ICompilationUnit.NO_AST, false, null, null);
			if (!hadUnsavedChanges) {
				unit.commitWorkingCopy(false, null);
			}
		}
	}
}
