/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.xml.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Namespace of the XML elements of the model (on the root interface). */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface XmlNamespace {
	String uri();
	String prefix() default "";
}
