package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import org.eclipse.sapphire.modeling.IModel;

/**
 * Model representation for an Annotation object.
 */
public interface IJWSAnnotationModel extends IJWSAnnotationModelElement, IModel {
}
