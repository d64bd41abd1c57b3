/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.platform;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.sapphire.modeling.ProgressMonitor;

/** Hands the calls of a Sapphire ProgressMonitor on to an Eclipse IProgressMonitor. */
public final class ProgressMonitorBridge {

	private ProgressMonitorBridge() {
	}

	public static ProgressMonitor create( final IProgressMonitor monitor ) {
		final IProgressMonitor m = monitor == null ? new NullProgressMonitor() : monitor;
		return new ProgressMonitor() {
			@Override
			public void beginTask( final String name, final int totalWork ) {
				super.beginTask( name, totalWork );
				m.beginTask( name, totalWork );
			}

			@Override
			public void worked( final int work ) {
				super.worked( work );
				m.worked( work );
			}

			@Override
			public void subTask( final String name ) {
				m.subTask( name );
			}

			@Override
			public void done() {
				super.done();
				m.done();
			}

			@Override
			public boolean isCanceled() {
				return m.isCanceled();
			}

			@Override
			public void setCanceled( final boolean canceled ) {
				m.setCanceled( canceled );
			}
		};
	}

}
