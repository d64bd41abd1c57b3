/*
 * Common accessors shared by AnnotationType and PolicyAnnotationType so callers can treat either
 * enum alike.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws;

public interface IAnnotationType {
  public String getSimpleName();
  public String getFullyQualifiedName();
  public String getLabel();
  public boolean isMarker();
}
