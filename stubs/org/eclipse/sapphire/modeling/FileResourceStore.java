/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A store over a file of the file system: read when created, written by save(). */
public class FileResourceStore extends ByteArrayResourceStore {

	private final File file;
	private long readStamp;

	public FileResourceStore( final File file ) throws ResourceStoreException {
		this.file = file;
		reload();
	}

	/** For subclasses that read the contents themselves. */
	protected FileResourceStore( final File file, final boolean read ) throws ResourceStoreException {
		this.file = file;
		if( read ) {
			reload();
		}
	}

	public File getFile() {
		return this.file;
	}

	protected void reload() throws ResourceStoreException {
		if( this.file != null && this.file.exists() ) {
			try {
				setContents( Files.readAllBytes( this.file.toPath() ) );
			} catch( IOException e ) {
				throw new ResourceStoreException( e );
			}
			this.readStamp = this.file.lastModified();
		}
	}

	@Override
	public <A> A adapt( final Class<A> adapterType ) {
		if( adapterType == File.class ) {
			return adapterType.cast( this.file );
		}
		return super.adapt( adapterType );
	}

	@Override
	public boolean isOutOfDate() {
		return this.file != null && this.file.exists() && this.file.lastModified() != this.readStamp;
	}

	@Override
	public void save() throws ResourceStoreException {
		try {
			final File parent = this.file.getParentFile();
			if( parent != null ) {
				parent.mkdirs();
			}
			Files.write( this.file.toPath(), getContents() );
			this.readStamp = this.file.lastModified();
		} catch( IOException e ) {
			throw new ResourceStoreException( e );
		}
	}

}
