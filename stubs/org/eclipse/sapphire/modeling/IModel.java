/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

/** Older-API root of a model: the element that owns the store. */
public interface IModel extends IModelElement {

	ModelStore getModelStore();

}
