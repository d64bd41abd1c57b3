/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

/**
 * Progress of a long operation. This base class only keeps count; ProgressMonitorBridge hands the
 * calls on to an Eclipse IProgressMonitor.
 */
public class ProgressMonitor {

	private int total;
	private int done;
	private boolean canceled;

	public void beginTask( final String name, final int totalWork ) {
		this.total = totalWork;
		this.done = 0;
	}

	public void worked( final int work ) {
		this.done += work;
	}

	public void subTask( final String name ) {
	}

	public void done() {
		this.done = this.total;
	}

	public boolean isCanceled() {
		return this.canceled;
	}

	public void setCanceled( final boolean canceled ) {
		this.canceled = canceled;
	}

	/** Work done so far (beginTask resets it). */
	public int getWorkDone() {
		return this.done;
	}

}
