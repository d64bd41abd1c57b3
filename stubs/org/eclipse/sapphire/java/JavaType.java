/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.java;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;

/** A resolved Java type (target of a JavaTypeName reference); artifact() is the JDT IType. */
public final class JavaType {

	private final IType type;

	public JavaType( final IType type ) {
		this.type = type;
	}

	public Object artifact() {
		return this.type;
	}

	public JavaTypeName name() {
		return new JavaTypeName( this.type.getFullyQualifiedName() );
	}

	public JavaTypeKind kind() {
		try {
			if( this.type.isAnnotation() ) {
				return JavaTypeKind.ANNOTATION;
			}
			if( this.type.isEnum() ) {
				return JavaTypeKind.ENUM;
			}
			if( this.type.isInterface() ) {
				return JavaTypeKind.INTERFACE;
			}
			return Flags.isAbstract( this.type.getFlags() ) ? JavaTypeKind.ABSTRACT_CLASS : JavaTypeKind.CLASS;
		} catch( JavaModelException e ) {
			return JavaTypeKind.CLASS;
		}
	}

	/** True when the type is, extends or implements the named type. */
	public boolean isOfType( final String qualifiedName ) {
		if( this.type.getFullyQualifiedName().equals( qualifiedName ) ) {
			return true;
		}
		try {
			final ITypeHierarchy hierarchy = this.type.newSupertypeHierarchy( null );
			for( IType sup : hierarchy.getAllSupertypes( this.type ) ) {
				if( sup.getFullyQualifiedName().equals( qualifiedName ) ) {
					return true;
				}
			}
		} catch( JavaModelException e ) {
			return false;
		}
		return false;
	}

	@Override
	public boolean equals( final Object obj ) {
		return obj instanceof JavaType && ( (JavaType) obj ).type.equals( this.type );
	}

	@Override
	public int hashCode() {
		return this.type.hashCode();
	}

	@Override
	public String toString() {
		return this.type.getFullyQualifiedName();
	}

}
