/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The method is answered by the public static method of the same name in the given class, which takes the element first. */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.METHOD )
public @interface DelegateImplementation {
	Class<?> value();
}
