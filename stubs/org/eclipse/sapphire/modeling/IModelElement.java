/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

/** Older-API model element (kept for IJWSAnnotationModelElement and the base-paths providers). */
public interface IModelElement {

	/** The model the element belongs to. */
	IModel getModel();

}
