/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.assist;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.sapphire.ui.Presentation;
import org.eclipse.sapphire.ui.forms.BrowseActionHandler;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Browses for a file under one of the base paths and gives its path relative to that base path
 * (a file outside every base path gives its absolute path).
 */
public abstract class RelativePathValueBrowseHandler extends BrowseActionHandler {

	/** The folders the chosen path is made relative to (first one opens the dialog). */
	protected abstract List<IPath> getBasePaths();

	@Override
	protected String browse( final Presentation context ) {
		final List<IPath> bases = getBasePaths();
		final FileDialog dialog = new FileDialog( ( (SwtPresentation) context ).shell() );
		if( bases != null && !bases.isEmpty() ) {
			dialog.setFilterPath( bases.get( 0 ).toOSString() );
		}
		final String chosen = dialog.open();
		if( chosen == null ) {
			return null;
		}
		final IPath path = new Path( new File( chosen ).getAbsolutePath() );
		if( bases != null ) {
			for( IPath base : bases ) {
				if( base.isPrefixOf( path ) ) {
					return path.makeRelativeTo( base ).toPortableString();
				}
			}
		}
		return path.toPortableString();
	}

}
