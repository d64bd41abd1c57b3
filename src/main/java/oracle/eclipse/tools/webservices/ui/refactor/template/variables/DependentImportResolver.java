/*
 * A template variable resolver that inserts no text but adds an import. resolve gives the variable
 * an empty, unambiguous value. When the variable is applied, or resolved as a dependent, it takes
 * the master variable's context; if that is a member context, it adds the member's fully qualified
 * parameterized name as an import through the WebServiceJavaContext.
 */
package oracle.eclipse.tools.webservices.ui.refactor.template.variables;

import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.DependentResolver;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceVariableFactory;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.BaseVariableContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.IVariableContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.MemberVariableContext;

import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;

public final class DependentImportResolver extends DependentResolver {

	public DependentImportResolver(final WebServiceVariableFactory.WebServiceVariableType variableType) {
		super(variableType);
	}

	@Override
	public void resolve(final TemplateVariable variable,
			final TemplateContext context) {

		super.resolve(variable, context);

		// The empty, unambiguous value means the variable contributes nothing to the inserted text
		// and is not left for the user to choose.
		variable.setUnambiguous(true);
		variable.setValue(""); //$NON-NLS-1$

	}

	@Override
	public void appliedResolve(final TemplateVariable variable,
			final TemplateContext context) {

		// For any other context type, applying this variable does nothing.
		if (context instanceof WebServiceJavaContext) {
			// add class import

			BaseVariableContext baseVariableContext = new BaseVariableContext(
					variable);

			IVariableContext masterVariableContext = baseVariableContext
					.getMasterVariableContext();

			// Only a member master context yields an import; masters of any other kind are
			// skipped.
			if (masterVariableContext instanceof MemberVariableContext) {
				((WebServiceJavaContext) context)
						.addImportAST(((MemberVariableContext) masterVariableContext)
								.getFullyQualifiedParameterizedName());
			}

		}

	}
	
	@Override
	public void dependentResolve(TemplateVariable variable, TemplateContext context) {
		// Resolving as a dependent performs the same import step as applying the template.
		appliedResolve(variable, context);
		
	}
}
