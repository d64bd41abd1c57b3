package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.ResponseWrapperAnnotationElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

/**
 * Model for the @ResponseWrapper annotation.
 */
public class ResponseWrapper extends ResponseWrapperStub {

  /**
   * Maps the three text properties to their identifiers on the annotation element. PROP_ENABLED
   * has no entry, so idMap.get returns null for it.
   */
  private HashMap<ValueProperty, String> idMap = new HashMap<ValueProperty, String>();
  private IAnnotationElement annotationElement;

  public ResponseWrapper(ModelStore modelStore, IAnnotationElement annotationElement) {
    super(modelStore);
    // Assigned before the listener below is registered, because registering dereferences this
    // field.
    this.annotationElement = annotationElement;
    idMap.put(PROP_CLASS_NAME, ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.CLASSNAME.getIdentifier());
    idMap.put(PROP_LOCAL_NAME, ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.LOCALNAME.getIdentifier());
    idMap.put(PROP_TARGET_NAMESPACE,
        ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.TARGETNAMESPACE.getIdentifier());

    // Any change the element reports forces the model to refresh, so edits made to the annotation
    // elsewhere reach the cached values and their listeners.
    this.annotationElement.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        refresh(true);
      }
    });

  }

  @Override
  public String getId() {
    return "responsewrapper";
  }

  /**
   * Defaults and validation are keyed by element identifier, so the property is looked up in idMap
   * first.
   */
  public String getDefaultValue(ValueProperty valueProperty) {
    return AnnotationHelper.getDefaultValue(annotationElement, idMap.get(valueProperty));
  }

  public IStatus validateValue(ValueProperty valueProperty, String value) {
    return AnnotationHelper.validateValue(annotationElement, idMap.get(valueProperty), value);
  }

  public boolean isAnnotationSet() {
    return AnnotationHelper.isAnnotationSet(annotationElement);
  }

  public void setAnnotation() {
    AnnotationHelper.setAnnotation(annotationElement);
  }

  public void clearAnnotation() {
    AnnotationHelper.clearAnnotation(annotationElement);
  }

  @Override
  protected String readEnabled() {

    // Returns "true" or "false", which the stub wraps as the enabled value, so enabled tracks
    // whether the annotation is present.
    return Boolean.toString(isAnnotationSet());
  }

  @Override
  protected String readClassName() {
    return AnnotationHelper.getValue(annotationElement,
        ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.CLASSNAME.getIdentifier());
  }

  @Override
  protected String readLocalName() {
    return AnnotationHelper.getValue(annotationElement,
        ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.LOCALNAME.getIdentifier());
  }

  @Override
  protected String readTargetNamespace() {
    return AnnotationHelper.getValue(annotationElement,
        ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.TARGETNAMESPACE.getIdentifier());
  }

  /**
   * The stub calls this only after it has found that the new text differs from the current text,
   * and it refreshes the property afterwards.
   */
  @Override
  protected void writeClassName(String className) {
    AnnotationHelper.setValue(annotationElement,
        ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.CLASSNAME.getIdentifier(), className);
  }

  @Override
  protected void writeLocalName(String localName) {
    AnnotationHelper.setValue(annotationElement,
        ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.LOCALNAME.getIdentifier(), localName);
  }

  @Override
  protected void writeTargetNamespace(String targetNamespace) {
    AnnotationHelper.setValue(annotationElement,
        ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.TARGETNAMESPACE.getIdentifier(),
        targetNamespace);
  }
}
