/*
 * Binds the fault descriptor model to one annotation element: each read and write hook the base
 * class calls is forwarded to AnnotationHelper with that element and the identifier of the
 * matching property, so the element is where values are kept. The constructor fills a
 * property-to-identifier table used by the default and validation lookups. It also subscribes to
 * the element so that any change there refreshes every cached model value.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebFaultAnnotationElement.WebFaultPropertyTypes;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

/**
 * 
 * Descriptor for javax.jws.WebFault annotation
 *
 */
public class WebFault extends WebFaultStub {
    /**
     * Maps each of the three value properties to its element identifier; PROP_ENABLED has no
     * entry, so lookups for it pass a null identifier on.
     */
    private HashMap<ValueProperty, String> idMap = new HashMap<ValueProperty, String>();
    private IAnnotationElement annotationElement;

    public WebFault(ModelStore modelStore, IAnnotationElement annotationElement) {
        super(modelStore);
        this.annotationElement = annotationElement;
        idMap.put(PROP_FAULT_BEAN, WebFaultPropertyTypes.FAULTBEAN.getIdentifier());
        idMap.put(PROP_NAME, WebFaultPropertyTypes.NAME.getIdentifier());
        idMap.put(PROP_TARGET_NAMESPACE, WebFaultPropertyTypes.TARGETNAMESPACE.getIdentifier());

        // Any change the element reports refreshes all properties with broadcast on, so loaded
        // values are re-read and listeners hear only of real differences.
        annotationElement.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                refresh(true);

            }
        });
    }

    public String getId() {
        return "webfault";
    }

    public String getDefaultValue(ValueProperty property) {
        return AnnotationHelper.getDefaultValue(annotationElement, idMap.get(property));
    }

    public IStatus validateValue(ValueProperty property, String value) {
        return AnnotationHelper.validateValue(annotationElement, idMap.get(property), value);
    }

    @Override
    public boolean isAnnotationSet() {
        return AnnotationHelper.isAnnotationSet(annotationElement);
    }

    @Override
    public void setAnnotation() {
        AnnotationHelper.setAnnotation(annotationElement);
    }

    @Override
    public void clearAnnotation() {
        AnnotationHelper.clearAnnotation(annotationElement);
    }

    /**
     * Reports whether the annotation is present as the text "true" or "false", which the base
     * class wraps as the enabled value; enabled has no write hook.
     */
    @Override
    protected String readEnabled() {
        return Boolean.toString(isAnnotationSet());
    }

    @Override
    protected String readFaultBean() {
        return AnnotationHelper.getValue(annotationElement, WebFaultPropertyTypes.FAULTBEAN.getIdentifier());
    }

    @Override
    protected String readName() {
        return AnnotationHelper.getValue(annotationElement, WebFaultPropertyTypes.NAME.getIdentifier());
    }

    @Override
    protected String readTargetNamespace() {
        return AnnotationHelper.getValue(annotationElement, WebFaultPropertyTypes.TARGETNAMESPACE.getIdentifier());
    }

    /**
     * Write hooks store text under the property's identifier; null, which the base class passes
     * for empty input, goes to the element unchanged, and the base class re-reads afterwards so
     * the model shows what the element kept.
     */
    @Override
    protected void writeFaultBean(String faultBean) {
        AnnotationHelper.setValue(annotationElement, WebFaultPropertyTypes.FAULTBEAN.getIdentifier(), faultBean);
    }

    @Override
    protected void writeName(String name) {
        AnnotationHelper.setValue(annotationElement, WebFaultPropertyTypes.NAME.getIdentifier(), name);
    }

    @Override
    protected void writeTargetNamespace(String targetNamespace) {
        AnnotationHelper.setValue(annotationElement, WebFaultPropertyTypes.TARGETNAMESPACE.getIdentifier(),
                targetNamespace);
    }

}
