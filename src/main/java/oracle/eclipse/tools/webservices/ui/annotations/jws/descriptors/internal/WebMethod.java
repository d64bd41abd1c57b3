/*
 * Connects the web method descriptor model to a single annotation element, turning each base-class
 * read or write hook into an AnnotationHelper call that names the element and the property's
 * identifier. The constructor records which identifier belongs to operation name, action and
 * exclude. It also registers a listener so that changes made to the element are pulled back into
 * the cached model values.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebMethodAnnotationElement.WebMethodPropertyTypes;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

/**
 * 
 *Descriptor for javax.jws.WebMethod annotation
 *
 */
public class WebMethod extends WebMethodStub {
    /**
     * Looked up by validateValue and getDefaultValue; properties not put here, such as
     * PROP_ENABLED, give a null identifier.
     */
    private HashMap<ValueProperty, String> idMap = new HashMap<ValueProperty, String>();
    private IAnnotationElement annotationElement;

    public WebMethod(ModelStore modelStore, IAnnotationElement annotationElement) {
        super(modelStore);
        this.annotationElement = annotationElement;
        idMap.put(PROP_OPERATION_NAME, WebMethodPropertyTypes.OPERATIONNAME.getIdentifier());
        idMap.put(PROP_ACTION, WebMethodPropertyTypes.ACTION.getIdentifier());
        idMap.put(PROP_EXCLUDE, WebMethodPropertyTypes.EXCLUDE.getIdentifier());

        // Every element change triggers a full refresh with broadcast, so each loaded value is
        // re-read and only real differences reach listeners.
        annotationElement.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                refresh(true);

            }
        });
    }

    public String getId() {
        return "webmethod";
    }

    public IStatus validateValue(ValueProperty property, String value) {
        return AnnotationHelper.validateValue(annotationElement, idMap.get(property), value);
    }

    public String getDefaultValue(ValueProperty property) {
        return AnnotationHelper.getDefaultValue(annotationElement, idMap.get(property));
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
     * Enabled is derived from whether the annotation is present, rendered as "true" or "false"; it
     * has no write hook.
     */
    @Override
    protected String readEnabled() {
        return Boolean.toString(isAnnotationSet());
    }

    @Override
    protected String readAction() {
        return AnnotationHelper.getValue(annotationElement, WebMethodPropertyTypes.ACTION.getIdentifier());
    }

    /**
     * Exclude is returned as raw text; the base class turns it into a Boolean value.
     */
    @Override
    protected String readExclude() {
        return AnnotationHelper.getValue(annotationElement, WebMethodPropertyTypes.EXCLUDE.getIdentifier());
    }

    @Override
    protected String readOperationName() {
        return AnnotationHelper.getValue(annotationElement, WebMethodPropertyTypes.OPERATIONNAME.getIdentifier());
    }

    @Override
    protected void writeAction(String action) {
        AnnotationHelper.setValue(annotationElement, WebMethodPropertyTypes.ACTION.getIdentifier(), action);
    }

    /**
     * Each write hook stores the text under its identifier; null, which the base class passes for
     * empty input, goes to the element unchanged.
     */
    @Override
    protected void writeExclude(String exclude) {
        AnnotationHelper.setValue(annotationElement, WebMethodPropertyTypes.EXCLUDE.getIdentifier(), exclude);
    }

    @Override
    protected void writeOperationName(String operationName) {
        AnnotationHelper.setValue(annotationElement, WebMethodPropertyTypes.OPERATIONNAME.getIdentifier(),
                operationName);
    }

}
