/*
 * Base Java template context for refactoring templates. It looks up its context type by id in the
 * plugin's registry, passes the info's context, shell and Java project to WebServiceJavaContext,
 * and keeps the info so that resolvers such as ModelClassResolver and ModelPolicyResolver can
 * reach the wizard's selections. Subclasses supply the template id.
 */
package oracle.eclipse.tools.webservices.ui.refactor.template;

import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;
import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaInfo;

public abstract class RefactorTemplateContext extends WebServiceJavaContext {
	
	private final RefactorJavaInfo<?> info;

	public RefactorTemplateContext(final String contextTypeId, final RefactorJavaInfo<?> info) {
		super(WebServicesUIPlugin.getDefault().getContextTypeRegistry()
				.getContextType(contextTypeId),
				info.getContext(),
				info.getShell(), info.getJavaProject());

		this.info = info;
	}

	public RefactorJavaInfo<?> getInfo() {
		return this.info;
	}

	@Override
	protected void rewriteAST() {
	}
	
	public abstract String getTemplateID();
}
