/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Icon of an element type (path inside the bundle). */
@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.TYPE, ElementType.FIELD } )
public @interface Image {
	String path();
}
