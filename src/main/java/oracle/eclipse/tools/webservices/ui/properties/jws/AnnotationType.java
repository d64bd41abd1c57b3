/*
 * Enumerates the standard JAX-WS and JSR-181 annotations as constants. Each carries a display
 * label, a fully qualified annotation type name and a marker flag, all exposed through the
 * IAnnotationType accessors.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws;

import oracle.eclipse.tools.common.util.jdt.ClassUtil;

public enum AnnotationType implements IAnnotationType {

  /**
   * Constructor arguments come label first, then fully qualified name, then marker flag; the label
   * is given separately and is not derived from the type name.
   */
  WebService("WebService", "javax.jws.WebService",true), //$NON-NLS-1$ //$NON-NLS-2$
  WebMethod("WebMethod", "javax.jws.WebMethod",true), //$NON-NLS-1$ //$NON-NLS-2$
  SOAPBinding("SOAPBinding", "javax.jws.soap.SOAPBinding",false), //$NON-NLS-1$ //$NON-NLS-2$
  /**
   * The constant name OneWay differs from its label and type, which spell it Oneway, so look
   * annotations up by label or type name rather than by name().
   */
  OneWay("Oneway", "javax.jws.Oneway",true), //$NON-NLS-1$ //$NON-NLS-2$
  WebParam("WebParam", "javax.jws.WebParam",true), //$NON-NLS-1$ //$NON-NLS-2$
  WebResult("WebResult", "javax.jws.WebResult",true), //$NON-NLS-1$ //$NON-NLS-2$
  WebFault("WebFault", "javax.xml.ws.WebFault",false), //$NON-NLS-1$ //$NON-NLS-2$
  RequestWrapper("RequestWrapper", "javax.xml.ws.RequestWrapper",false), //$NON-NLS-1$ //$NON-NLS-2$
  ResponseWrapper("ResponseWrapper", "javax.xml.ws.ResponseWrapper",false), //$NON-NLS-1$ //$NON-NLS-2$
  WebEndpoint("WebEndpoint", "javax.xml.ws.WebEndpoint",false), //$NON-NLS-1$ //$NON-NLS-2$
  HandlerChain("HandlerChain", "javax.jws.HandlerChain",false), //$NON-NLS-1$ //$NON-NLS-2$
  ServiceMode("ServiceMode", "javax.xml.ws.ServiceMode",true), //$NON-NLS-1$ //$NON-NLS-2$
  WebServiceClient("WebServiceClient", "javax.xml.ws.WebServiceClient",false), //$NON-NLS-1$ //$NON-NLS-2$
  WebServiceProvider("WebServiceProvider", "javax.xml.ws.WebServiceProvider",false), //$NON-NLS-1$ //$NON-NLS-2$
  BindingType("BindingType", "javax.xml.ws.BindingType",true), //$NON-NLS-1$ //$NON-NLS-2$
  WebServiceRefs("WebServiceRefs", "javax.xml.ws.WebServiceRefs",false), //$NON-NLS-1$ //$NON-NLS-2$
  WebServiceRef("WebServiceRef", "javax.xml.ws.WebServiceRef",false); //$NON-NLS-1$ //$NON-NLS-2$
  
  private String type;
  private String label;
  private boolean isMarker;
  
  AnnotationType(String label, String type, boolean isMarker) {
    this.type= type;
    this.label = label;
    this.isMarker = isMarker;
    
  }

  /**
   * Computed from the stored fully qualified name through ClassUtil, not from the label.
   */
  public String getSimpleName() {
    return ClassUtil.getClassName(type);
  }
  
  public String getFullyQualifiedName() {
    return type;
  }
  
  public String getLabel() {
    return label;
  }
 
  public boolean isMarker() {
    return isMarker;
  }
}
