/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.java;

/** Whether a type must extend/implement ALL the listed types or AT_LEAST_ONE of them. */
public enum JavaTypeConstraintBehavior {
	ALL, AT_LEAST_ONE
}
