package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaInfo;
import oracle.eclipse.tools.webservices.ui.refactor.template.RefactorTemplateContext;

/**
 * ClientJavaInfo
 * 
 * A JavaInfo type for the client code generation model
 * 
 */
public class ClientJavaInfo extends RefactorJavaInfo<ClientWriterContext>
{
	public ClientJavaInfo()
	{
		super();
	}

	/**
	 * Each call builds a new template context bound to this info.
	 */
	@Override
	public RefactorTemplateContext createTemplateContext()
	{
		return new ClientTemplateContext( this );
	}
}
