package oracle.eclipse.tools.common.util.ast;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;

/**
 * One edit session on a compilation unit, opened by {@link EditUtil#startEdit(ICompilationUnit)}
 * and closed by {@link EditUtil#endEdit(WriterContext)}: the unit, its AST (parsed with bindings
 * when the session started) and the rewrite that records the changes. The AST itself is never
 * modified; {@link WriterUtil} records every change in the rewrite.
 */
public class WriterContext {

	private final ICompilationUnit icompilationUnit;

	private final CompilationUnit compilationUnit;

	private final ASTRewrite rewrite;

	/** Set once the changes were applied, so they are never applied twice. */
	boolean ended;

	/** Annotation type members already looked up, by "annotation#member". */
	final Map<String, Object> memberTypes = new HashMap<String, Object>();

	WriterContext(final ICompilationUnit icompilationUnit, final CompilationUnit compilationUnit) {
		this.icompilationUnit = icompilationUnit;
		this.compilationUnit = compilationUnit;
		this.rewrite = ASTRewrite.create(compilationUnit.getAST());
	}

	public ICompilationUnit getICompilationUnit() {
		return this.icompilationUnit;
	}

	/**
	 * The AST root as parsed when the session started.
	 */
	public CompilationUnit getCompilationUnit() {
		return this.compilationUnit;
	}

	/**
	 * The rewrite holding the recorded changes; {@code getASTRewrite().rewriteAST()} gives them as
	 * a text edit on the unit's current source.
	 */
	public ASTRewrite getASTRewrite() {
		return this.rewrite;
	}

	public AST getAST() {
		return this.compilationUnit.getAST();
	}
}
