/* Stand-in for the WebLogic Workshop template engine's exception
 * (com.bea.wlw.template.exceptions.GenerationFailedException): written from this plug-in's
 * callers only; not the real library. The plug-in's own TemplateService throws it when a file
 * template can't be found or filled. */
package com.bea.wlw.template.exceptions;

/**
 * A file template could not be generated.
 */
public class GenerationFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public GenerationFailedException(final String message) {
		super(message);
	}

	public GenerationFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
