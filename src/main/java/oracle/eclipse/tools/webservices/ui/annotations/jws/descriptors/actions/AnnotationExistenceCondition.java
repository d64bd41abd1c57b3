/*
 * UI condition that is true while the annotation behind the current model element is present, and
 * is re-evaluated when that element's Enabled property changes.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.actions;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IJWSAnnotationModelElement;

import org.eclipse.sapphire.ui.SapphireCondition;

/**
 * <p>
 * A condition to determine if an annotation exists.
 * </p> 
 */
@SuppressWarnings( "restriction" )
public class AnnotationExistenceCondition extends SapphireCondition {

    /* (non-Javadoc)
     * @see org.eclipse.sapphire.ui.SapphireCondition#evaluate()
     */
    @Override
    public boolean evaluate() {
        // The context's element must implement IJWSAnnotationModelElement; any other element type
        // fails this cast with a ClassCastException.
        IJWSAnnotationModelElement annotation = (IJWSAnnotationModelElement) this.context.getModelElement();
        return annotation.isAnnotationSet();
    }

    /* (non-Javadoc)
     * @see org.eclipse.sapphire.ui.SapphireCondition#getDependencies()
     */
    @Override
    public List<String> getDependencies() {
    	// A new list is built on each call. Enabled is named because the implementations shown
    	// derive it from isAnnotationSet.
    	ArrayList<String> dependencies = new ArrayList<String>();
    	dependencies.add("Enabled"); //$NON-NLS-1$
        return dependencies;
    }
}
