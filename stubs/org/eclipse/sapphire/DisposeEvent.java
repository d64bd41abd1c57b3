/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

/** The sender (element, property, part...) is being disposed. */
public class DisposeEvent extends Event {
}
