/*
 * Static pass-throughs from model elements to an IAnnotationElement. Writes add null handling, and
 * reads first check that the element is set.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;

import org.eclipse.core.runtime.IStatus;

public class AnnotationHelper {
    /**
     * Private constructor, because the class only holds static methods and is never instantiated.
     */
    private AnnotationHelper() {
    }

    public static boolean isAnnotationSet(IAnnotationElement annotationElement) {
    	return annotationElement.isAnnotationSet();
    }
    
    public static void setAnnotation(IAnnotationElement annotationElement) {
    	annotationElement.setAnnotation();
    }
    
    public static void clearAnnotation(IAnnotationElement annotationElement) {
    	annotationElement.clearAnnotation();
    }
    
    /**
     * A null value removes the element from the annotation instead of writing it. Any other
     * string, including an empty one, is written as given.
     */
    public static void setValue(IAnnotationElement annotationElement, String id, String value) {
    	if(value == null) {
    		annotationElement.clearElement(id);
    	}
    	else {
    		annotationElement.setElementValue(id, value);
    	}
    }
    
    /**
     * Returns null when the element is not set in the annotation, without asking for its stored
     * value.
     */
    public static String getValue(IAnnotationElement annotationElement, String id) {
    	String value = null;
    	if(annotationElement.isElementSet(id)) {
    		value = annotationElement.getElementValue(id);
    	}
    	return value;
    }
        
    public static IStatus validateValue(IAnnotationElement annotationElement,
    		String id, String newValue) {
    	return annotationElement.validateElementValue(id, newValue);
    }
    
    public static String getDefaultValue(IAnnotationElement annotationElement, String id) {
    	return annotationElement.getDefaultElementValue(id);    		
    }

}
