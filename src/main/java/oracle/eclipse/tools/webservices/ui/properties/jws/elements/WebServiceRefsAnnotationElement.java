/*
 * Models a @WebServiceRefs annotation, whose single value attribute holds an array of nested
 * @WebServiceRef annotations, and keeps one child element for each nested annotation.
 * createElement clears the node and lets an AnnotationVisitor walk the parent node. A value that
 * reaches setValue through setAttributeValue rebuilds the child list, reusing existing children by
 * position. updateChildren and refreshChildren pass update and refresh on to each child.
 * addAnnotation inserts a new container annotation into the source, and addChildElement either
 * appends a nested entry to an existing container or asks setAnnotation to create the container
 * first.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;
import oracle.eclipse.tools.webservices.ui.properties.jws.context.AnnotationVisitor;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.Expression;

/**
 * The UI Annotation Element representing the {@link AnnotationType#WebServiceRefs}
 */
public final class WebServiceRefsAnnotationElement extends
		AnnotationElement {
	private Expression value;
	
	/**
	 * Holds the child that setChildElementList most recently created, and addChildElement returns
	 * it.
	 */
	private WebServiceRefArrayAnnotationElement currentElem;
	
	/**
	 * Children are kept in the same order as the array entries, and setChildElementList creates
	 * them as WebServiceRefArrayAnnotationElement.
	 */
	private List<WebServiceRefAnnotationElement> annotations = new ArrayList<WebServiceRefAnnotationElement>();

	public WebServiceRefsAnnotationElement(JavaElement parent) {
		super(parent);
	}

	/**
	 * Get the {@link AnnotationType} for this element.
	 * 
	 * @return
	 */
	public AnnotationType getAnnotationType() {
		return AnnotationType.WebServiceRefs;
	}

	/**
	 * Get the element of <code>@WebServiceRefs</code> value.
	 * 
	 * @return
	 */
	public Expression getValue() {
		return value;
	}

	/**
	 * Set the <code>@WebServiceRefs</code> value. This method creates children
	 * element representing {@link AnnotationType#WebServiceRef} found in the
	 * expression.
	 * 
	 * @param value
	 */
	public void setValue(Expression value) {
		// Children are rebuilt from an ArrayInitializer or a single nested Annotation. Any other
		// value, including null, clears them. The children are updated before the value is stored.
		if (value instanceof ArrayInitializer) {
			setChildElementList(((ArrayInitializer) value).expressions());
		} else if (value instanceof Annotation) {
			// A bare @WebServiceRef(...) written without braces is wrapped as a one-element list,
			// so it becomes a single child.
			setChildElementList(Collections.singletonList(value));
		} else
			annotations.clear();
		this.value = value;
	}

	@Override
	public IPropertyTypes getPropertyType(String id) {
		return WebServiceRefsPropertyTypes.getPropertyType(id);
	}

	@Override
	public void addAnnotation(String identifier, Map<String, String> attrs) {

		// Inserts only when this element has no node yet and the owning AST node is a body
		// declaration. Otherwise the call does nothing. The identifier and attrs are passed on,
		// with "value" as the array member name and the fully qualified WebServiceRef name.
		if (getNode() == null
				&& getJavaElement().getASTNode() instanceof BodyDeclaration) {

			String arrayName = WebServiceRefsPropertyTypes.VALUE
					.getIdentifier();
			String annotationName = AnnotationType.WebServiceRef
					.getFullyQualifiedName();
			getJavaElement().getWebServicePropertyData().addAnnotationWithArrayMember(
					(BodyDeclaration) getJavaElement().getASTNode(),
					identifier, arrayName, annotationName, attrs);
		} 
	}
	
	@Override
	public AnnotationElement addChildElement(String identifier, Map<String, String> attrs) {
		// Any identifier other than the WebServiceRef label returns null and changes nothing.
		if (AnnotationType.WebServiceRef.getLabel().equals(identifier)) {
			if (isSet()) {
				String arrayName = WebServiceRefsPropertyTypes.VALUE
				.getIdentifier();
				String annotationName = AnnotationType.WebServiceRef
						.getFullyQualifiedName();
				this.getJavaElement().getWebServicePropertyData().addAnnotationArrayMember(getNode(), arrayName, annotationName, attrs);
			}
			else
			{
				// When no container annotation exists yet, setAnnotation is asked to create it
				// instead of adding an array member.
				setAnnotation();
			}
			// currentElem is not reset here, so it holds whatever child setChildElementList last
			// created.
			return currentElem;
		}
		return null;
	}
	
	public Object[] getChildren(Object o) {
		// The argument is ignored, and the array is built from the current child list.
		return getAnnotations().toArray(new WebServiceRefArrayAnnotationElement[annotations.size()]);
	}
	
	/**
	 * Resets and parses the AST Annotation Node for any Element data.
	 */
	protected void createElement() {
		// The node is cleared first so that, if the visitor finds no @WebServiceRefs on the parent
		// node, the element stays unset and its children are dropped below.
		setNode(null);
		if (getParentNode() != null) {
			getParentNode().accept(
					new AnnotationVisitor(this, getJavaElement()));
		}
		if (!isAnnotationSet() && annotations != null)
		{
			annotations.clear();
		}
	}	
	
	@Override
	protected void updateChildren()
	{
		for (WebServiceRefAnnotationElement element : annotations)
		{
			element.update();
		}
	}
	
	@Override
	protected void refreshChildren() {
		for (WebServiceRefAnnotationElement element : annotations)
		{
			element.refresh();
		}
	}
	
	public Collection<WebServiceRefAnnotationElement> getAnnotations() {
		return annotations;
	}

	public boolean contains(String name)
	{
		for (AnnotationElement annotationElement : annotations)
		{
			// Returns true as soon as any child's isEqual accepts the name. An empty child list
			// returns false.
			if (annotationElement.isEqual(name))
				return true;
		}
		return false;
	}
	
	/**
	 * This method parses the expressions of an {@link ArrayInitializer}, or a single nested
	 * annotation, and creates the children elements they represent.
	 * 
	 * @param expressions
	 */
	private void setChildElementList(List expressions) {

		if (expressions != null) {

			Iterator expItr = expressions.iterator();
			Collection<WebServiceRefAnnotationElement> toRemove = new ArrayList<WebServiceRefAnnotationElement>();
			for (WebServiceRefAnnotationElement elem :annotations)
			{
				// Every child loses its node before rebinding, so a child left without a matching
				// expression has no node.
				elem.setNode(null);
				if (elem.isRemoveAsChild())
				{
					// Flagged children are collected here and removed in a second loop, because
					// removing them inside this for-each loop over the ArrayList would throw
					// ConcurrentModificationException.
					toRemove.add(elem);
				}
			}
			for (WebServiceRefAnnotationElement elem : toRemove)
			{
				annotations.remove(elem);
			}
			int i = 0;
			while (expItr.hasNext()) {
				Object expression = expItr.next();
				if (expression instanceof Annotation)
				{
					// Children are reused by position. With two children and three annotations,
					// children 0 and 1 get new nodes and a third child is created and appended as
					// currentElem.
					if (annotations.size() > i)
					{
						WebServiceRefAnnotationElement elem = annotations.get(i);
						elem.setNode((Annotation)expression);
					}
					else
					{
						currentElem = new WebServiceRefArrayAnnotationElement(
								getJavaElement());
						currentElem.setNode((Annotation) expression);
						annotations.add(currentElem);
					}
				}
				// i counts every expression, annotation or not, so child positions follow the
				// array positions.
				i++;
			}
			// Drops children beyond the number of expressions. For example, three children and two
			// expressions leave the first two.
			while (expressions.size() < annotations.size())
			{
				annotations.remove(annotations.size() - 1);
			}
		} else {
			// A null list removes all children.
			annotations.clear();
		}
	}

	@Override
	protected void setAttributeValue(String identifier, Expression value) {
		WebServiceRefsPropertyTypes type = WebServiceRefsPropertyTypes
				.getPropertyType(identifier);
		// Only "value" is handled, and any other identifier is ignored.
		if (null != type) {

			switch (type) {
			case VALUE:
				setValue(value);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected Expression getAttribute(String identifier) {
		WebServiceRefsPropertyTypes type = WebServiceRefsPropertyTypes
				.getPropertyType(identifier);

		if (null != type) {

			switch (type) {
			case VALUE:
				return getValue();
			default:
				break;
			}
		}

		return null;
	}

	/**
	 * The enum for {@link AnnotationType#WebServiceRefs} attributes.
	 * 
	 */
	public enum WebServiceRefsPropertyTypes implements IPropertyTypes {

		VALUE("value");

		private String name;

		private WebServiceRefsPropertyTypes(final String name) {
			this.name = name;
		}

		public String getIdentifier() {
			return this.name;
		}

		public static WebServiceRefsPropertyTypes getPropertyType(String name) {
			if (null != name) {
				for (WebServiceRefsPropertyTypes temp : WebServiceRefsPropertyTypes
						.values()) {
					if (temp.getIdentifier().equals(name))
						return temp;
				}
			}

			return null;
		}
	}

	@Override
	protected IPropertyTypes[] getPropertyTypes() {
		return WebServiceRefsPropertyTypes.values();
	}

}
