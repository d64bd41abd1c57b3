/*
 * Static forms of JwsAnnotationResource operations that take the model element instead of the
 * resource. Each method casts the element's resource to JwsAnnotationResource and delegates, so
 * they work only for elements whose resource is one of its subclasses.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IJwsAnnotation;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.ValueProperty;

public final class JwsAnnotationMethods
{

    public static String getId(final IJwsAnnotation annotation)
    {
        return ((JwsAnnotationResource) annotation.resource()).getId();
    }

    public static boolean isAnnotationSet(final IJwsAnnotation annotation)
    {
        return ((JwsAnnotationResource) annotation.resource()).isAnnotationSet();
    }

    public static void setAnnotation(final IJwsAnnotation annotation)
    {
        ((JwsAnnotationResource) annotation.resource()).setAnnotation();
    }

    public static void clearAnnotation(final IJwsAnnotation annotation)
    {
        ((JwsAnnotationResource) annotation.resource()).clearAnnotation();
    }

    /**
     * The resource turns the property into an annotation element identifier through its id map
     * before the element checks the value.
     */
    public static IStatus validateValue(final IJwsAnnotation annotation,
            final ValueProperty property, final String value)
    {
        return ((JwsAnnotationResource) annotation.resource()).validateValue(
                property, value);
    }

    /**
     * Uses the same identifier lookup as validateValue.
     */
    public static String getDefaultValue(final IJwsAnnotation annotation,
            final ValueProperty property)
    {
        return ((JwsAnnotationResource) annotation.resource())
                .getDefaultValue(property);
    }
}
