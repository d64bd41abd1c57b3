/*
 * Supplies a value property's default by asking the JWS annotation model found in the service
 * context for that property's default value.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.valueproviders;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IJwsAnnotation;

import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.ValueProperty;

public class DefaultAnnotationValueProvider extends DefaultValueService {

  @Override
  protected String compute() {
    final ValueProperty property = context(ValueProperty.class);
    final IJwsAnnotation model = context(IJwsAnnotation.class);
    return model.getDefaultValue(property);
  }

}
