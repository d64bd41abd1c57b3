/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

/** Older-API value property definition. */
public class ValueProperty {

	private final ModelElementType type;
	private final String name;

	public ValueProperty( final ModelElementType type, final String name ) {
		this.type = type;
		this.name = name;
	}

	public ModelElementType getModelElementType() {
		return this.type;
	}

	public String getName() {
		return this.name;
	}

}
