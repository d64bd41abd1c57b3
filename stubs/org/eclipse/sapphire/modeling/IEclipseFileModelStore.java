/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

import org.eclipse.core.resources.IFile;

/** Older-API store kept in a workspace file. */
public interface IEclipseFileModelStore {

	IFile getEclipseFile();

}
