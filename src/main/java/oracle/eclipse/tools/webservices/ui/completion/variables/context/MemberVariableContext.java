/*
 * Maps choice keys to Java members for one template variable and resolves the variable's selected
 * value back to its member. Construction creates an empty map and registers this context on a
 * WebServiceJavaVariable. Callers then fill the map with add, list the keys with getKeySetArray,
 * and query the member picked by getValue.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables.context;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceJavaVariable;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.text.templates.TemplateVariable;

public final class MemberVariableContext extends BaseVariableContext implements IVariableContext {
  private HashMap<String, IMember> identityMap;

  public MemberVariableContext(TemplateVariable variable) {
    super(variable);
    // Runs in the constructor because every other method reads the map that create allocates.
    this.initialize();
  }

  @Override
  public void create() {
    this.identityMap = new HashMap<String, IMember>();
  }

  @Override
  public String getValue() {
    // The lookup key is the variable's current value when it is a WebServiceJavaVariable,
    // otherwise its template default.
    if (variable instanceof WebServiceJavaVariable) {
      return ((WebServiceJavaVariable) variable).getCurrentValue();
    }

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

  public void add(String index, IMember value) {
    // A repeated key replaces the earlier member.
    identityMap.put(index, value);
  }

  public String[] getKeySetArray() {
    Set<String> set = identityMap.keySet();
    // Key order follows HashMap iteration, not the order of add calls.
    return set.toArray(new String[set.size()]);
  }

  public List<IMethod> findAnnotatedMethods(String qualifiedAnnotationType) throws JavaModelException {
    IMember serviceClass = identityMap.get(getValue());
    return WebServiceJavaContext.findAnnotatedMethods(qualifiedAnnotationType, serviceClass);
  }

  public String getFullyQualifiedParameterizedName() {
    IMember type = identityMap.get(getValue());
    // A missing key or a member that is not a type gives null, as does a logged
    // JavaModelException.
    if (type instanceof IType) {
      try {
        return ((IType) type).getFullyQualifiedParameterizedName();
      } catch (JavaModelException e) {
        LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
      }
    }

    return null;
  }
}
