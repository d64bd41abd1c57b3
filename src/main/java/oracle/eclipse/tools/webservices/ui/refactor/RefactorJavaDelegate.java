/*
 * Turns a RefactorJavaInfo into an LTK change that rewrites one Java compilation unit. The
 * processor calls checkInitialConditions to require an existing, writable source file, then
 * checkFinalConditions, which computes and stores refactorRegion and registers files with the edit
 * validator. createChange reads that stored region, so it must follow a successful final check.
 * The change holds one root MultiTextEdit. It carries a ReplaceEdit that swaps the region for
 * template output merged into the region text and run through the JDT formatter, plus any
 * non-empty edits from the writer context's AST rewrite, which runs after WriterUtil.ensureImport
 * is called for each requested import.
 */
package oracle.eclipse.tools.webservices.ui.refactor;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.common.util.ast.WriterUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.refactor.template.JavaRegionProvider;
import oracle.eclipse.tools.webservices.ui.refactor.template.RefactorRegion;
import oracle.eclipse.tools.webservices.ui.refactor.template.RefactorTemplateContext;
import oracle.eclipse.tools.webservices.ui.refactor.template.RefactorTemplateProcessor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jdt.core.formatter.IndentManipulation;
import org.eclipse.jdt.core.refactoring.CompilationUnitChange;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateBuffer;
import org.eclipse.jface.text.templates.TemplateException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.ValidateEditChecker;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.text.edits.TextEditGroup;

/**
 * This is used for performing actual refactoring operations. Will be using the
 * same invocation context
 * 
 */
class RefactorJavaDelegate {

	private final RefactorJavaInfo<?> info;
	/**
	 * Files, besides the source file, handed to the ValidateEditChecker in checkFinalConditions;
	 * only the keys are read here.
	 */
	private final Map<IFile, Integer> refactorFiles = new HashMap<IFile, Integer>();
	/**
	 * Set by isValidRegion during checkFinalConditions and read in createRefactorChange; it stays
	 * null until then, or when region creation fails.
	 */
	private RefactorRegion refactorRegion;

	RefactorJavaDelegate(RefactorJavaInfo<?> info) {
		this.info = info;
	}

	RefactoringStatus checkInitialConditions() {
		final RefactoringStatus result = new RefactoringStatus();

		final IFile sourceFile = this.info.getSourceFile();

		// A missing file is fatal before the read-only test, so isReadOnly is never asked of a
		// null or nonexistent file.
		if (sourceFile == null || !sourceFile.exists()) {
			result.addFatalError(Messages.refactorDelegate_noSourceFile);
		} else if (this.info.getSourceFile().isReadOnly()) {
			result.addFatalError(Messages.refactorDelegate_roFile);
		}

		return result;
	}

	RefactoringStatus checkFinalConditions(final IProgressMonitor pm,
			final CheckConditionsContext ctxt) {
		final RefactoringStatus result = new RefactoringStatus();

		pm.beginTask(Messages.refactorDelegate_checking, 100);
		pm.worked(50);

		// isValidRegion also stores refactorRegion, which createChange later needs, so this check
		// has a side effect beyond its result.
		if (!isValidRegion(info)) {
			result.addFatalError(Messages.refactorDelegate_notValid);

		}

		else if (ctxt != null) {
			// Edit validation only runs when a context is supplied; the tracked files and the
			// source file are registered so the workspace can check they may be modified.
			final IFile[] files = new IFile[this.refactorFiles.size()];
			this.refactorFiles.keySet().toArray(files);

			final ValidateEditChecker editChecker = (ValidateEditChecker) ctxt
					.getChecker(ValidateEditChecker.class);

			editChecker.addFiles(files);
			editChecker.addFile(this.info.getSourceFile());
		}

		pm.done();

		return result;
	}

	void createChange(final IProgressMonitor pm,
			final CompositeChange rootChange) throws CoreException {
		try {
			pm.beginTask(Messages.refactorDelegate_collectingChanges, 100);

			// Work is reported only after the change is built; the finally block ends the task
			// even when createRefactorChange throws.
			rootChange.add(createRefactorChange(pm));
			pm.worked(10);

		} finally {
			pm.done();
		}
	}

	private Change createRefactorChange(final IProgressMonitor pm)
			throws CoreException {
		final IFile file = this.info.getSourceFile();

		final CompilationUnitChange result = new CompilationUnitChange(
				file.getName(), this.info.getContext().getWriterContext()
						.getICompilationUnit());

		// The change's current document is stored so formatBodyDeclaration reads the region text
		// and line delimiter from it; offset and length are then reset from the region found by
		// checkFinalConditions.
		info.setDocument(result.getCurrentDocument(pm));

		info.setOffset(refactorRegion.getStartOffset());
		info.setLength(refactorRegion.getLength());

		final MultiTextEdit fileChangeRootEdit = new MultiTextEdit();
		result.setEdit(fileChangeRootEdit);
		result.setKeepPreviewEdits(true);

		try {
			final List<String> imports = info.getImports();

			// Each requested import goes to the writer context before rewriteAST runs below, so
			// import changes can appear among the AST edits.
			for (final String clazz : imports) {

				WriterUtil.ensureImport(clazz, info.getContext()
						.getWriterContext());
			}

			// A length of -1 means there is no region to replace, so only the AST edits are
			// applied.
			if (info.getLength() != -1) {

				setReplaceEdit(result, fileChangeRootEdit);
			}

			if (info.getContext() != null
					&& info.getContext().getWriterContext() != null) {

				final TextEdit astEdits = info.getContext().getWriterContext()
						.getASTRewrite().rewriteAST();

				// An empty MultiTextEdit from rewriteAST is skipped, so no empty group is added to
				// the change.
				if (!isEmptyEdit(astEdits)) {

					fileChangeRootEdit.addChild(astEdits);
					final String astUpdateName = "AST Edits"; //$NON-NLS-1$

					result.addTextEditGroup(new TextEditGroup(astUpdateName,
							astEdits));
				}
			}

		} catch (IOException e) {
			// Each checked failure is logged and surfaced as a CoreException; non-core ones are
			// wrapped with their message, and String.valueOf turns a null message into the text
			// "null".
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			throw new CoreException(Status.error(String.valueOf(e.getMessage()), e));
		} catch (CoreException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			throw e;
		} catch (BadLocationException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			throw new CoreException(Status.error(String.valueOf(e.getMessage()), e));
		} catch (TemplateException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			throw new CoreException(Status.error(String.valueOf(e.getMessage()), e));
		}

		return result;
	}

	private static boolean isEmptyEdit(TextEdit edit) {
		// Only a plain MultiTextEdit without children counts as empty; subclasses and other edit
		// types are kept.
		if (edit.getClass() == MultiTextEdit.class && !edit.hasChildren()) {
			return true;
		}

		return false;
	}

	private void setReplaceEdit(final CompilationUnitChange change,
			final MultiTextEdit fileChangeRootEdit) throws IOException,
			CoreException, BadLocationException, TemplateException {
		// Templates are computed for this context, the context is made writable so evaluation can
		// fill it, and the one named by the context's template ID is evaluated.
		final RefactorTemplateContext context = info.createTemplateContext();

		final Template[] templates = RefactorTemplateProcessor
				.computeRefactorTemplates(context);

		context.setReadOnly(false);

		final Template template = getTemplateForThisContext(context, templates);

		final TemplateBuffer buffer = context.evaluate(template);

		// The formatted text is the whole region with the generated body inserted, so the replace
		// covers exactly the offset and length set from refactorRegion.
		String formattedBuffer = formatBodyDeclaration(buffer.getString());

		final ReplaceEdit edit = new ReplaceEdit(info.getOffset(),
				info.getLength(), formattedBuffer);

		fileChangeRootEdit.addChild(edit);
	}

	/**
	 * Returns the region text with bodyDeclaration inserted before its last closing brace,
	 * formatted as class body declarations at the indentation of the region's first line; if the
	 * formatter returns no edit, the merged text is returned unformatted.
	 */
	public String formatBodyDeclaration(String bodyDeclaration)
			throws BadLocationException {
		final IJavaProject javaProject = info.getJavaProject();

		final IDocument javaDocument = info.getDocument();
		String content = javaDocument.get(info.getOffset(), info.getLength());
		// count is the distance from the region end to the last '}'. For content "class A {\n}"
		// (length 11), count 1 reads index 10, a brace, so the insert goes at 10. If no brace is
		// found, count ends equal to the length and the insert goes at 0.
		int count = 1;

		// find the last closing brace of the region, searching backwards
		for (; count < info.getLength(); count++) {

			final char val = content.charAt(info.getLength() - count);

			if ('}' == val) {
				break;
			}

		}

		// Indentation units are measured on the line holding the region start, so the formatted
		// text lines up with the code it replaces.
		int indentation = getIndentation(javaDocument, javaProject,
				info.getOffset());

		final InsertEdit iEdit = new InsertEdit(info.getLength() - count,
				bodyDeclaration);
		if (iEdit != null) {
			// The insert is applied to a scratch Document of the region text, leaving the source
			// document unchanged.
			final IDocument iDoc = new Document(content);
			iEdit.apply(iDoc);
			bodyDeclaration = iDoc.get();
		}

		final String delimiter = TextUtilities
				.getDefaultLineDelimiter(javaDocument);

		final CodeFormatter formatter = ToolFactory
				.createCodeFormatter(javaProject.getOptions(true));

		// Formats the whole merged text from offset 0; a null result means it could not be
		// formatted as body declarations.
		final TextEdit formatEdit = formatter.format(
				CodeFormatter.K_CLASS_BODY_DECLARATIONS, bodyDeclaration, 0,
				bodyDeclaration.length(), indentation, delimiter);

		if (formatEdit != null) {
			final IDocument genDoc = new Document(bodyDeclaration);
			formatEdit.apply(genDoc);
			bodyDeclaration = genDoc.get();

		}

		return bodyDeclaration;
	}

	private int getIndentation(IDocument document, IJavaProject project,
			final int offset) {
		try {
			// A bad offset gives 0 units, so formatting starts at the left margin.
			final IRegion region = document.getLineInformationOfOffset(offset);
			final String lineContent = document.get(region.getOffset(),
					region.getLength());
			return IndentManipulation.measureIndentUnits(lineContent,
					getTabWidth(project), getIndentWidth(project));
		} catch (BadLocationException ex) {
			return 0;
		}
	}

	private int getTabWidth(IJavaProject project) {
		String key;
		// With space indentation the tab width comes from the indentation size, otherwise from the
		// tabulation size; a missing or non-numeric value gives 4.
		if ("space".equals(getJavaCoreOption(project, //$NON-NLS-1$
				"org.eclipse.jdt.core.formatter.tabulation.char"))) { //$NON-NLS-1$
			key = "org.eclipse.jdt.core.formatter.indentation.size"; //$NON-NLS-1$
		} else {
			key = "org.eclipse.jdt.core.formatter.tabulation.size"; //$NON-NLS-1$
		}
		return getJavaCoreOption(project, key, 4);
	}

	private int getIndentWidth(IJavaProject project) {
		String key;
		// In mixed mode the indent width is the indentation size, otherwise the tabulation size,
		// again defaulting to 4.
		if ("mixed".equals(getJavaCoreOption(project, //$NON-NLS-1$
				"org.eclipse.jdt.core.formatter.tabulation.char"))) { //$NON-NLS-1$
			key = "org.eclipse.jdt.core.formatter.indentation.size"; //$NON-NLS-1$
		} else {
			key = "org.eclipse.jdt.core.formatter.tabulation.size"; //$NON-NLS-1$
		}
		return getJavaCoreOption(project, key, 4);
	}

	private int getJavaCoreOption(IJavaProject project, String key, int def) {
		try {
			// Integer.parseInt throws NumberFormatException for null as well, so an unset option
			// also yields def.
			return Integer.parseInt(getJavaCoreOption(project, key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private String getJavaCoreOption(IJavaProject project, String key) {
		// Without a project the workspace-wide JavaCore option is read; with one, the project
		// value is read with inheritance from the workspace.
		if (project == null) {
			return JavaCore.getOption(key);
		}
		return project.getOption(key, true);
	}

	/**
	 * @param context
	 * @param templates
	 * @return the template that matches with the template id of the added
	 *         context
	 */
	private Template getTemplateForThisContext(
			final RefactorTemplateContext context, final Template[] templates) {
		final String templateName = context.getTemplateID();

		// A null template ID, or a name that matches no template, falls back to the first computed
		// template.
		for (final Template template : templates) {
			if (template.getName().equals(templateName)) {

				return template;
			}
		}

		return templates[0];
	}

	/**
	 * Compute the refactor region for the given info and check that it is
	 * valid
	 * 
	 * @param info
	 *            the {@link RefactorJavaInfo}
	 * @return true if a region with a valid offset was found
	 */
	private boolean isValidRegion(final RefactorJavaInfo<?> info) {
		boolean result = false;

		try {

			// Stores the region on this delegate for createRefactorChange; any exception is
			// printed and reported as an invalid region rather than thrown.
			refactorRegion = JavaRegionProvider.createRefactorRegion(info);

			if ((refactorRegion != null) && refactorRegion.getOffset() != -1) {
				result = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

}
