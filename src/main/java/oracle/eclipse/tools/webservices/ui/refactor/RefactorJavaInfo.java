package oracle.eclipse.tools.webservices.ui.refactor;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;
import oracle.eclipse.tools.webservices.ui.completion.context.ASTInvocationContext;
import oracle.eclipse.tools.webservices.ui.refactor.template.RefactorTemplateContext;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * This holds all the information required to refactor.
 * 
 */
public abstract class RefactorJavaInfo<M extends ASTInvocationContext> {

	/**
	 * Length, offset and document live in the AST context, not here, so setContext must be called
	 * before their getters and setters or they throw NullPointerException.
	 */
	private IFile sourceFile;

	private M astContext;

	private IMember member;

	private Shell shell;

	private IStructuredSelection selection;

	List<String> imports = new ArrayList<String>();

	WebServiceTemplateBean arguments;

	/**
	 * @return the length which is to be added to the source(not necessarily
	 *         this length is used during the refactor phase, outcome of the
	 *         change computation)
	 */
	public int getLength() {

		return astContext.getLength();
	}

	public void setLength(int length) {

		astContext.setLength(length);

	}

	/**
	 * @return the start offset at which the source is added(not necessarily
	 *         this offset is used for the actual refactor, outcome of the
	 *         change computation)
	 */
	public int getOffset() {

		return astContext.getStartingOffset();
	}

	public void setOffset(int offset) {

		astContext.setStartingOffset(offset);
	}

	/**
	 * @return the source file in which the refactor change happens
	 */
	public IFile getSourceFile() {

		return sourceFile;
	}

	/**
	 * This has to be set by the invocation context.
	 * 
	 * @param sourceFile
	 *            the source file in which the refactor change happens
	 */
	public void setSourceFile(IFile sourceFile) {

		this.sourceFile = sourceFile;
	}

	public void setDocument(IDocument document) {

		astContext.setDocument(document);
	}

	public IDocument getDocument() {

		return astContext.getDocument();
	}

	/**
	 * @param context
	 *            the context if the invocation is from java sourceFile(non-compile)
	 */
	public void setContext(M context) {
		this.astContext = context;
	}

	/**
	 * @return the context if the invocation is from java sourceFile(non-compile)
	 */
	public M getContext() {

		return astContext;
	}

	/**
	 * Add a required import
	 * 
	 */
	public void addImport(String clazz) {

		// Duplicates are kept; each entry is passed to WriterUtil.ensureImport in insertion order.
		imports.add(clazz);

	}

	/**
	 * @return the list of required imports
	 */
	public List<String> getImports() {
		// The live list is returned, so additions by callers become part of the imports applied by
		// the delegate.
		return imports;
	}

	/**
	 * @return the {@link Shell}
	 */
	public Shell getShell() {

		return shell;
	}

	public void setShell(Shell shell) {

		this.shell = shell;

	}

	/**
	 * @param key
	 *            the key of the {@link IMember}
	 * @return the {@link IMember} instance
	 */
	public IMember getMember(String key) {

		return member;
	}

	public void setMember(IMember member) {

		this.member = member;
	}

	/**
	 * @return the {@link IJavaProject}
	 */
	public IJavaProject getJavaProject() {

		// Null without a context; option lookups in the delegate then fall back to workspace
		// settings.
		if (getContext() != null) {

			return getContext().getCompilationUnit().getJavaProject();
		}

		return null;
	}

	/**
	 * @return the {@link IStructuredSelection}
	 */
	public IStructuredSelection getSelection() {

		return selection;
	}

	public void setSelection(IStructuredSelection selection) {

		this.selection = selection;

	}

	public abstract RefactorTemplateContext createTemplateContext();

	public WebServiceTemplateBean getArguments() {
		return arguments;
	}

	public void setArguments(WebServiceTemplateBean arguments) {
		this.arguments = arguments;
	}

}
