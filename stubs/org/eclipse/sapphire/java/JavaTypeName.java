/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.java;

/** A qualified Java type name (value type of `@Type( base = JavaTypeName.class )` properties). */
public final class JavaTypeName implements Comparable<JavaTypeName> {

	private final String qualified;

	public JavaTypeName( final String qualified ) {
		if( qualified == null || qualified.trim().length() == 0 ) {
			throw new IllegalArgumentException( "empty type name" );
		}
		final String name = qualified.trim();
		for( String part : name.split( "[.$]", -1 ) ) {
			if( part.length() == 0 || !Character.isJavaIdentifierStart( part.charAt( 0 ) ) ) {
				throw new IllegalArgumentException( "not a type name: " + qualified );
			}
			for( int i = 1; i < part.length(); i++ ) {
				if( !Character.isJavaIdentifierPart( part.charAt( i ) ) ) {
					throw new IllegalArgumentException( "not a type name: " + qualified );
				}
			}
		}
		this.qualified = name;
	}

	public String qualified() {
		return this.qualified;
	}

	public String simple() {
		final int i = Math.max( this.qualified.lastIndexOf( '.' ), this.qualified.lastIndexOf( '$' ) );
		return this.qualified.substring( i + 1 );
	}

	/** The package name, or null in the default package. */
	public String pkg() {
		final int i = this.qualified.lastIndexOf( '.' );
		return i < 0 ? null : this.qualified.substring( 0, i );
	}

	@Override
	public boolean equals( final Object obj ) {
		return obj instanceof JavaTypeName && ( (JavaTypeName) obj ).qualified.equals( this.qualified );
	}

	@Override
	public int hashCode() {
		return this.qualified.hashCode();
	}

	@Override
	public int compareTo( final JavaTypeName o ) {
		return this.qualified.compareTo( o.qualified );
	}

	@Override
	public String toString() {
		return this.qualified;
	}

}
