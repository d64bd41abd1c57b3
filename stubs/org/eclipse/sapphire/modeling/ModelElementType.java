/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

/** Older-API element type of an IModelElement interface. */
public final class ModelElementType {

	private final Class<?> cls;

	public ModelElementType( final Class<?> cls ) {
		this.cls = cls;
	}

	public Class<?> getModelElementClass() {
		return this.cls;
	}

}
