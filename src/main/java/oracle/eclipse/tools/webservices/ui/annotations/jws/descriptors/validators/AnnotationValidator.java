/*
 * Validates one value property by handing it to the nearest enclosing JWS annotation model. The
 * model's validateValue receives the property and its text, and the returned platform status is
 * converted into a Sapphire status through StatusBridge.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IJwsAnnotation;

import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.platform.StatusBridge;
import org.eclipse.sapphire.services.ValidationService;

public class AnnotationValidator extends ValidationService {

  @Override
  protected Status compute() {
    final Value<?> value = context(Value.class);
    final ValueProperty property = value.definition();
    final IJwsAnnotation model = value.element().nearest(IJwsAnnotation.class);
    // text(false) passes the text as stored, with no fallback to the property's default value.
    return StatusBridge.create(model.validateValue(property, value.text(false)));
  }

}
