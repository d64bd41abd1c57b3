/* Stand-in for the application server's policy annotation API: written from this plug-in's
   callers only (the web service wizards and file templates write these annotations on a JWS
   class), not the server's own code. */
package weblogic.jws;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Attaches one WS-Policy document, named by its URI, to a web service class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Policy {

	/** The policy's URI in the server's policy store. */
	String uri();
}
