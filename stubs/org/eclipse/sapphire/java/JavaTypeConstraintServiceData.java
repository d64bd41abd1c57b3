/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.java;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/** The allowed kinds and the required super types of a Java type property. */
public final class JavaTypeConstraintServiceData {

	private final Set<JavaTypeKind> kinds;
	private final Set<String> types;
	private final JavaTypeConstraintBehavior behavior;

	public JavaTypeConstraintServiceData( final List<JavaTypeKind> kinds, final List<String> types, final JavaTypeConstraintBehavior behavior ) {
		this.kinds = Collections.unmodifiableSet( new LinkedHashSet<JavaTypeKind>( kinds ) );
		this.types = Collections.unmodifiableSet( new LinkedHashSet<String>( types ) );
		this.behavior = behavior == null ? JavaTypeConstraintBehavior.ALL : behavior;
	}

	public Set<JavaTypeKind> kinds() {
		return this.kinds;
	}

	public Set<String> types() {
		return this.types;
	}

	public JavaTypeConstraintBehavior behavior() {
		return this.behavior;
	}

	@Override
	public boolean equals( final Object obj ) {
		if( !( obj instanceof JavaTypeConstraintServiceData ) ) {
			return false;
		}
		final JavaTypeConstraintServiceData d = (JavaTypeConstraintServiceData) obj;
		return this.kinds.equals( d.kinds ) && this.types.equals( d.types ) && this.behavior == d.behavior;
	}

	@Override
	public int hashCode() {
		return Objects.hash( this.kinds, this.types, this.behavior );
	}

}
