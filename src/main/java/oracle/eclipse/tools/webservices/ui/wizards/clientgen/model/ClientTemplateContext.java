/*
 * Supplies templates for client generation. It registers under the fixed id "refactor-web-service"
 * and picks the actual template from the policy type in the info's arguments.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;
import oracle.eclipse.tools.webservices.ui.refactor.template.RefactorTemplateContext;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.ClientTemplateInfo;

/**
 * ClientTemplateContext
 * 
 * Context for resolving template variable information for 
 * template variables
 *
 */
public class ClientTemplateContext extends RefactorTemplateContext
{

	public ClientTemplateContext( ClientJavaInfo info )
	{
		super( "refactor-web-service", info );
	}

	@Override
	public String getTemplateID()
	{
		WebServiceTemplateBean bean = getInfo().getArguments();
		WebServiceTemplateBean.PolicyRuntimeType policyType = bean.getPolicyType();
		
		// A null argument bean or a null policy type throws here; otherwise the policy name is
		// looked up together with "basic".
		return ClientTemplateInfo.getTemplateType( policyType.getName(), "basic" ).getTemplateName();
	}

	
}
