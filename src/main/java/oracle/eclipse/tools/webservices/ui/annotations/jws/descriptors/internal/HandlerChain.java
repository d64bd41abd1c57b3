/*
 * Connects the handler-chain model element to an IAnnotationElement. Enabled is true while the
 * annotation is present, and FileName maps to the element with the FILE identifier, read and
 * written through AnnotationHelper. Changes reported by the annotation element trigger a recursive
 * model refresh, so cached values and the UI stay current.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.HandlerChainAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

public class HandlerChain extends HandlerChainStub {

    /**
     * Only PROP_FILE_NAME has an entry, so validateValue and getDefaultValue resolve an identifier
     * for that property alone and pass null for others.
     */
    private HashMap<ValueProperty, String> idMap = new HashMap<ValueProperty, String>();
    private IAnnotationElement annotationElement;

    public HandlerChain(ModelStore modelStore, IAnnotationElement annotationElement) {
        super(modelStore);
        this.annotationElement = annotationElement;
        this.idMap.put(PROP_FILE_NAME, HandlerChainAnnotationElement.HandlerChainPropertyTypes.FILE.getIdentifier());
        // Any property change on the annotation element, whatever its name, refreshes the whole
        // model recursively.
        this.annotationElement.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				refresh(true);				
			}        	
        });
    }

    public String getId() {
        return "handlerchain"; //$NON-NLS-1$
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

    @Override
    protected String readFileName() {
        // Yields null when the file element is unset.
        return AnnotationHelper.getValue(annotationElement, HandlerChainAnnotationElement.HandlerChainPropertyTypes.FILE.getIdentifier());
    }
    
    @Override
    protected void writeFileName(String value) {
        // Null, which the stub passes in for an empty entry, removes the element from the
        // annotation.
        AnnotationHelper.setValue(annotationElement, HandlerChainAnnotationElement.HandlerChainPropertyTypes.FILE.getIdentifier(), value);
    }
    
}
