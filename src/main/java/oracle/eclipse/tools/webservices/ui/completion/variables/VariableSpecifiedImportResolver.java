package oracle.eclipse.tools.webservices.ui.completion.variables;

import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;

import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableResolver;

/**
 * 
 * Template variable resolver that resolves to nothing but still adds import
 * statements to looked up classes. This variable does not support auto prompts,
 * and throws away the value that resolve returns Parameters to this variable
 * are the fully qualified names of classes that should be added as imports
 * 
 */
public final class VariableSpecifiedImportResolver extends TemplateVariableResolver {

  public VariableSpecifiedImportResolver(final WebServiceVariableFactory.WebServiceVariableType variableType) {
    super(variableType.getName(), variableType.getDescription());
  }

  /**
   * The empty value and the unambiguous flag are set before the context check, so they apply in
   * every context.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void resolve(final TemplateVariable variable, final TemplateContext context) {
    variable.setUnambiguous(true); // We don't want prompts so we set this to
    // true;
    variable.setValue(""); // We don't want a value either so the value is the
    // empty string
    if (context instanceof WebServiceJavaContext) {
      // Each parameter is taken as a fully qualified class name and added as an import. An empty
      // list adds nothing, and the variable's value stays the empty string.
      List params = variable.getVariableType().getParams();
      if (params.size() > 0) {
        for (Iterator iterator = params.iterator(); iterator.hasNext();) {
          String qualifiedMemberName = (String) iterator.next();
          ((WebServiceJavaContext) context).addImportAST(qualifiedMemberName);
          
        }
      }
    }
  }
}
