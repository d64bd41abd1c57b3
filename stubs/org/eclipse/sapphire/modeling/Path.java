/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

import java.io.File;

/**
 * File system path value (value type of `@Type( base = Path.class )` properties).
 */
public final class Path {

	private final org.eclipse.core.runtime.IPath path;

	public Path( final String path ) {
		this.path = new org.eclipse.core.runtime.Path( path );
	}

	public File toFile() {
		return this.path.toFile();
	}

	public String toOSString() {
		return this.path.toOSString();
	}

	public String toPortableString() {
		return this.path.toPortableString();
	}

	public boolean isAbsolute() {
		return this.path.isAbsolute();
	}

	public int segmentCount() {
		return this.path.segmentCount();
	}

	public String lastSegment() {
		return this.path.lastSegment();
	}

	public Path append( final String segment ) {
		return new Path( this.path.append( segment ).toPortableString() );
	}

	@Override
	public boolean equals( final Object obj ) {
		return obj instanceof Path && ( (Path) obj ).path.equals( this.path );
	}

	@Override
	public int hashCode() {
		return this.path.hashCode();
	}

	@Override
	public String toString() {
		return this.path.toPortableString();
	}

}
