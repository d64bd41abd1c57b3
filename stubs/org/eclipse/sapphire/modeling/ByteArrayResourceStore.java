/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

/** A store over an array of bytes. */
public class ByteArrayResourceStore extends ResourceStore {

	private byte[] contents;

	public ByteArrayResourceStore() {
		this( new byte[ 0 ] );
	}

	public ByteArrayResourceStore( final byte[] contents ) {
		this.contents = contents == null ? new byte[ 0 ] : contents;
	}

	public byte[] getContents() {
		return this.contents;
	}

	public void setContents( final byte[] contents ) {
		this.contents = contents == null ? new byte[ 0 ] : contents;
	}

}
