/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** Binding of a value property: its text (null = not set). */
public abstract class ValuePropertyBinding extends PropertyBinding {

	public abstract String read();

	public abstract void write( String value );

}
