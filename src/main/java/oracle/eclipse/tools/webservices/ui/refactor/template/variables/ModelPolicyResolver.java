/*
 * Resolves the policyArray variable to the policies stored in the info's template bean. They are
 * joined with commas into one string wrapped in a single pair of double quotes.
 */
package oracle.eclipse.tools.webservices.ui.refactor.template.variables;

import java.util.Set;

import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;
import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaInfo;
import oracle.eclipse.tools.webservices.ui.refactor.template.RefactorTemplateContext;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientWriterContext;

import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableResolver;

/**
 *
 * policyArray variable resolver
 * 
 */

public final class ModelPolicyResolver extends TemplateVariableResolver {

	public ModelPolicyResolver() {
		super( "policyArray", "Provide the selected policies" );	
	}

	public void resolve(TemplateVariable variable, TemplateContext context) {
		// Outside a RefactorTemplateContext the variable is left unresolved.
		if( context instanceof RefactorTemplateContext )
		{
			RefactorTemplateContext rContext = ( RefactorTemplateContext ) context;
			RefactorJavaInfo<?> info = rContext.getInfo();
			ClientWriterContext writerContext = (ClientWriterContext)info.getContext();
			WebServiceTemplateBean argument = info.getArguments();
			Set<String> policies = argument.getPolicies();
			
			// A null policy set leaves the variable unresolved, whereas an empty set yields just
			// two quote characters.
			if( policies == null)
				return;
			
			// i counts the policies already appended so the separator goes only between entries.
			// For example, policies p1 and p2 become "p1, p2" as one quoted string, in the set's
			// iteration order.
			int i=0;
		    StringBuilder policyBuilder = new StringBuilder();
			policyBuilder.append("\"");
		    for(String policy:policies){
				if (i>0)
					policyBuilder.append(", ");
		        policyBuilder.append(policy);
		        i++;
		    }
			policyBuilder.append("\"");		
		    variable.setValue(policyBuilder.toString());
		}
	}
}
