package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import java.beans.PropertyChangeListener;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;

/**
 * Per-annotation view of an annotation on a Java element. Values are passed as text and converted
 * to AST expressions by the implementation.
 */
public interface IAnnotationElement
{
    // Returns the IFile of the Java Web Service Element represented by this annotation
    IFile getSourceFile();

    // Returns true if the annotation has been created in this context
    boolean isAnnotationSet();

    // Creates an annotation in this context
    void setAnnotation();

    // Removes the annotation and all properties from this context
    void clearAnnotation();

    // Returns the default value for a specified element of the annotation
    String getDefaultElementValue( String identifier );

    // Returns the value for a specified element of the annotation
    String getElementValue( String identifier );

    // Sets the value for a specified element of the annotation
    void setElementValue( String identifier, String value );

    // Validates the value for a specified element of the annotation
    IStatus validateElementValue( String identifier, String value );

    // Returns true if element was found within the annotation
    boolean isElementSet( String identifier );

    // Clears an element from the annotation
    void clearElement( String identifier );

    /**
     * AnnotationElement fires a single event with a null property name on refresh, meaning all
     * values may have changed.
     */
    void addPropertyChangeListener( PropertyChangeListener listener );
}
