package oracle.eclipse.tools.webservices.ui.completion.variables;

import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;

import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableResolver;

/**
 * Template variable resolver that resolves to a unique name based on the type
 * specified as a parameter. If no type parameter is specified nothing is shown
 */
public final class UniqueNameResolver extends TemplateVariableResolver {

  public UniqueNameResolver(final WebServiceVariableFactory.WebServiceVariableType variableType) {
    super(variableType.getName(), variableType.getDescription());
  }

  @SuppressWarnings("unchecked")
  @Override
  public void resolve(final TemplateVariable variable, final TemplateContext context) {
    // Unique names come only from a WebServiceJavaContext; in any other context the variable is
    // left unresolved.
    if (context instanceof WebServiceJavaContext) {
      WebServiceJavaContext webServiceJavaContext = (WebServiceJavaContext) context;
      // Only the first type parameter is used as the base name; with no parameters no value is
      // set, so nothing is shown.
      if (variable.getVariableType().getParams().size() > 0) {
        String baseName = (String) variable.getVariableType().getParams().get(0);
        variable.setValue(webServiceJavaContext.createUniqueName(baseName, true));
      }
    }
  }
}
