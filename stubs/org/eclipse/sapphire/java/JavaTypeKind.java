/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.java;

/** Kinds of Java types. */
public enum JavaTypeKind {
	CLASS, ABSTRACT_CLASS, INTERFACE, ANNOTATION, ENUM
}
