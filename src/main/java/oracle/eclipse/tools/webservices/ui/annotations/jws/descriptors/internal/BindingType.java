/*
 * Binds the binding-type model element to an IAnnotationElement. Enabled reflects whether the
 * annotation is present, and the Value property reads and writes the element with the VALUE
 * identifier through AnnotationHelper. A listener on the annotation element refreshes the model
 * whenever that element reports a change, so cached values and the UI follow edits made elsewhere.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.BindingTypeAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

public class BindingType extends BindingTypeStub {

    /**
     * Maps model properties to annotation element identifiers for validation and defaults. Only
     * PROP_VALUE is entered, so any other property looks up null.
     */
    private HashMap<ValueProperty, String> idMap = new HashMap<ValueProperty, String>();
    private IAnnotationElement annotationElement;

    public BindingType(ModelStore modelStore, IAnnotationElement annotationElement) {
        super(modelStore);
        this.annotationElement = annotationElement;
        this.idMap.put(PROP_VALUE, BindingTypeAnnotationElement.BindingTypePropertyTypes.VALUE.getIdentifier());
        // Registered once per instance. refresh(true) asks the model to refresh recursively, which
        // reaches refreshProperty for the cached values.
        this.annotationElement.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				refresh(true);				
			}        	
        });
    }

    public String getId() {
        return "bindingtype"; //$NON-NLS-1$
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
        // Encodes presence as "true" or "false", the text that the Boolean-typed Enabled property
        // is built from.
        return Boolean.toString(this.isAnnotationSet());
    }

    @Override
    protected String readValue() {
        return AnnotationHelper.getValue(annotationElement, BindingTypeAnnotationElement.BindingTypePropertyTypes.VALUE.getIdentifier());
    }
    
    @Override
    protected void writeValue(String value) {
        AnnotationHelper.setValue(annotationElement, BindingTypeAnnotationElement.BindingTypePropertyTypes.VALUE.getIdentifier(), value);
    }
    
}
