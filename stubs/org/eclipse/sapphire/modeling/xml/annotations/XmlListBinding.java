/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.xml.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** XML binding of a list property: entries are the child elements named by the mappings (inside the element at path, if given). */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface XmlListBinding {
	String path() default "";
	Mapping[] mappings() default {};

	@Retention( RetentionPolicy.RUNTIME )
	@Target( {} )
	@interface Mapping {
		String element();
		Class<?> type();
	}
}
