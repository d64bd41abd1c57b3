/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

/** Older-API value: the text of a property of an IModelElement and its typed content. */
public class Value<T> {

	private final IModelElement element;
	private final ValueProperty property;
	private final String text;
	private final T content;

	public Value( final IModelElement element, final ValueProperty property, final String text, final T content ) {
		this.element = element;
		this.property = property;
		this.text = text;
		this.content = content;
	}

	public IModelElement getModelElement() {
		return this.element;
	}

	public ValueProperty getProperty() {
		return this.property;
	}

	public String getText() {
		return this.text;
	}

	public T getContent() {
		return this.content;
	}

}
