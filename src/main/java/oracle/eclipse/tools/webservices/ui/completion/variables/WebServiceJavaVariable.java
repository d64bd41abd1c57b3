package oracle.eclipse.tools.webservices.ui.completion.variables;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableType;

/**
 * 
 * This class is used to perform computation during the performing of the
 * modification of a document. This is used for manipulating the source AST
 * tree.
 * 
 */
@SuppressWarnings("restriction")
public class WebServiceJavaVariable extends DependentVariable {

  private TemplateVariable masterVariable;
  private String currentValue = null;
  // The dependent variable can be dependent on multiple types, the var types
  // are listed here
  private List<String> dependentVariableTypes = new ArrayList<String>();
  
  public WebServiceJavaVariable(final TemplateVariableType type, final String name, final String defaultValue,
      final TemplateContext context, final int[] offsets) {
    super(type, name, defaultValue, context, offsets);
  }
  
  @Override
  public TemplateVariable getMasterVariable() {
    return masterVariable;
  }
  
  /**
   * A master is accepted only if its type name was registered through addDependentVariableType. A
   * null or unregistered master leaves the current master unchanged.
   */
  @Override
  public void setMasterVariable(final TemplateVariable masterVariable) {
    if (masterVariable != null) {
      if ((isDependentVariableType(masterVariable.getVariableType().getName()))) {
        this.masterVariable = masterVariable;
      }
    }
  }
  
  /**
   * Until setCurrentValue stores a value, the default value is returned. Setting null brings this
   * fallback back.
   */
  public String getCurrentValue() {
    if (currentValue == null) {
      return getDefaultValue();
    } else {
      return currentValue;
    }
  }
  
  public void setCurrentValue(final String currentValue) {
    this.currentValue = currentValue;
  }
  
  @Override
  public String getDependentVariableName() {
    // The first type parameter names the master variable. With no parameters the empty string is
    // returned, which matches only a variable whose name is empty.
    if (getVariableType().getParams().size() > 0) {
      return (String) getVariableType().getParams().get(0);
    } else {
      return "";
    }
  }
  
  public void addDependentVariableType(final String type) {
    this.dependentVariableTypes.add(type);
  }
  
  @Override
  public boolean isDependentVariableType(final String type) {
    return dependentVariableTypes.contains(type);
  }
}
