/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Value class of a value property, or element interface of a list / element property; possible = the types a heterogeneous list allows. */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface Type {
	Class<?> base();
	Class<?>[] possible() default {};
}
