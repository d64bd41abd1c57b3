/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.eclipse.sapphire.modeling.Status;
/** Static set of allowed values. */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface PossibleValues {
	String[] values() default {};
	String invalidValueMessage() default "";
	Status.Severity invalidValueSeverity() default Status.Severity.ERROR;
	boolean caseSensitive() default true;
}
