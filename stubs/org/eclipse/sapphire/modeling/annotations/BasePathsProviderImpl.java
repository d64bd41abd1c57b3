/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.annotations;

import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.sapphire.modeling.IModelElement;

/** Older-API provider of the folders that relative paths of an element are resolved against. */
public abstract class BasePathsProviderImpl {

	public abstract List<IPath> getBasePaths( IModelElement modelElement );

}
