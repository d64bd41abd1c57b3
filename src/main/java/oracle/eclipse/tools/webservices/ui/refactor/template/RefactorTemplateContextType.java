package oracle.eclipse.tools.webservices.ui.refactor.template;

import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceTemplateContextType;
import oracle.eclipse.tools.webservices.ui.refactor.template.variables.ModelPolicyResolver;
import oracle.eclipse.tools.webservices.ui.refactor.template.variables.RefactorResolverFactory;

import org.eclipse.jface.text.templates.GlobalTemplateVariables;

/**
 * The context type of the refactoring templates ("refactor-web-service"), which generate client
 * code into an existing class. Variables are resolved from the client model the refactoring
 * carries, not from the source around a caret: the resolvers come from
 * {@link RefactorResolverFactory}, plus the resolver of the selected policies. Resolution of
 * dependent variables is the same as for the content assist templates, so it is inherited.
 */
public class RefactorTemplateContextType extends WebServiceTemplateContextType {

	/**
	 * The id under which this context type is contributed.
	 */
	public static final String ID = "refactor-web-service"; //$NON-NLS-1$

	public RefactorTemplateContextType() {
	}

	/**
	 * Registers the built-in cursor and selection resolvers, the refactoring resolvers and the
	 * policyArray resolver. Called once, when the plug-in's context type registry is built.
	 */
	@Override
	public void initializeContextTypeResolvers() {
		addResolver(new GlobalTemplateVariables.Cursor());
		addResolver(new GlobalTemplateVariables.WordSelection());
		addResolver(new GlobalTemplateVariables.LineSelection());
		RefactorResolverFactory.createVariableResolvers(this);
		addResolver(new ModelPolicyResolver());
	}
}
