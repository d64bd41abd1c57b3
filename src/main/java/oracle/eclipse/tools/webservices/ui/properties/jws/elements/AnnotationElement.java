package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.ui.properties.jws.IAnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;
import oracle.eclipse.tools.webservices.ui.properties.jws.context.AnnotationVisitor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.BooleanLiteral;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.QualifiedName;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SingleMemberAnnotation;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeLiteral;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * @class AnnotationElement - Base class holding common attributes/functionality for all Java Web
 *        Services Annotations
 */
@SuppressWarnings( "rawtypes" )
public abstract class AnnotationElement implements IAnnotationElement, IWorkbenchAdapter
{
    // Reference to parent
    private final JavaElement parent;

    // AST Node representing this Annotation
    private Annotation node;

    // Holds event listeners
    protected PropertyChangeSupport listeners = new PropertyChangeSupport( this );

    /**
     * Shared by every subclass and keyed by property-type constants, so entries from different
     * annotations never collide. A subclass's defaults exist only after its static initializer has
     * run; property types with no entry yield null.
     */
    protected static final HashMap<IPropertyTypes, String> DEFAULT_VALUES = new HashMap();

    /**
     * Used by setElementValue: a value made of just this one character is dropped rather than
     * written.
     */
    private static final char DOT = '.';

    /**
     * @param parent
     */
    public AnnotationElement( JavaElement parent )
    {
        // Must be assigned before createElement, which reads the parent's AST node. createElement
        // runs inside this constructor, before subclass field initializers. A subclass attribute
        // field must therefore have no initializer, or it would overwrite what the visitor stored
        // here.
        this.parent = parent;

        // create element
        createElement();
    }

    public String getFullyQualifiedName()
    {
        return getAnnotationType().getFullyQualifiedName();
    }

    /**
     * @param node the node to set
     */
    public void setNode( Annotation node )
    {
        this.node = node;
    }

    /**
     * @return the node
     */
    public Annotation getNode()
    {
        return node;
    }

    /**
     * @return the AST node of the parent Java element
     */
    public ASTNode getParentNode()
    {
        return parent.getASTNode();
    }

    /**
     * Matches either the simple or the fully qualified annotation name. A null name returns false.
     */
    public boolean isEqual( String name )
    {
        if( !getSimpleName().equals( name ) && !getFullyQualifiedName().equals( name ) )
            return false;

        return true;
    }

    public boolean contains( String name )
    {
        return false;
    }

    private String getSimpleName()
    {
        return getAnnotationType().getSimpleName();
    }

    /**
     * Creates element by mapping AST for Annotation to elements attributes. NOTE: attributes not
     * set in the AST are set to <code>null</code>
     */
    protected void createElement()
    {
        // clear node
        setNode( null );

        // set attributes
        clearAttributeValues();

        // visit node to recognize annotation
        if( getParentNode() != null )
        {
        	// Node and attributes are reset before the visit. If the annotation is no longer in
        	// the source, the element reads as unset instead of keeping values from an earlier
        	// parse. With no parent AST node, nothing is visited.
        	getParentNode().accept( new AnnotationVisitor( this, parent ) );
        }
    }

    /**
     * @param normalAnnotation
     */
    @SuppressWarnings( "unchecked" )
    public void parseNormalAnnotationMemberPairs( NormalAnnotation normalAnnotation )
    {
        List<MemberValuePair> memberValuePairs = normalAnnotation.values();
        // An annotation written with empty parentheses clears every attribute. Otherwise only the
        // named members are written, and unnamed ones keep whatever createElement left (null).
        if( memberValuePairs.size() == 0 )
            clearAttributeValues();

        for( MemberValuePair mvPair : memberValuePairs )
            setAttributeValue( mvPair.getName().getIdentifier(), mvPair.getValue() );
    }

    /**
     * @param smAnnotation
     */
    public void parseSingleMemberAnnotation( SingleMemberAnnotation smAnnotation )
    {
        // The single-member form @X(v) is Java shorthand for the member named "value".
        setAttributeValue( "value", smAnnotation.getValue() );
    }

    /**
     * Get parent Java Element
     * 
     * @return parent java element
     */
    public JavaElement getJavaElement()
    {
        return parent;
    }

    /*******************************************************************************************
     * These methods are just wrappers for property setters.
     ******************************************************************************************/

    /**
     * Sets all attributes to null. NOTE: this method set attributes to <code>null</code>. It is safe
     * to call this method during creation when node is also <code>null</code>.
     * */
    protected void clearAttributeValues()
    {
        // Goes only through setAttributeValue and never touches the node, so it works while the
        // node is null and before the node is removed.
        for( IPropertyTypes type : getPropertyTypes() )
            setAttributeValue( type.getIdentifier(), null );
    }

    /**
     * @param identifier identifies the Java Web Service Property to write
     * @param value as an expression
     */
    protected abstract void setAttributeValue( String identifier, Expression value );

    /**
     * @param identifier identifies the Java Web Service Property to read
     * @return expression value
     */
    protected abstract Expression getAttribute( String identifier );

    /**
     * 
     * @return the annotation type of this element
     */
    public abstract IAnnotationType getAnnotationType();

    /**
     * Re-parses and updates children but, unlike refresh, notifies no listeners.
     */
    public void update()
    {
        // create new element - for now we assume changes might occur in
        // annotation alignment
        createElement();

        // update children
        updateChildren();
    }

    public void refresh()
    {
        // create new element - for now we assume changes might occur in
        // annotation alignment
        createElement();

        // refresh children
        updateChildren();
        // The event fired next has a null name and null values. PropertyChangeSupport still
        // delivers it, because it suppresses only equal non-null values. Listeners take it as
        // "everything changed".
        refreshChildren();
        
        // Notify UI will be listened to view all children, touching root will recreate all.
        firePropertyChange( null, null, null );
    }

    protected void updateChildren()
    {
        // None of the annotations currently have children, we can intercept this call here
    }

    protected void refreshChildren()
    {
        // None of the annotations currently have children, we can intercept this call here
    }

    /*******************************************************************************************
     * These methods are just wrappers for property setters.
     ******************************************************************************************/

    /**
     * This method returns an attribute's value.
     * 
     * @param identifier identifier for the annotation attribute
     * @return the string equivalent for the annotation's value
     */
    public String getAttributeValue( String identifier )
    {
        // Converts the stored expression to text. For example, "abc" gives abc, Foo.class gives
        // Foo, and SOAPBinding.SOAP12HTTP_BINDING gives SOAP12HTTP_BINDING (last segment only).
        // true gives "true". Other expression kinds return null, the same as an unset attribute.
        Expression expression = getAttribute( identifier );

        // Handle string literal
        if( expression instanceof StringLiteral )
            return ( ( StringLiteral )expression ).getLiteralValue();

        // Handle type literal
        else if( expression instanceof TypeLiteral )
        {
            Type type = ( ( TypeLiteral )expression ).getType();
            // Only simple types are converted; primitive, array or parameterized class literals
            // fall through to null.
            if( type.isSimpleType() )
                return ( ( SimpleType )type ).getName().getFullyQualifiedName();
        }

        // Handle qualified name
        else if( expression instanceof QualifiedName )
            return ( ( QualifiedName )expression ).getName().getIdentifier();

        // Handle boolean literal
        else if( expression instanceof BooleanLiteral )
            return Boolean.toString( ( ( BooleanLiteral )expression ).booleanValue() );

        return null;
    }

    /**
     * @param identifier
     * @param value
     */
    public void writeAttributeValue( String identifier, String value )
    {
        // Handle null and annotation not set
        if( ( value != null ) && !isAnnotationSet() )
        {
            // Reached for any non-null value, even "", while no annotation exists: the annotation
            // is added carrying just this attribute. Otherwise a null or empty value removes the
            // whole annotation when no other attribute is set and the type is not a marker. All
            // remaining cases rewrite the existing node.
            Map<String, String> attr = new HashMap<String, String>();
            attr.put( identifier, value );

            addAnnotation( getAnnotationType().getFullyQualifiedName(), attr );
        }

        // If annotation is empty then remove it
        else if( ( ( value == null ) || value.equals( "" ) ) && isAnnotationEmpty( identifier ) && removeOnEmpty() )
            clearAnnotation();

        // Simple write
        else
            parent.getWebServicePropertyData().rewriteAnnotation( getNode(), identifier, value );
    }

    /**
     * Returns true if annotation node is associated with this element.
     * 
     * @return true if found; otherwise, returns false
     */
    public boolean isAnnotationSet()
    {
        if( getNode() != null )
            return true;

        return false;
    }

    /**
     * Adds the annotation with no attributes; does nothing if it is already present.
     */
    public void setAnnotation()
    {
        if( !isAnnotationSet() )
            addAnnotation( getAnnotationType().getFullyQualifiedName(), null );
    }

    public void clearAnnotation()
    {
        // The order matters. Attributes are cleared while the node is still held, because
        // clearAttributeValues leaves the node untouched and getNode() is still needed for the
        // removal.
        if( isAnnotationSet() )
        {
            // Remove related child elements first
            setRemoveAsChild( true );

            // Then clear the attributes
            clearAttributeValues();

            // Then remove annotation
            parent.getWebServicePropertyData().removeAnnotation( getNode() );
        }
    }

    /**
     * @return true if annotation has been removed
     */
    boolean isRemoveAsChild()
    {
        // Base elements never report removal as a child; the setter below is a no-op here.
        return false;
    }

    void setRemoveAsChild( boolean removeAsChild )
    {
    }

    /**
     * @return true if the annotation should be removed once it has no elements left
     */
    boolean removeOnEmpty()
    {
        // Marker annotations have no members, so they are kept when empty rather than removed by
        // clearing an attribute.
        return !getAnnotationType().isMarker();
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement#
     *      getDefaultElementValue(java.lang.String)
     */
    public String getDefaultElementValue( String identifier )
    {
        // Null when the identifier is unknown or its property type has no registered default.
        return DEFAULT_VALUES.get( getPropertyType( identifier ) );
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement#getElementValue
     *      (java.lang.String)
     */
    public String getElementValue( String identifier )
    {
        return getAttributeValue( identifier );
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement#setElementValue
     *      (java.lang.String, java.lang.String)
     */
    public void setElementValue( String identifier, String value )
    {
        // A lone "." is ignored and nothing is written; ".x", ".." and null pass through. Null
        // means clear.
        if( ( value == null ) || ( value.length() != 1 ) || ( value.charAt( 0 ) != DOT ) )
            writeAttributeValue( identifier, value );
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement#
     *      validateElementValue(java.lang.String, java.lang.String)
     */
    public IStatus validateElementValue( String identifier, String value )
    {
        // Every value is accepted here.
        return Status.OK_STATUS;
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement#
     *      isElementSet(java.lang.String)
     */
    public boolean isElementSet( String identifier )
    {
        // An attribute counts only while the annotation node exists.
        if( getNode() == null )
            return false;

        if( getAttribute( identifier ) == null )
            return false;

        return true;
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement#
     *      clearElement(java.lang.String)
     */
    public void clearElement( String identifier )
    {
        // Null passes the dot filter and reaches the null branch of writeAttributeValue. Clearing
        // the last set attribute can therefore remove the whole annotation.
        setElementValue( identifier, null );
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement#getSourceFile()
     */
    public IFile getSourceFile()
    {
        // Null when the parent's resource is not a file.
        IResource resource = parent.getResource();
        if( resource instanceof IFile )
            return ( IFile )resource;

        return null;
    }

    /**
     * @param identifierToExclude Exclude this checking from the results
     * @return true if no other element of the annotation is set
     */
    private boolean isAnnotationEmpty( String identifierToExclude )
    {
        for( IPropertyTypes propertyType : getPropertyTypes() )
        {
            // The attribute being cleared still holds its old value at this point. It is excluded
            // so that it does not keep the annotation alive.
            if( !propertyType.getIdentifier().equals( identifierToExclude ) && isElementSet( propertyType.getIdentifier() ) )
                return false;
        }
        return true;
    }

    /**
     * 
     * @param identifier is the identifier of element which should be added
     * @param attrs are the attribute values of the element. If the map is <code>null</code> it will
     *            add element without any attribute value.
     */
    public void addAnnotation( String identifier, Map<String, String> attrs )
    {
        // Does nothing if the node already exists, or if the parent AST node is neither a body
        // declaration nor a parameter declaration, including null.
        if( getNode() == null )
            if( parent.getASTNode() instanceof BodyDeclaration )
                parent.getWebServicePropertyData().addAnnotation( ( BodyDeclaration )parent.getASTNode(), identifier, attrs );
            else if( parent.getASTNode() instanceof SingleVariableDeclaration )
                parent.getWebServicePropertyData().addAnnotation( ( SingleVariableDeclaration )parent.getASTNode(), identifier, attrs );
    }

    /**
     * Returns null here, meaning no child was created.
     */
    public AnnotationElement addChildElement( String identifier, Map<String, String> attrs )
    {
        // Default return for those elements with no children, method will be overriden where
        // applicable
        return null;
    }

    public Object getParent( Object object )
    {
        return parent;
    }

    /**
     * A new empty array on every call.
     */
    public Object[] getChildren( Object object )
    {
        // default is to return an empty array
        return new Object[ 0 ];
    }

    public ImageDescriptor getImageDescriptor( Object object )
    {
        return null;
    }

    public String getLabel( Object object )
    {
        return getAnnotationType().getLabel();
    }

    public void setInput()
    {
        // Both the parent and its content provider may be null; then nothing is refreshed.
        if( ( parent != null ) && ( parent.getWebServicePropertyData() != null ) )
            parent.getWebServicePropertyData().refresh();
    }

    /**
     * @return True if the page exists in the AST node which contains it.
     */
    public boolean isSet()
    {
        // Same test as isAnnotationSet.
        if( node != null )
            return true;

        return false;
    }

    /**
     * 
     * @return All IPropertyTypes that are part of this annotation's class
     */
    protected abstract IPropertyTypes[] getPropertyTypes();

    /**
     * 
     * @param id The String ID representing the IProperty Type
     * @return The IPropertyType represented by <code>id</code>
     */
    public abstract IPropertyTypes getPropertyType( String id );

    /**
     * @return the fully qualified name of the annotation type
     */
    public String getID()
    {
        return getAnnotationType().getFullyQualifiedName();
    }

    /**
     * @param listener
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement#addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        listeners.addPropertyChangeListener( listener );
    }

    /**
     * @param listener
     */
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        listeners.removePropertyChangeListener( listener );
    }

    /**
     * @param prop
     * @param old
     * @param newValue
     */
    @SuppressWarnings( {
        "unchecked", "synthetic-access"
    } )
    protected void firePropertyChange( String prop, Object old, Object newValue )
    {
        listeners.firePropertyChange( prop, old, newValue );
    }

	/**
	 * @return the parent element type identifier followed by the annotation label
	 */
	@SuppressWarnings("synthetic-access")
	public String getTabIdentifier()
	{
		// Joined with no separator between the two parts.
		return parent.getType().getIdentifier() + getAnnotationType().getLabel();
	}
}
