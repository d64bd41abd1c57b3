package oracle.eclipse.tools.webservices.ui.refactor.template;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateException;

/**
 * Looks up the templates a refactoring can apply.
 */
public final class RefactorTemplateProcessor {

	private RefactorTemplateProcessor() {
	}

	/**
	 * Returns the enabled templates of the context's type from the plug-in's template store
	 * (contributed ones plus the user's edits), keeping only those the context can evaluate.
	 * 
	 * @param context the refactoring template context
	 * @return the templates, never empty
	 * @throws TemplateException if the store holds no template for the context type
	 */
	public static Template[] computeRefactorTemplates(final RefactorTemplateContext context) throws TemplateException {
		final String contextTypeId = context.getContextType().getId();
		final Template[] stored = WebServicesUIPlugin.getDefault().getTemplateStore().getTemplates(contextTypeId);

		final List<Template> templates = new ArrayList<Template>(stored.length);
		for (final Template template : stored) {
			if (context.canEvaluate(template)) {
				templates.add(template);
			}
		}
		if (templates.isEmpty()) {
			throw new TemplateException(Messages.refactorDelegate_notFound);
		}
		return templates.toArray(new Template[templates.size()]);
	}
}
