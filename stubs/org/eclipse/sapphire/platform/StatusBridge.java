/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.platform;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.Status;

/** Converts between Eclipse IStatus and Sapphire Status. */
public final class StatusBridge {

	private StatusBridge() {
	}

	public static Status create( final IStatus status ) {
		if( status == null || status.isOK() ) {
			return Status.createOkStatus();
		}
		if( status.isMultiStatus() && status.getChildren().length > 0 ) {
			final Status.CompositeStatusFactory factory = Status.factoryForComposite();
			for( IStatus child : status.getChildren() ) {
				factory.merge( create( child ) );
			}
			return factory.create();
		}
		switch( status.getSeverity() ) {
		case IStatus.ERROR:
		case IStatus.CANCEL:
			return status.getException() != null ? Status.createErrorStatus( status.getMessage(), status.getException() )
					: Status.createErrorStatus( status.getMessage() );
		case IStatus.WARNING:
			return Status.createWarningStatus( status.getMessage() );
		case IStatus.INFO:
			return Status.createInfoStatus( status.getMessage() );
		default:
			return Status.createOkStatus();
		}
	}

	public static IStatus create( final Status status ) {
		final int severity;
		switch( status.severity() ) {
		case ERROR:
			severity = IStatus.ERROR;
			break;
		case WARNING:
			severity = IStatus.WARNING;
			break;
		case INFO:
			severity = IStatus.INFO;
			break;
		default:
			return org.eclipse.core.runtime.Status.OK_STATUS;
		}
		return new org.eclipse.core.runtime.Status( severity, "org.eclipse.sapphire", status.message(), status.exception() );
	}

}
