/*
 * Model element for the one-way annotation, which carries no values of its own: only Enabled,
 * derived from whether the annotation is present. Validation and defaults for PROP_ENABLED go to
 * the annotation element under the ENABLEMENT identifier. A listener on that element refreshes the
 * model on every change.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.OneWayAnnotationElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

public class Oneway extends OnewayStub {

    /**
     * Holds the single mapping from PROP_ENABLED to the ENABLEMENT identifier used by
     * validateValue and getDefaultValue.
     */
    private HashMap<ValueProperty, String> idMap = new HashMap<ValueProperty, String>();
    private IAnnotationElement annotationElement;

    public Oneway(ModelStore modelStore, IAnnotationElement annotationElement) {
        super(modelStore);
        this.annotationElement = annotationElement;
        this.idMap.put(PROP_ENABLED, OneWayAnnotationElement.OneWayPropertyTypes.ENABLEMENT.getIdentifier());
        // Keeps Enabled current when the annotation is added or removed outside this model.
        this.annotationElement.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				refresh(true);				
			}        	
        });
    }

    public String getId() {
        return "oneway"; //$NON-NLS-1$
    }

    public IStatus validateValue(ValueProperty property, String newValue) {
        return AnnotationHelper.validateValue(annotationElement, idMap.get(property), newValue);
    }

    public String getDefaultValue(ValueProperty property) {
        return AnnotationHelper.getDefaultValue(annotationElement, idMap.get(property));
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
        // "true" while the annotation is present, "false" otherwise.
        return Boolean.toString(this.isAnnotationSet());
    }

}
