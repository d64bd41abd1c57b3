/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Result of a validation or an operation: a severity, a message and, for a composite, its children.
 */
public final class Status {

	public enum Severity {
		OK( 0 ), INFO( 1 ), WARNING( 2 ), ERROR( 3 );

		private final int code;

		Severity( final int code ) {
			this.code = code;
		}

		public int code() {
			return this.code;
		}
	}

	private static final Status OK_STATUS = new Status( Severity.OK, null, null, Collections.<Status>emptyList() );

	private final Severity severity;
	private final String message;
	private final Throwable exception;
	private final List<Status> children;

	private Status( final Severity severity, final String message, final Throwable exception, final List<Status> children ) {
		this.severity = severity;
		this.message = message;
		this.exception = exception;
		this.children = children;
	}

	public static Status createOkStatus() {
		return OK_STATUS;
	}

	public static Status createStatus( final Severity severity, final String message ) {
		return severity == Severity.OK ? OK_STATUS : new Status( severity, message, null, Collections.<Status>emptyList() );
	}

	public static Status createInfoStatus( final String message ) {
		return createStatus( Severity.INFO, message );
	}

	public static Status createWarningStatus( final String message ) {
		return createStatus( Severity.WARNING, message );
	}

	public static Status createErrorStatus( final String message ) {
		return createStatus( Severity.ERROR, message );
	}

	public static Status createErrorStatus( final Throwable exception ) {
		return createErrorStatus( null, exception );
	}

	public static Status createErrorStatus( final String message, final Throwable exception ) {
		String msg = message;
		if( msg == null && exception != null ) {
			msg = exception.getMessage() != null ? exception.getMessage() : exception.getClass().getName();
		}
		return new Status( Severity.ERROR, msg, exception, Collections.<Status>emptyList() );
	}

	public static CompositeStatusFactory factoryForComposite() {
		return new CompositeStatusFactory();
	}

	public Severity severity() {
		return this.severity;
	}

	public boolean ok() {
		return this.severity == Severity.OK;
	}

	/** The message; "" for an OK status. */
	public String message() {
		return this.message == null ? "" : this.message;
	}

	public Throwable exception() {
		return this.exception;
	}

	public List<Status> children() {
		return this.children;
	}

	@Override
	public boolean equals( final Object obj ) {
		if( obj == this ) {
			return true;
		}
		if( !( obj instanceof Status ) ) {
			return false;
		}
		final Status s = (Status) obj;
		return this.severity == s.severity && message().equals( s.message() ) && this.children.equals( s.children );
	}

	@Override
	public int hashCode() {
		return this.severity.hashCode() ^ message().hashCode();
	}

	@Override
	public String toString() {
		return this.severity + ( this.message == null ? "" : ": " + this.message );
	}

	/**
	 * Collects statuses; create() gives OK when all are OK, the single non-OK status when there is
	 * one, otherwise a composite with the highest severity and the message of its first most severe
	 * child.
	 */
	public static final class CompositeStatusFactory {

		private final List<Status> statuses = new ArrayList<Status>();

		public CompositeStatusFactory merge( final Status status ) {
			if( status != null && status.severity() != Severity.OK ) {
				if( status.children().isEmpty() || status.exception() != null ) {
					this.statuses.add( status );
				} else {
					this.statuses.addAll( status.children() );
				}
			}
			return this;
		}

		public Status create() {
			if( this.statuses.isEmpty() ) {
				return OK_STATUS;
			}
			if( this.statuses.size() == 1 ) {
				return this.statuses.get( 0 );
			}
			Status worst = this.statuses.get( 0 );
			for( Status s : this.statuses ) {
				if( s.severity().code() > worst.severity().code() ) {
					worst = s;
				}
			}
			return new Status( worst.severity(), worst.message, null, Collections.unmodifiableList( new ArrayList<Status>( this.statuses ) ) );
		}
	}

}
