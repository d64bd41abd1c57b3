/*
 * Maps choice keys to JDT methods for one template variable, so the method picked through the
 * variable's value can be read back along with its return type. Setup matches
 * MemberVariableContext: the constructor creates the map and registers this context on a
 * WebServiceJavaVariable.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables.context;

import java.util.HashMap;
import java.util.Set;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceJavaVariable;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jface.text.templates.TemplateVariable;

public class MethodVariableContext extends BaseVariableContext implements IVariableContext {
  private HashMap<String, IMethod> identityMap;

  public MethodVariableContext(TemplateVariable variable) {
    super(variable);
    initialize();
  }

  @Override
  public void create() {
    this.identityMap = new HashMap<String, IMethod>();
  }

  @Override
  public String getValue() {
    if (variable instanceof WebServiceJavaVariable) {
      return ((WebServiceJavaVariable) variable).getCurrentValue();
    }

    // Values from getValue are the keys given to add; a value with no matching key leads getMethod
    // and getQualifiedReturnType to return null.
    return variable.getDefaultValue();
  }

  @Override
  public void initialize() {
    create();
    if (variable instanceof WebServiceJavaVariable) {
      ((WebServiceJavaVariable) variable).setVariableContext(this);
    }
  }

  @Override
  public boolean hasValues() {
    return !identityMap.isEmpty();
  }

  public String[] getKeySetArray() {
    Set<String> set = identityMap.keySet();
    return set.toArray(new String[set.size()]);
  }

  public void add(String index, IMethod value) {
    identityMap.put(index, value);
  };

  public String getQualifiedReturnType() {
    IMethod method = identityMap.get(getValue());
    if (method != null) {
      try {
        // Signature.toString turns the JDT return-type signature into source form, for example "I"
        // becomes "int"; a bad signature or a model failure is logged and yields null.
        return Signature.toString(method.getReturnType());
      } catch (IllegalArgumentException e) {
        LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
      } catch (JavaModelException e) {
        LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
      }
    }

    return null;
  }

  public IMethod getMethod() {
    return identityMap.get(getValue());
  }

}
