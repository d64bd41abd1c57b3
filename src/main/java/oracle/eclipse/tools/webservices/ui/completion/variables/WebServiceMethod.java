/*
 * Wraps a JDT method handle and renders its name, simple return type, raw and readable signatures,
 * and its parameter names as a comma-separated list. Each accessor reads the wrapped method when
 * called, and those that consult the Java model can throw JavaModelException.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;

/**
 * Provides functionality for analyzing web services methods
 */
public final class WebServiceMethod {
  
  public static final String WEB_METHOD_ANNOTATION = "javax.jws.WebMethod";
  public static final String WEB_ENDPOINT_ANNOTATION = "javax.xml.ws.WebEndpoint";
  
  private final IMethod method;
  
  public WebServiceMethod(IMethod method) {
    this.method = method;
  }
  
  public String methodName() {
    return method.getElementName();
  }
  
  public String returnType() throws IllegalArgumentException, JavaModelException {
    return Signature.getSignatureSimpleName(method.getReturnType());
  }
  
  public String methodRawSignature() throws JavaModelException {
    return method.getSignature();
  }
  
  public String methodSignature() throws JavaModelException {
    return Signature.toString(method.getSignature(), method.getElementName(), method.getParameterNames(), false, false);
  }
  
  public String methodParameters() throws IllegalArgumentException, JavaModelException {
    
    final String[] params = method.getParameterNames();
    StringBuilder buffer = new StringBuilder();
    
    final int max = params.length;
    for (int i = 0; i < max; i++) {
      buffer.append(params[i]);
      // A separator follows every name but the last, so parameters a and b give "a, b", and a
      // method with no parameters gives an empty string.
      if (i != params.length - 1) {
        buffer.append(',');
        buffer.append(' ');
      }
    }
    
    return buffer.toString();
  }
  
  /**
   * Joins the name and the parameter list, so a method send with parameters a and b yields
   * "send(a, b)".
   */
  public String methodNameParameterNames() throws IllegalArgumentException, JavaModelException {
    return new StringBuilder(String.valueOf(methodName())).append("(").append(methodParameters()).append(")").toString();
  }
}
