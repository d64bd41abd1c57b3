/*
 * Resolves a class-type variable to the names of model members selected in the wizard. Each
 * parameter of the variable's type is used as a selection key in the ClientWriterContext reached
 * through the RefactorTemplateContext's info. The element names of the members found become the
 * variable's values.
 */
package oracle.eclipse.tools.webservices.ui.refactor.template.variables;

import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceVariableFactory;
import oracle.eclipse.tools.webservices.ui.completion.variables.context.MemberVariableContext;
import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaInfo;
import oracle.eclipse.tools.webservices.ui.refactor.template.RefactorTemplateContext;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientWriterContext;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableResolver;

public final class ModelClassResolver extends TemplateVariableResolver {

	public ModelClassResolver(final WebServiceVariableFactory.WebServiceVariableType variableType) {
		super(variableType.getName(), variableType.getDescription());
	}

	@Override
	public void resolve(final TemplateVariable variable,
			final TemplateContext context) {

		// In any other context the variable is left unresolved.
		if (context instanceof RefactorTemplateContext) {
			MemberVariableContext memberVariableContext = new MemberVariableContext(
					variable);

			RefactorTemplateContext rContext = (RefactorTemplateContext) context;

			RefactorJavaInfo<?> info = rContext
					.getInfo();

			ClientWriterContext cContext = (ClientWriterContext) info
					.getContext();
			
			// With no parameters nothing is looked up and the variable keeps whatever value it
			// had.
			List<?> classTypes = variable.getVariableType().getParams();
			if (classTypes.size() > 0) {
				for (Iterator<?> iterator = classTypes.iterator(); iterator
						.hasNext();) {
					String modelName = (String) iterator.next();
					// Each parameter must name a selected member, because the result is
					// dereferenced on the next line without a null check.
					IMember member = cContext.getSelectionMember(modelName);
					memberVariableContext.add(member.getElementName(), member);
				}

				// Values are set only when at least one member was added.
				if (memberVariableContext.hasValues()) {
					variable.setValues(memberVariableContext.getKeySetArray());
				}

			}
		}
	}
}
