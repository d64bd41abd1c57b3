/*
 * Lists the WebLogic policy annotations using the same label, type name and marker layout as
 * AnnotationType; every constant here is created with the marker flag false.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws;

import oracle.eclipse.tools.common.util.jdt.ClassUtil;

public enum PolicyAnnotationType implements IAnnotationType {

  SecurityPolicies("SecurityPolicies", "weblogic.wsee.jws.jaxws.owsm.SecurityPolicies",false), //$NON-NLS-1$ //$NON-NLS-2$
  SecurityPolicy("SecurityPolicy", "weblogic.wsee.jws.jaxws.owsm.SecurityPolicy",false), //$NON-NLS-1$ //$NON-NLS-2$
  Policy("Policy", "weblogic.jws.Policy",false), //$NON-NLS-1$ //$NON-NLS-2$
  Policies("Policies", "weblogic.jws.Policies",false); //$NON-NLS-1$ //$NON-NLS-2$

  private String type;
  private String label;
  private boolean isMarker;

  /**
   * Arguments come label first, then fully qualified name, matching AnnotationType's constructor
   * order.
   */
  PolicyAnnotationType(String label, String type, boolean isMarker) {
    this.type= type;
    this.label = label;
    this.isMarker = isMarker;
  }

  /**
   * Computed from the fully qualified name, as in AnnotationType.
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
