/*
 * Wraps a template variable and finds the context of the variable it depends on, letting a
 * dependent variable read its master's selection.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables.context;

import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceJavaVariable;

import org.eclipse.jface.text.templates.TemplateVariable;

public class BaseVariableContext {
  protected TemplateVariable variable;
  private WebServiceJavaVariable masterVariable;

  public BaseVariableContext(TemplateVariable variable) {
    this.variable = variable;
  }

  /**
   * @return true if the variable has a master variable, which is then stored
   */
  protected boolean evaluateMasterVariable() {
    if (variable instanceof WebServiceJavaVariable) {
      WebServiceJavaVariable dependentVariable = (WebServiceJavaVariable) variable;
      if (dependentVariable.getMasterVariable() instanceof WebServiceJavaVariable) {
        masterVariable = (WebServiceJavaVariable) dependentVariable.getMasterVariable();
        return true;
      }
    }
    return false;
  }

  public IVariableContext getMasterVariableContext() {
    // The master is looked up again on each call; null comes back unless both the variable and its
    // master are WebServiceJavaVariable instances.
    if (evaluateMasterVariable())
      return masterVariable.getVariableContext();

    return null;
  }
}
